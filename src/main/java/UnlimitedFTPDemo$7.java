  /**
   * Its perform only hides the button's parent container; no owner state changes.
   */
  class UnlimitedFTPDemo$7 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$7(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().setVisible(false);
}
  }
