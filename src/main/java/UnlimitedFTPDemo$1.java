  class UnlimitedFTPDemo$1 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$1(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  // Hides the grandparent, not the parent, so the enclosing window closes.
  getParent().getParent().setVisible(false);
}
  }
