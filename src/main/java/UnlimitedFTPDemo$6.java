/*
 * Renames a local file. Source and target paths are both built from localList's current directory,
 * one with the selected item and one with renameField's text, and File.renameTo moves the first to
 * the second. The parent container is then hidden and the local list refreshed.
 */
import java.io.File;

  class UnlimitedFTPDemo$6 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$6(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try
  {
    String localDirName = this.owner.localList.getCurrentPath();
    File localFromFile = null;
    File localToFile = null;

    // Adds a separator only when the path lacks one: "/tmp/" plus "a.txt" and "/tmp" plus "/a.txt"
    // both give "/tmp/a.txt".
    if (localDirName.endsWith(this.owner.fileSeparator)) {
      localFromFile = new File(localDirName + this.owner.localList.getSelectedItem());
      localToFile = new File(localDirName + this.owner.renameField.getText());
    }
    else {
      localFromFile = new File(localDirName + this.owner.fileSeparator + this.owner.localList.getSelectedItem());
      localToFile = new File(localDirName + this.owner.fileSeparator + this.owner.renameField.getText());
    }

    // A refused rename is told; the dialog closes and the list refreshes either way.
    if (!localFromFile.renameTo(localToFile)) {
      this.owner.showError("This operation is not allowed!", "Check the directory permissions.");
    }
    getParent().setVisible(false);
    this.owner.refreshLocalList();
  }
  catch (Exception e) {
    // renameTo reports most failures by returning false, so this path mainly covers thrown errors;
    // it hides the container without a refresh and logs only in debug mode.
    if (this.owner.debug) {
      this.owner.logArea.append(e.toString());
    }
    getParent().setVisible(false);
  }
}
  }
