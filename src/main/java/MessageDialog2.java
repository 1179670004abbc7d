/*
 * A modal dialog showing two text lines above a caller-supplied button in three grid rows,
 * centered on screen and shown at once.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

class MessageDialog2 extends Dialog {
    public MessageDialog2(String dialogTitle, String message1, String message2, Button okButton) {
        // Modal on a new unseen frame, so the final setVisible blocks the constructor until the
        // dialog is hidden.
        super(new Frame(), dialogTitle, true);

        setSize(300, 150);
        setLocation(100, 100);

        GridLayout gridLayout = new GridLayout(3, 1, 5, 0);
        setLayout(gridLayout);
        setBackground(Color.lightGray);

        addWindowListener(new HideOnCloseListener());

        Label line1 = new Label(message1);
        add(line1);
        Label line2 = new Label(message2);
        add(line2);

        Container buttonBarContainer = new Panel();
        buttonBarContainer.add(okButton);
        add(buttonBarContainer);

        int dialogWidth = 0;
        int dialogHeight = 0;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDims = toolkit.getScreenSize();
        // Centering replaces the earlier location; a 1024 by 768 screen puts the 300 by 150 dialog
        // at (362, 309).
        int centerX = (screenDims.width / 2) - (getSize().width / 2);
        int centerY = (screenDims.height / 2) - (getSize().height / 2);
        setLocation(centerX, centerY);
        setVisible(true);
    }
}
