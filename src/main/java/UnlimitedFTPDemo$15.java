/*
 * Renames the item selected in the remote list to renameField's text through the owner's
 * ftpClient, logs the client's response field and then what readResponse returns, hides the parent
 * container and relists. The container is hidden only after every FTP call succeeds, so on any
 * failure it stays visible and an error dialog explains why.
 */
import java.io.FileNotFoundException;

  class UnlimitedFTPDemo$15 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$15(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try
  {
    this.owner.ftpClient.renameFile(this.owner.remoteList.getSelectedItem(), this.owner.renameField.getText());

    this.owner.logArea.append(this.owner.ftpClient.response + "\n");
    this.owner.logArea.append(this.owner.ftpClient.readResponse());
    getParent().setVisible(false);
    this.owner.listRemote();
  }
  catch (NullPointerException err) {
    this.owner.showError("This operation is not allowed!", "Check the directory permissions.");
  }
  catch (FileNotFoundException err)
  {
    this.owner.showError("This operation is not allowed", "Permission Denied");
  }
  catch (Exception err) {
    this.owner.showError("General Exception!", "Unable to Rename.");
  }
}
  }
