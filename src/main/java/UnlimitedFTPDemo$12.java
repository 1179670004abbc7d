  /**
   * Deletes each item selected in the owner's remote list through deleteRemote, relisting the
   * remote side after every item.
   */
  class UnlimitedFTPDemo$12 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$12(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  String[] remoteSelected = this.owner.remoteList.getSelectedItems();

  // With no selection the loop never runs and the container stays visible.
  for (int remoteCounter = 0; remoteCounter < remoteSelected.length; remoteCounter++)
  {
    try {
      getParent().setVisible(false);
      String remoteDelete = remoteSelected[remoteCounter];
      this.owner.deleteRemote(remoteDelete);
    } catch (Exception e) {
      // A failed delete shows a permission dialog and the loop moves on to the next item.
      this.owner.showError("Error:", "Permission denied!!");
    }
    try
    {
      // Listing has its own try, so a listing failure is logged without stopping later deletes.
      this.owner.listRemote();
    } catch (Exception e) {
      this.owner.logArea.append(e.toString() + "\n");
    }

    getParent().setVisible(false);
  }
}
  }
