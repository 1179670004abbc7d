  /**
   * Its perform only hides the button's parent container and touches nothing else.
   */
  class UnlimitedFTPDemo$4 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$4(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().setVisible(false);
}
  }
