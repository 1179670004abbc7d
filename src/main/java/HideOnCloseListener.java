/*
 * Hides, rather than disposes, any window whose close button is pressed.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HideOnCloseListener extends WindowAdapter
{
  public void windowClosing(WindowEvent e)
  {
    e.getWindow().setVisible(false);
  }
}
