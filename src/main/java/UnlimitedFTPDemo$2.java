  /**
   * Logs the fixed line "ABOUT? " and hides the button's grandparent component; an exception from
   * either step is appended to the log.
   */
  class UnlimitedFTPDemo$2 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$2(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try {
    this.owner.logArea.append("ABOUT? \n");

    getParent().getParent().setVisible(false);
  } catch (Exception e) {
    this.owner.logArea.append(e.toString());
  }
}
  }
