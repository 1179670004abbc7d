  /**
   * Its perform only hides the button's parent container, leaving owner state untouched.
   */
  class UnlimitedFTPDemo$16 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$16(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().setVisible(false);
}
  }
