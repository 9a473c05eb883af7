/*
 * Moves the wizard from page to page. next reads and checks the current page's fields and stores
 * them on wiz.currentDevice or wiz. It then picks the next page, pushes the page it is leaving
 * onto shown, and calls wiz.changePage(false); back pops shown and calls changePage(true). Combo
 * changes on pages 4 and 5 arrive at actionPerformed, which refreshes the choices from wiz.auth.
 * setupSubmitSettingPage queues twelve values on wiz.subusb and calls wiz.doSubmit.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The page flow: Next checks and stores the page shown and moves on, Back returns to the page
 * shown before it. The setup methods fill a page when changePage shows it.
 */
public class Sequence implements ActionListener {

	/**
	 * Page 5 choices. followCert depends on index 2 of SERVER_VERIFY being the one that needs a
	 * server ID.
	 */
	static final String[] CLIENT_CERT = { "None", "Printer certificate" };
	static final String[] SERVER_VERIFY = { "None", "CA", "CA and server ID" };

	SetupWiz wiz;
	/**
	 * Only ever set to true here, when a different SSID is chosen.
	 */
	boolean changeInSSID = false;
	/**
	 * Pages left by Next, newest on top, so Back retraces the path taken. Example: 1, then 3, then
	 * 2 (no row selected); Back from 2 goes to 3, not 1.
	 */
	Stack shown = new Stack();

	public Sequence(SetupWiz wiz) {
		this.wiz = wiz;
	}

	public void next() {
		Panel p = wiz.contents[wiz.currentpage];
		Printer dev = wiz.currentDevice;
		// Cases that return early leave the page as it is and push nothing.
		int page = wiz.currentpage;
		switch (page) {
			case 0 :
				page = 1;
				break;
			case 1 :
				page = 3;
				break;
			case 2 :
				store(dev, "458877.0", p.p06jTextField1.getText());
				store(dev, "458879.0", item(p.p06jComboBox1));
				// A ticked box selects mode 1, and AuthMatrix.getAuth then offers only its first
				// two authentications.
				wiz.curWLanMode = p.p06jCheckBox1.isSelected() ? 1 : 0;
				chooseSSID(p.p06jTextField1.getText());
				page = 4;
				break;
			case 3 :
				int row = p.p07jTable1.getSelectedRow();
				wiz.netListIndex = row;
				// With no row selected, the user types the network on page 2 instead.
				if (row < 0) {
					page = 2;
					break;
				}
				wiz.curWLanMode = 0;
				// Table row r holds value 458848.(r+1), because the search numbers values from 1.
				// Example: row 2 reads 458848.3.
				chooseSSID(MyUtility.getDecodedString((AsnOctets)dev.getValue("458848." + (row + 1)), wiz.conf.get("CharacterSet")));
				page = 4;
				break;
			case 4 :
				String enc = item(p.comboBoxEnc);
				// Only WEP is checked here. WPA-PSK and WPA2-PSK lead to page 10, where their key
				// is checked.
				if (enc.equals("WEP") && checkKey(p.p08jTextField1, p.p08jTextField2, true) == false) {
					return;
				}
				if (enc.equals("None")) {
					// Encryption None only warns; the wizard still moves on.
					wiz.doSecureAttention(wiz.currentSSID);
				}
				// Example: WPA2-PSK gives 10, PEAP gives 5, and Open System gives 7.
				page = wiz.auth.getNextPage(p.comboBoxAuth.getSelectedItem());
				break;
			case 5 :
				page = 6;
				break;
			case 6 :
				if (p.p43jTextField2.getText().equals(p.p43jTextField3.getText()) == false) {
					wiz.doRetypeMissPassError();
					return;
				}
				dev.UserID = p.p43jTextField1.getText();
				dev.UserPW = p.p43jTextField2.getText();
				dev.UserConfirmPW = p.p43jTextField3.getText();
				page = 7;
				break;
			case 10 :
				if (checkKey(p.p18jTextField1, p.p18jTextField2, false) == false) {
					return;
				}
				page = 7;
				break;
			case 7 : // after a good submit changePage has moved on, so Next here submits again
				// Only a dummy sequence picks the page here: 8 for a SimpleWiz model, 9 otherwise.
				// Otherwise the page stays 7 and nothing is pushed.
				if (SetupWizard.dummySequence) {
					page = dev.useSimpleWiz ? 8 : 9;
				}
				break;
			default : // Finish
				// Finish on page 8 or 9 leads to 11.
				page = 11;
				break;
		}
		// Staying on the same page pushes nothing, so Back does not return to the page itself.
		if (page != wiz.currentpage) {
			shown.push(Integer.valueOf(wiz.currentpage));
		}
		wiz.currentpage = page;
		wiz.changePage(false);
	}

	public void back() {
		if (shown.empty()) {
			// System.exit does not return, so the pop below never runs on an empty stack.
			System.exit(SetupWizard.StatusBack);
		}
		wiz.currentpage = ((Integer)shown.pop()).intValue();
		wiz.changePage(true);
	}

	void chooseSSID(String ssid) {
		if (ssid.equals(wiz.currentSSID) == false) {
			changeInSSID = true;
		}
		wiz.currentSSID = ssid;
	}

	void store(Printer dev, String oid, String value) {
		// Stored in the same CharacterSet that NetworkUSB and setupSubmitSettingPage use to
		// decode, so the text survives the round trip.
		dev.setValue(oid, new AsnOctets(value.getBytes(Charset.forName(wiz.conf.get("CharacterSet")))));
	}

	static String item(JComboBox combo) {
		// A missing choice becomes "", so the equals checks in callers cannot throw.
		return (combo.getSelectedItem() == null) ? "" : combo.getSelectedItem().toString();
	}

	/**
	 * WEP: 5 or 13 printable ASCII characters, or 10 or 26 hex digits. WPA: 8 to 63 printable
	 * ASCII characters, or 64 hex digits. Then the retype must match. A good key is stored.
	 */
	boolean checkKey(JTextField keyField, JTextField retypeField, boolean wep) {
		String key = keyField.getText();
		int len = key.length();
		// Example: for WEP, "abcde" (5) counts as ASCII, 10 digits as hex, and 7 characters as
		// neither. For WPA, 63 characters count as ASCII and 64 as hex. The lengths never overlap,
		// so at most one of the two flags is true.
		boolean ascii = wep ? (len == 5 || len == 13) : (len >= 8 && len <= 63);
		boolean hex = wep ? (len == 10 || len == 26) : (len == 64);
		// In Java regex, \p{Print} covers printable US-ASCII only, so "abcéd" fails.
		if (ascii && key.matches("\\p{Print}*") == false) {
			wiz.doInvalKeyASCError();
		}
		else if (hex && key.matches("\\p{XDigit}*") == false) {
			wiz.doInvalKeyHexError();
		}
		else if (ascii == false && hex == false && wep) {
			wiz.doNetworkkeyLenErr();
		}
		else if (ascii == false && hex == false) {
			wiz.doPassLenError();
		}
		else if (key.equals(retypeField.getText()) == false) {
			wiz.doRetypeMissError();
		}
		else {
			// Both are kept so that setupAuthCombo can refill the fields when the user comes back
			// to the page.
			wiz.currentDevice.NetworkKey = key;
			wiz.currentDevice.ConfirmKey = retypeField.getText();
			return true;
		}
		return false;
	}

	// Replaces the items, keeping the choice when it is still offered.
	public void refleshCombo(JComboBox combo, Vector items) {
		DefaultComboBoxModel model = new DefaultComboBoxModel(items.toArray());
		// Example: moving from WPA-PSK to PEAP keeps AES, because both offer it. An empty list
		// disables the combo, as inner authentication does for WPA-PSK.
		if (items.contains(combo.getSelectedItem())) {
			model.setSelectedItem(combo.getSelectedItem());
		}
		combo.setModel(model);
		combo.setEnabled(items.size() > 0);
	}

	public void setupAuthCombo(JComboBox auth, JComboBox enc, JComboBox inAuth, JTextField key, JTextField retype, JButton next) {
		refleshCombo(auth, wiz.auth.getAuth());
		key.setText(wiz.currentDevice.NetworkKey);
		retype.setText(wiz.currentDevice.ConfirmKey);
		// Runs after the authentication list is refilled, so the encryption list matches whatever
		// choice survived.
		followAuth();
		next.setEnabled(true);
	}

	public void setupCertCombo(JComboBox clCert, JComboBox svVeri, JTextField serverId, JButton next) {
		refleshCombo(clCert, new Vector(Arrays.asList(CLIENT_CERT)));
		refleshCombo(svVeri, new Vector(Arrays.asList(SERVER_VERIFY)));
		followCert();
		next.setEnabled(true);
	}

	public void setupUserAuth() {
		Panel p = wiz.contents[6];
		p.p43jTextField1.setText(wiz.currentDevice.UserID);
		p.p43jTextField2.setText(wiz.currentDevice.UserPW);
		p.p43jTextField3.setText(wiz.currentDevice.UserConfirmPW);
	}

	// Encryptions and inner authentications follow the authentication; key fields only for WEP.
	void followAuth() {
		Panel p = wiz.contents[4];
		Object auth = p.comboBoxAuth.getSelectedItem();
		refleshCombo(p.comboBoxEnc, wiz.auth.getEnc(auth));
		refleshCombo(p.comboBoxInAuth, wiz.auth.getInAuth(auth));
		// The chosen encryption, after the refill, decides whether the key fields can be typed in.
		boolean wep = item(p.comboBoxEnc).equals("WEP");
		p.p08jTextField1.setEnabled(wep);
		p.p08jTextField2.setEnabled(wep);
	}

	// The server ID only for verification with CA and server ID.
	void followCert() {
		Panel p = wiz.contents[5];
		// Index 2 is "CA and server ID".
		p.p44jTextField1.setEnabled(p.comboBoxSVCertVeri.getSelectedIndex() == 2);
	}

	public void actionPerformed(ActionEvent e) {
		// Pages 4 and 5 share this listener, so any change reruns both methods, and each reads its
		// own page's panel.
		followAuth();
		followCert();
	}

	// Queues the 12 settings and submits them.
	public void setupSubmitSettingPage() {
		Panel p4 = wiz.contents[4];
		Panel p5 = wiz.contents[5];
		Printer dev = wiz.currentDevice;
		SubmitUSB sub = wiz.subusb;
		// wiz.currentSSID holds the SSID whether it was typed or picked from the list.
		sub.setValue("458877.0", wiz.currentSSID);
		// Decodes the stored bytes, so a 458879.0 value must already exist, either from the search
		// or from page 2.
		sub.setValue("458879.0", MyUtility.getDecodedString((AsnOctets)dev.getValue("458879.0"), wiz.conf.get("CharacterSet")));
		sub.setValue("458880.0", String.valueOf(wiz.curWLanMode));
		sub.setValue("458881.0", item(p4.comboBoxAuth));
		sub.setValue("458882.0", item(p4.comboBoxEnc));
		sub.setValue("458883.0", dev.NetworkKey);
		sub.setValue("458884.0", item(p4.comboBoxInAuth));
		sub.setValue("458885.0", dev.UserID);
		sub.setValue("458886.0", dev.UserPW);
		sub.setValue("458887.0", item(p5.comboBoxCLCert));
		sub.setValue("458888.0", item(p5.comboBoxSVCertVeri));
		sub.setValue("458889.0", p5.p44jTextField1.getText());
		// Values are sent in the order they were queued.
		wiz.doSubmit();
	}
}
