  class UnlimitedFTPDemo$7 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$7(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  // Only hides the containing dialog; nothing else changes.
  getParent().setVisible(false);
}
  }
