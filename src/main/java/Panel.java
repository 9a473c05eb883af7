/*
 * Builds one wizard page or dialog from its numeric code. LoadPanel puts the intro text at the
 * top, then the buttons for that code, then that code's fields in a column; row() moves rowY down
 * 30 pixels for each field. Clicks come back to actionPerformed, which passes Next and Back to
 * wiz.sinario, Cancel to wiz.doInterrupt, and Yes to exit; any other button hides the window.
 * wiz.message must exist before LoadPanel runs, because every text and button label is read from
 * it.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * A page (0-10) or a dialog (101-118) of the wizard, in a null layout. Text N of code C is the
 * message WS02CCCN0. LoadPanel makes just the fields that SetupWiz and Sequence use.
 */
public class Panel extends JPanel implements ActionListener {

	SetupWiz wiz;
	int code;
	/**
	 * Top of the next field row. It starts at 90, below the intro text, and row() adds 30 each
	 * time.
	 */
	int rowY;

	// by page (2, 3, 4-6, 4, 5, 6: user ID, password, retype; 8, 10) and dialog (101, 102, 105)
	JTextField p06jTextField1;
	JComboBox p06jComboBox1;
	JCheckBox p06jCheckBox1;
	NetworkListModel netListModel;
	Vector netListIndList;
	JTable p07jTable1;
	JButton p07jButton2;
	JLabel SSIDName;
	JComboBox comboBoxAuth;
	JComboBox comboBoxEnc;
	JComboBox comboBoxInAuth;
	JTextField p08jTextField1;
	JTextField p08jTextField2;
	JButton p08jButton1;
	JComboBox comboBoxCLCert;
	JComboBox comboBoxSVCertVeri;
	JTextField p44jTextField1;
	JButton p44jButton1;
	JTextField p43jTextField1;
	JTextField p43jTextField2;
	JTextField p43jTextField3;
	JLabel p45TjLabel1;
	JLabel p45TjLabel2;
	JTextField p18jTextField1;
	JTextField p18jTextField2;
	JButton p18jButton1;
	JProgressBar netbar;
	JProgressBar subbar;
	JLabel p105jLabel3;

	public Panel(SetupWiz wiz, int width, int height) {
		this.wiz = wiz;
		setLayout(null);
		// The size is set here because LoadPanel takes every width and the button height from
		// getWidth and getHeight.
		setSize(width, height);
	}

	public void LoadPanel(int code) {
		// This must come before getText, which builds the message id from code.
		this.code = code;
		MultiLineLabel text = new MultiLineLabel();
		text.setText(getText(1));
		put(text, 20, 20, getWidth() - 40, 60);
		rowY = 90;

		// Pages have Back, Next and Cancel, 8 and 9 only Finish; dialogs OK, 104 Yes and No.
		JButton next = null;
		// Finish still sends the command "next", so Sequence.next handles it, and for pages 8 and
		// 9 that is its default case.
		if (code == 8 || code == 9) {
			next = button("WS01000050", "next", 470);
		}
		else if (code <= 10) {
			button("WS01000020", "back", 250);
			next = button("WS01000030", "next", 360);
			button("WS01000040", "cancel", 470);
		}
		else if (code == 104) {
			button("WS01000070", "yes", 150);
			button("WS01000080", "no", 270);
		}
		else if (code != 101 && code != 102) {
			button("WS01000060", "ok", 210);
		}

		switch (code) {
			case 2 :
				p06jTextField1 = (JTextField)row(2, new JTextField());
				p06jComboBox1 = (JComboBox)row(3, new JComboBox());
				p06jCheckBox1 = (JCheckBox)row(4, new JCheckBox());
				break;
			case 3 :
				netListModel = new NetworkListModel();
				netListIndList = new Vector();
				p07jTable1 = new JTable(netListModel);
				p07jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				put(new JScrollPane(p07jTable1), 20, rowY, getWidth() - 40, 200);
				// Keeps a handle on Next so that code outside the panel can enable or disable it.
				p07jButton2 = next;
				break;
			case 4 :
				SSIDName = (JLabel)row(2, new JLabel());
				comboBoxAuth = combo(3);
				comboBoxEnc = combo(4);
				comboBoxInAuth = combo(5);
				// Password fields are stored as JTextField because the rest of the code only uses
				// getText.
				p08jTextField1 = (JTextField)row(6, new JPasswordField());
				p08jTextField2 = (JTextField)row(7, new JPasswordField());
				p08jButton1 = next;
				break;
			case 5 :
				SSIDName = (JLabel)row(2, new JLabel());
				comboBoxCLCert = combo(3);
				comboBoxSVCertVeri = combo(4);
				p44jTextField1 = (JTextField)row(5, new JTextField());
				p44jButton1 = next;
				break;
			case 6 :
				SSIDName = (JLabel)row(2, new JLabel());
				p43jTextField1 = (JTextField)row(3, new JTextField());
				p43jTextField2 = (JTextField)row(4, new JPasswordField());
				p43jTextField3 = (JTextField)row(5, new JPasswordField());
				break;
			case 8 :
				p45TjLabel1 = (JLabel)row(2, new JLabel());
				p45TjLabel2 = (JLabel)row(3, new JLabel());
				break;
			case 10 :
				p18jTextField1 = (JTextField)row(2, new JPasswordField());
				p18jTextField2 = (JTextField)row(3, new JPasswordField());
				p18jButton1 = next;
				break;
			case 101 :
				// Progress bars and the 105 label sit straight under the intro text and have no
				// caption.
				netbar = (JProgressBar)put(new JProgressBar(), 20, rowY, getWidth() - 40, 24);
				break;
			case 102 :
				subbar = (JProgressBar)put(new JProgressBar(), 20, rowY, getWidth() - 40, 24);
				break;
			case 105 :
				p105jLabel3 = (JLabel)put(new JLabel(), 20, rowY, getWidth() - 40, 24);
				break;
		}
	}

	String getText(int n) {
		// Example: code 4 with n 3 gives "WS02004030", and code 101 with n 1 gives "WS02101010".
		// Text N is stored under N times 10.
		return wiz.message.getMessage(String.format("WS02%03d%03d", code, n * 10));
	}

	Component put(Component c, int x, int y, int width, int height) {
		c.setBounds(x, y, width, height);
		add(c);
		return c;
	}

	// the field with text n as its label, on the next row
	Component row(int n, Component field) {
		put(new JLabel(getText(n)), 20, rowY, 200, 24);
		// The caption is 200 wide at x 20 and the field is 330 wide at x 230. Each is 24 high, so
		// a 30-pixel step leaves a 6-pixel gap.
		put(field, 230, rowY, 330, 24);
		rowY += 30;
		return field;
	}

	// Sequence follows a change of the choice.
	JComboBox combo(int n) {
		JComboBox combo = (JComboBox)row(n, new JComboBox());
		// Every combo reports to the Sequence, which refreshes the dependent choices and fields on
		// any change.
		combo.addActionListener(wiz.sinario);
		return combo;
	}

	JButton button(String id, String command, int x) {
		// Buttons are 100 by 30 and sit 80 pixels above the bottom of the panel. Only x differs
		// between them.
		JButton button = (JButton)put(new JButton(wiz.message.getMessage(id)), x, getHeight() - 80, 100, 30);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("next")) {
			wiz.sinario.next();
		}
		else if (command.equals("back")) {
			wiz.sinario.back();
		}
		else if (command.equals("cancel")) {
			wiz.doInterrupt();
		}
		else if (command.equals("yes")) {
			// Yes exists only on dialog 104, so it ends the program with the cancel status.
			System.exit(SetupWizard.StatusCancel);
		}
		else { // OK, No
			// Hides the window that holds this panel. For a modal dialog, this also returns the
			// call that showed it.
			SwingUtilities.getWindowAncestor(this).hide();
		}
	}
}
