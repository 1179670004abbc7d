/*
 * Creates a local directory named by the owner's dirField inside localList's current path, logs
 * whether it worked, hides the parent container and refreshes the local list.
 */
import java.io.File;

  class UnlimitedFTPDemo$10 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$10(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try
  {
    String localDirName = this.owner.localList.getCurrentPath();
    File newDir = null;

    // Adds a separator only when the path lacks one: "/home/" plus "x" and "/home" plus "/x" both
    // give "/home/x".
    if (localDirName.endsWith(this.owner.fileSeparator))
      newDir = new File(localDirName + this.owner.dirField.getText());
    else
      newDir = new File(localDirName + this.owner.fileSeparator + this.owner.dirField.getText());

    // mkdir returns false when the directory exists or cannot be made.
    if (newDir.mkdir())
      this.owner.logArea.append("Directory created successfully\n");
    else
      this.owner.logArea.append("Directory could not be created\n");

    getParent().setVisible(false);

    this.owner.refreshLocalList();
  }
  catch (Exception e)
  {
    // On an exception the container is hidden without a refresh; the error reaches the log only in
    // debug mode.
    if (this.owner.debug) {
      this.owner.logArea.append(e.toString());
    }
    getParent().setVisible(false);
  }
}
  }
