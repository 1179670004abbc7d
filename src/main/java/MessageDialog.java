import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.Toolkit;

class MessageDialog extends Dialog
{
  public MessageDialog(int x, int y, String title, String description)
  {
    // A new Frame owns each dialog; because it is modal, setVisible blocks until the dialog is
    // hidden. The owner is then disposed, and the dialog with it.
    super(new Frame(), title, true);
    TextArea desc = new TextArea(description, 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

    desc.setBackground(new Color(200, 200, 200));
    desc.setEditable(false);
    desc.setFont(new Font("Normal", Font.PLAIN, 13));

    int width = 320;
    int height = 80;

    setSize(width, height);
    setModal(true);

    // Centred on screen, e.g. a 1024-wide screen gives x = 512 - 160 = 352.
    setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 
      getSize().width / 2, 
      Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 
      getSize().height / 2);

    setLayout(new GridLayout(1, 1, 0, 0));
    setBackground(Color.white);

    addWindowListener(new HideOnCloseListener());
    add(desc);
    setVisible(true);
    getOwner().dispose();
  }
}
