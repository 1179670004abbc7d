import java.io.FileNotFoundException;

  class UnlimitedFTPDemo$15 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$15(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try
  {
    // Renames the selected remote entry to the field text.
    this.this$0.ftpClient.renameFile(this.this$0.remoteList.getSelectedItem(), this.this$0.renameField.getText());

    // Logs the stored reply, then reads one more reply from the server.
    this.this$0.logArea.append(this.this$0.ftpClient.response + "\n");
    this.this$0.logArea.append(this.this$0.ftpClient.readResponse());
    getParent().setVisible(false);
    this.this$0.listRemote();
  }
  catch (NullPointerException err) {
    this.this$0.showError("This operation is not allowed!", "Check the directory permissions.");
  }
  catch (FileNotFoundException err)
  {
    this.this$0.showError("This operation is not allowed", "Permission Denied");
  }
  catch (Exception err) {
    this.this$0.showError("General Exception!", "Unable to Rename.");
  }
}
  }
