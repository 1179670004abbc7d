/*
 * Shows transfer progress in an AWT frame: the title and a drawn bar give the percent, a top row
 * holds bytes, a caption and speed, and a bottom label names the action. Callers either pass
 * everything to update, or store values with setBytesDone and setSpeed and then call setPercent,
 * which copies the stored fields into the labels. update, setPercent and reset repaint at once
 * through getGraphics, which returns null until the frame is displayable.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

class TransferProgressFrame extends Frame
{
  /**
   * Drawn as a bar percent*2 pixels wide, so 0 to 100 fills the 202-pixel box.
   */
  int percent = 0;
  String action = "";
  Label bytesLabel;
  Label speedLabel;
  Label actionLabel;
  Label bytesAtLabel;
  long bytesDone = 0L;
  Graphics graphicsContext;
  String speed = "";

  /**
   * Replaces the constructor's "bytes at" caption once update or setPercent runs.
   */
  String bytesAtText = "bytes At";

  /**
   * Speed and bytes are only stored here; their labels keep their old text until setPercent runs.
   */
  public void reset()
  {
    this.percent = 0;
    setTitle(this.percent + "% Transfered");
    setBytesDone(0L);
    setSpeed(0.0D);
    this.actionLabel.setText("");
    Graphics g = getGraphics();
    paint(g);
    g.dispose();
  }

  public TransferProgressFrame()
  {
    setSize(300, 150);
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);
    setResizable(false);
    addWindowListener(new HideOnCloseListener());
    setTitle("0% Transfered");
    setLocation(100, 100);
    this.bytesAtLabel = new Label("bytes at", Label.CENTER);
    this.bytesLabel = new Label("" + this.bytesDone, Label.RIGHT);
    this.speedLabel = new Label(this.speed + ".0Kbps", Label.LEFT);
    this.actionLabel = new Label("", Label.CENTER);
    Panel actionPanel = new Panel(new GridLayout(1, 1));
    actionPanel.add(this.actionLabel);
    Panel speedPanel = new Panel(new GridLayout(1, 3));
    speedPanel.add(this.bytesLabel);
    speedPanel.add(this.bytesAtLabel);
    speedPanel.add(this.speedLabel);
    add(speedPanel, BorderLayout.NORTH);
    add(actionPanel, BorderLayout.SOUTH);
  }

  public void setSpeed(double s) {
    this.speed = "" + s;
  }

  /**
   * Each call fills the whole frame light gray, then draws the 203-pixel bar image at x 49, nearly
   * centring it in the 300-pixel frame.
   */
  public void paint(Graphics g) {
    // The progress bar is drawn offscreen first, then copied onto the frame
    Image offscreen = createImage(203, 16);
    Graphics buffer = offscreen.getGraphics();

    buffer.setColor(Color.white);
    buffer.fill3DRect(0, 0, 202, 16, false);

    buffer.setColor(Color.black);
    buffer.setFont(new Font(buffer.getFont().getName(), Font.PLAIN, 14));
    buffer.drawString(this.percent + "%", 96, 12);
    // XOR mode recolours the percent text wherever the blue bar covers it.
    buffer.setXORMode(Color.white);
    buffer.setColor(Color.blue);
    buffer.fillRect(2, 1, this.percent << 1, 14);

    g.setColor(Color.lightGray);
    Dimension d = new Dimension(getSize());
    g.fillRect(0, 0, d.width, d.height);

    g.drawImage(offscreen, 49, 75, this);
    buffer.dispose();
  }

  public void setBytesDone(long done) {
    this.bytesDone = done;
  }

  /**
   * done goes straight to the label and is not stored in bytesDone, so a later setPercent shows
   * the older stored count.
   */
  public void update(int percent, long done, double speed) {
    this.percent = percent;
    Graphics g = getGraphics();
    paint(g);
    g.dispose();
    this.bytesAtLabel.setText(this.bytesAtText);
    this.actionLabel.setText("Transferring: " + this.action);
    setTitle(this.percent + "% Transfered");
    this.bytesLabel.setText("" + done);
    this.speed = "" + speed;

    // Keeps one digit after the point: 12.3456 shows as "12.3Kbps".
    if (this.speed.indexOf(".") > -1) {
      this.speedLabel.setText(this.speed.substring(0, this.speed.indexOf(".") + 2) + "Kbps");
    }
    else
      this.speedLabel.setText(this.speed + "Kbps");
  }

  /**
   * Before any setSpeed the speed string is empty, so the label reads just "Kbps".
   */
  public void setPercent(int percent)
  {
    this.percent = percent;
    this.bytesAtLabel.setText(this.bytesAtText);
    this.actionLabel.setText("Transferring: " + this.action);
    setTitle(this.percent + "% Transfered");
    this.bytesLabel.setText("" + this.bytesDone);

    if (this.speed.indexOf(".") > -1) {
      this.speedLabel.setText(this.speed.substring(0, this.speed.indexOf(".") + 2) + "Kbps");
    }
    else
      this.speedLabel.setText(this.speed + "Kbps");
    Graphics g = getGraphics();
    paint(g);
    g.dispose();
  }

  public void setAction(String text) {
    this.action = text;
    this.actionLabel.setText(text);
  }
}
