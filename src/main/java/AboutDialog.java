/**
 * Modal dialog with the client's name, as the log's first line has it, and an OK button.
 */
class AboutDialog extends MessageDialog2 {
    public AboutDialog(String title, Action okButton) {
        super(title, "UNLIMITED FTP-JAVA Client", "", okButton);
    }
}
