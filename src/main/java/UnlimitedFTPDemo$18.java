  class UnlimitedFTPDemo$18 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$18(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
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
