  class UnlimitedFTPDemo$9 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$9(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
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
