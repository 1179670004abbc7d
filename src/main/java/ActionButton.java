/*
 * An AWT button registers itself as its own action listener, so each click runs the subclass's
 * perform method.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

abstract class ActionButton extends Button implements ActionListener {
    public ActionButton(String labelValue) {
        super(labelValue);
        addActionListener(this);
    }

    public abstract void perform();

    public void actionPerformed(ActionEvent evt) {
        perform();
    }
}
