  class UnlimitedFTPDemo$3 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$3(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  String[] localSelected = this.this$0.localList.getSelectedItems();

  // Each entry is deleted on its own; errors are logged only in debug mode.
  for (int localCounter = 0; localCounter < localSelected.length; localCounter++)
  {
    try {
      String localDirName = this.this$0.localList.getCurrentPath();
      String localDelete = localSelected[localCounter];

      // Strips one trailing separator, e.g. "docs/" becomes "docs".
      if (localDelete.endsWith(this.this$0.fileSeparator)) {
        localDelete = localDelete.substring(0, localDelete.length() - 1);
      }

      // A separator is added only when the directory lacks one.
      if (localDirName.endsWith(this.this$0.fileSeparator))
      {
        this.this$0.deleteLocal(localDirName + localDelete);
      }
      else {
        this.this$0.deleteLocal(localDirName + this.this$0.fileSeparator + localDelete);
      }

      getParent().setVisible(false);
    } catch (Exception e) {
      if (this.this$0.debug)
        this.this$0.logArea.append(e.toString());
    }
  }
  // Refreshed once after the loop, even if some deletions failed.
  this.this$0.refreshLocalList();
}
  }
