  class UnlimitedFTPDemo$12 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$12(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  String[] remoteSelected = this.this$0.remoteList.getSelectedItems();

  // Entries are deleted one at a time; a failure shows an error and the loop goes on with the
  // rest.
  for (int remoteCounter = 0; remoteCounter < remoteSelected.length; remoteCounter++)
  {
    try {
      getParent().setVisible(false);
      String remoteDelete = remoteSelected[remoteCounter];
      this.this$0.deleteRemote(remoteDelete);
    } catch (Exception e) {
      this.this$0.showError("Error:", "Permission denied!!");
    }
    try
    {
      // The listing is refreshed after every deletion.
      this.this$0.listRemote();
    } catch (Exception e) {
      this.this$0.logArea.append(e.toString() + "\n");
    }

    getParent().setVisible(false);
  }
}
  }
