  /**
   * Its perform only hides the button's parent container; no owner state changes.
   */
  class UnlimitedFTPDemo$18 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$18(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().setVisible(false);
}
  }
