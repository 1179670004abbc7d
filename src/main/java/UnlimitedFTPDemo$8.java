  class UnlimitedFTPDemo$8 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$8(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try {
    // Sets the local directory field first, then refreshes; errors are logged only in debug mode.
    this.this$0.localDirField.setText(this.this$0.dirField.getText());
    getParent().setVisible(false);
    this.this$0.refreshLocalList();
  } catch (Exception e) {
    if (this.this$0.debug)
      this.this$0.logArea.append(e.toString());
  }
}
  }
