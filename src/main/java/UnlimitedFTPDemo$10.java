import java.io.File;

  class UnlimitedFTPDemo$10 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$10(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try
  {
    String localDirName = this.this$0.localList.getCurrentPath();
    File newDir = null;

    // A separator is added only when the directory lacks one, e.g. "/tmp/" plus "new" gives
    // "/tmp/new".
    if (localDirName.endsWith(this.this$0.fileSeparator))
      newDir = new File(localDirName + this.this$0.dirField.getText());
    else
      newDir = new File(localDirName + this.this$0.fileSeparator + this.this$0.dirField.getText());

    // mkdir makes one level only and returns false if it exists.
    if (newDir.mkdir())
      this.this$0.logArea.append("Directory created successfully\n");
    else
      this.this$0.logArea.append("Directory could not be created\n");

    getParent().setVisible(false);

    this.this$0.refreshLocalList();
  }
  catch (Exception e)
  {
    if (this.this$0.debug) {
      this.this$0.logArea.append(e.toString());
    }
    getParent().setVisible(false);
  }
}
  }
