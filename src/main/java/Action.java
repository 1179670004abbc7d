import java.awt.Component;
import java.awt.Window;

/**
 * A dialog button whose click hides the window that holds it, then runs perform(Object) with the
 * button as the sender.
 */
abstract class Action extends ActionButton {
    public Action(String labelValue) {
        super(labelValue);
    }

    public abstract void perform(Object sender);

    public void perform() {
        Component window = this;
        while (!(window instanceof Window)) {
            window = window.getParent();
        }
        window.setVisible(false);
        perform(this);
    }
}
