  /**
   * Its perform hides the button's grandparent component and changes no owner state.
   */
  class UnlimitedFTPDemo$1 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$1(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().getParent().setVisible(false);
}
  }
