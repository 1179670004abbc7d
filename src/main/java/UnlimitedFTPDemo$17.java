import java.io.FileNotFoundException;

  class UnlimitedFTPDemo$17 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$17(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try {
    // Changes the remote directory to the field text, then logs both replies.
    this.this$0.ftpClient.changeDir(this.this$0.dirField.getText());
    this.this$0.logArea.append(this.this$0.ftpClient.response + "\n");
    this.this$0.logArea.append(this.this$0.ftpClient.readResponse());
    getParent().setVisible(false);
    // Refreshed only on success; any exception skips it and leaves the dialog open.
    this.this$0.listRemote();
  }
  catch (FileNotFoundException err) {
    this.this$0.showError("This operation is not allowed", "or the directory doesn't exist.");
  }
  catch (Exception err) {
    this.this$0.showError("General Exception!", "Unable to Change Directory.");
  }
}
  }
