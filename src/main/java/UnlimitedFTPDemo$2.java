  class UnlimitedFTPDemo$2 extends ActionButton
  {
    final UnlimitedFTPDemo this$0;

    UnlimitedFTPDemo$2(UnlimitedFTPDemo paramUnlimitedFTPDemo, String paramString)
    {
      super(paramString);
      this.this$0 = paramUnlimitedFTPDemo;
    }
    public void perform()
{
  try {
    this.this$0.logArea.append("ABOUT? \n");

    // Closes the grandparent window after logging; exceptions are written to the log.
    getParent().getParent().setVisible(false);
  } catch (Exception e) {
    this.this$0.logArea.append(e.toString());
  }
}
  }
