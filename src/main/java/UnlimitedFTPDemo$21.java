  /**
   * Creates a remote directory named by dirField through ftpClient.makeDir, logs both responses,
   * hides the parent container and relists. Errors only reach the log, and the container stays
   * visible.
   */
  class UnlimitedFTPDemo$21 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$21(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try {
    this.owner.ftpClient.makeDir(this.owner.dirField.getText());
    this.owner.logArea.append(this.owner.ftpClient.response + "\n");
    this.owner.logArea.append(this.owner.ftpClient.readResponse());
    getParent().setVisible(false);
    this.owner.listRemote();
  }
  catch (Exception e) {
    this.owner.logArea.append(e.toString());
  }
}
  }
