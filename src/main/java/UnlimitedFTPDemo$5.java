  class UnlimitedFTPDemo$5 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$5(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
      throws Exception
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  // Closes the grandparent window; the message is logged only in debug mode.
  getParent().getParent().setVisible(false);
  if (this.this$0.debug)
    this.this$0.logArea.append("Error: File is to Large!!\n");
}
  }
