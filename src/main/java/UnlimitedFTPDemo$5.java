  /**
   * Hides the button's grandparent component and, only in debug mode, logs a file-too-large
   * message.
   */
  class UnlimitedFTPDemo$5 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$5(UnlimitedFTPDemo parent, String labelValue)
      throws Exception
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  getParent().getParent().setVisible(false);
  if (this.owner.debug)
    this.owner.logArea.append("Error: File is to Large!!\n");
}
  }
