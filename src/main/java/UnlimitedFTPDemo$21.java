  class UnlimitedFTPDemo$21 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$21(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try {
    // Any failure is only logged; the dialog stays open and the listing is not refreshed.
    this.this$0.ftpClient.makeDir(this.this$0.dirField.getText());
    this.this$0.logArea.append(this.this$0.ftpClient.response + "\n");
    this.this$0.logArea.append(this.this$0.ftpClient.readResponse());
    getParent().setVisible(false);
    this.this$0.listRemote();
  }
  catch (Exception e) {
    this.this$0.logArea.append(e.toString());
  }
}
  }
