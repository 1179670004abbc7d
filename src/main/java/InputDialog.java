import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

/**
 * Modal dialog that asks for a line of text in field; the caller's actions read it when clicked.
 */
class InputDialog extends Dialog {
    public InputDialog(String prompt, TextField field, Action okButton, Action cancelButton) {
        // Modal dialog owned by a new Frame that is never shown.
        super(new Frame(), prompt, true);

        setSize(300, 150);
        setLayout(new GridLayout(0, 1, 5, 0));
        setBackground(Color.lightGray);

        addWindowListener(new HideOnCloseListener());

        add(new Label(prompt));
        // ConfirmDialog asks a question only and passes no field.
        if (field != null) {
            Container fieldContainer = new Panel();
            fieldContainer.add(field);
            add(fieldContainer);
        }

        Container buttonBarContainer = new Panel();
        buttonBarContainer.add(okButton);
        buttonBarContainer.add(cancelButton);
        add(buttonBarContainer);

        Dimension screenDims = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenDims.width / 2) - (getSize().width / 2), (screenDims.height / 2) - (getSize().height / 2));
        // The dialog is modal, so this call blocks the constructor until the dialog is hidden.
        setVisible(true);
    }
}
