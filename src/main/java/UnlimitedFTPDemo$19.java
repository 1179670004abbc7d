  class UnlimitedFTPDemo$19 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$19(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try {
    // Sends the field text as a SITE command; any failure is reported as unsupported, and the
    // dialog stays open.
    this.this$0.ftpClient.sendSite(this.this$0.siteField.getText());
    this.this$0.logArea.append(this.this$0.ftpClient.response + "\n");
    this.this$0.logArea.append(this.this$0.ftpClient.readResponse());
    getParent().setVisible(false);
  } catch (Exception e) {
    this.this$0.showError("Site Command is not supported", "by this FTP server");
    this.this$0.logArea.append(e.toString());
  }
}
  }
