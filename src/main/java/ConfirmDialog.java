/**
 * Modal dialog that asks a question; OK and Cancel run the caller's actions.
 */
class ConfirmDialog extends InputDialog {
    public ConfirmDialog(String question, Action okButton, Action cancelButton) {
        super(question, null, okButton, cancelButton);
    }
}
