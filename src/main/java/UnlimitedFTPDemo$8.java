  /**
   * Copies dirField's text into localDirField, hides the parent container and refreshes the local
   * list. Any exception is logged only in debug mode and skips the steps after it.
   */
  class UnlimitedFTPDemo$8 extends ActionButton
  {
    final UnlimitedFTPDemo owner;

    UnlimitedFTPDemo$8(UnlimitedFTPDemo parent, String labelValue)
    {
      super(labelValue);
      this.owner = parent;
    }
    public void perform()
{
  try {
    this.owner.localDirField.setText(this.owner.dirField.getText());
    getParent().setVisible(false);
    this.owner.refreshLocalList();
  } catch (Exception e) {
    if (this.owner.debug)
      this.owner.logArea.append(e.toString());
  }
}
  }
