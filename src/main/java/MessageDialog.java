import javax.swing.JOptionPane;

/**
 * A modal message with an OK button; the constructor returns when it is closed.
 */
public class MessageDialog {

	public MessageDialog(String msg) {
		JOptionPane.showMessageDialog(null, msg, "SetupWizard", JOptionPane.ERROR_MESSAGE);
	}
}
