  /**
   * Deletes every item selected in the local list by joining it onto the list's current path and
   * passing the result to deleteLocal, then refreshes the local list once after the loop.
   */
  class UnlimitedFTPDemo$3 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$3(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  String[] localSelected = this.owner.localList.getSelectedItems();

  for (int localCounter = 0; localCounter < localSelected.length; localCounter++)
  {
    try {
      String localDirName = this.owner.localList.getCurrentPath();
      String localDelete = localSelected[localCounter];

      // Drops one trailing separator, so a selected "docs/" under "/home" becomes "/home/docs".
      if (localDelete.endsWith(this.owner.fileSeparator)) {
        localDelete = localDelete.substring(0, localDelete.length() - 1);
      }

      // Adds a separator only when the current path lacks one.
      if (localDirName.endsWith(this.owner.fileSeparator))
      {
        this.owner.deleteLocal(localDirName + localDelete);
      }
      else {
        this.owner.deleteLocal(localDirName + this.owner.fileSeparator + localDelete);
      }

      getParent().setVisible(false);
    } catch (Exception e) {
      // A failed item is skipped and the loop goes on; its error is logged only in debug mode.
      if (this.owner.debug)
        this.owner.logArea.append(e.toString());
    }
  }
  this.owner.refreshLocalList();
}
  }
