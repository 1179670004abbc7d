/*
 * A fixed-size text window in a monospaced font, centered on screen, that callers fill through
 * appendText and that hides instead of disposing when closed.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FileDisplayFrame extends Frame {
    TextArea displayTextArea;

    public FileDisplayFrame() {
        setTitle("File Display Frame");
        setSize(640, 480);
        setFont(new Font("Courier", Font.PLAIN, 12));

        displayTextArea = new TextArea("", 40, 80);
        add(displayTextArea);

        int centerX = 0;
        int centerY = 0;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDims = toolkit.getScreenSize();
        // Centering reads getSize after setSize, so on a 1920 by 1080 screen the frame lands at
        // (640, 300).
        centerX = (screenDims.width / 2) - (getSize().width / 2);
        centerY = (screenDims.height / 2) - (getSize().height / 2);
        setLocation(centerX, centerY);

        WindowAdapter windowHider = new WindowAdapter() {
            public void windowClosing(WindowEvent eventObj) {
                // Hiding keeps the frame and its text, so showing it again brings back earlier
                // output.
                setVisible(false);
            }
        };
        addWindowListener(windowHider);
    }

    public void appendText(String newText) {
        displayTextArea.append(newText);
    }
}
