  /**
   * Sends siteField's text through ftpClient.sendSite, logs the response field and a freshly read
   * response, then hides the parent container. Any failure shows an unsupported-command dialog,
   * logs the exception and leaves the container visible.
   */
  class UnlimitedFTPDemo$19 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$19(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try {
    this.owner.ftpClient.sendSite(this.owner.siteField.getText());
    this.owner.logArea.append(this.owner.ftpClient.response + "\n");
    this.owner.logArea.append(this.owner.ftpClient.readResponse());
    getParent().setVisible(false);
  } catch (Exception e) {
    this.owner.showError("Site Command is not supported", "by this FTP server");
    this.owner.logArea.append(e.toString());
  }
}
  }
