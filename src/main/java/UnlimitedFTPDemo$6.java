import java.io.File;

  class UnlimitedFTPDemo$6 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$6(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try
  {
    String localDirName = this.this$0.localList.getCurrentPath();
    File localFromFile = null;
    File localToFile = null;

    // Both paths use the same directory, so the entry stays in place: "/home/" with "a.txt" and
    // "b.txt" gives "/home/a.txt" to "/home/b.txt".
    if (localDirName.endsWith(this.this$0.fileSeparator)) {
      localFromFile = new File(localDirName + this.this$0.localList.getSelectedItem());
      localToFile = new File(localDirName + this.this$0.renameField.getText());
    }
    else {
      localFromFile = new File(localDirName + this.this$0.fileSeparator + this.this$0.localList.getSelectedItem());
      localToFile = new File(localDirName + this.this$0.fileSeparator + this.this$0.renameField.getText());
    }

    // A refused rename is told; the dialog closes and the list refreshes either way.
    if (!localFromFile.renameTo(localToFile)) {
      this.this$0.showError("This operation is not allowed!", "Check the directory permissions.");
    }
    getParent().setVisible(false);
    this.this$0.refreshLocalList();
  }
  catch (Exception e) {
    if (this.this$0.debug) {
      this.this$0.logArea.append(e.toString());
    }
    getParent().setVisible(false);
  }
}
  }
