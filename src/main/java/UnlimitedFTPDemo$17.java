/*
 * Changes the remote working directory to dirField's text through ftpClient, logs the response
 * field and a freshly read response, hides the parent container and relists.
 */
import java.io.FileNotFoundException;

  class UnlimitedFTPDemo$17 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$17(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try {
    this.owner.ftpClient.changeDir(this.owner.dirField.getText());
    this.owner.logArea.append(this.owner.ftpClient.response + "\n");
    this.owner.logArea.append(this.owner.ftpClient.readResponse());
    getParent().setVisible(false);
    this.owner.listRemote();
  }
  catch (FileNotFoundException err) {
    this.owner.showError("This operation is not allowed", "or the directory doesn't exist.");
  }
  catch (Exception err) {
    this.owner.showError("General Exception!", "Unable to Change Directory.");
  }
}
  }
