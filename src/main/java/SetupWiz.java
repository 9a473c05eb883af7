/*
 * Runs an eleven-page setup wizard inside one dialog. The constructor loads settings from the
 * arguments, from an ini file in the configured folder and from a message file. It then stacks
 * eleven Panel pages in a CardLayout, prepares the modal message dialogs, picks the first page and
 * shows it. changePage shows the card for currentpage and fills that page from currentDevice
 * values. It runs the network search through NetworkUSB, moves past the submit page according to
 * SubmitUSB's status, and ends the process once the index reaches 11. Each do method centers one
 * prebuilt modal dialog on the wizard and blocks until it is hidden.
 */
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

public class SetupWiz extends JDialog implements ActionListener {

	/**
	 * The wizard and each page use this page size; the message dialogs and their panels use the
	 * smaller dialog size.
	 */
	static int PanelWidth		= 600;
	static int PanelHeight		= 400;
	static int DialogWidth 		= 520;
	static int DialogHeight		= 300;
	/**
	 * This name is appended straight to the "Folder" setting with no separator, so that setting
	 * must end in one.
	 */
	static String IniFileName	= "wdsw.ini";
	static String MsgFatalError		= "Fatal ERROR";

	Config conf;

	/**
	 * Cards are named by page index as a string, "0" to "10", and changePage passes that name to
	 * show.
	 */
	CardLayout cl = new CardLayout();
	String title;
	/**
	 * The index in this array equals the page number and the card name.
	 */
	Panel contents[];

	/**
	 * Values 0 to 10 select a card; changePage exits the program once this is 11 or more.
	 */
	int currentpage;

	JDialog devfinddlg;
	JDialog netfinddlg;
	JDialog submitdlg;
	JDialog interruptdlg;
	JDialog secattentdlg;

	// miss operation message dialog
	JDialog commerrdlg;
	JDialog usbcommerrdlg;
	JDialog keyascerrdlg;
	JDialog keyhexerrdlg;
	JDialog retypeerrdlg;
	JDialog passlenerrdlg;
	JDialog retypeerrpassdlg;
	JDialog networkkeylenerrdlg;
	JDialog	rocketconnerrdlg;

	// message dialog elements
	Panel devfindpanel;
	Panel netfindpanel;
	Panel submitpanel;
	Panel interruptpanel;
	Panel secattentpanel;
	Panel invlclerrpanel;
	Panel commerrpanel;
	Panel usbcommerrpanel;
	Panel keyascerrpanel;
	Panel keyhexerrpanel;
	Panel retypeerrpanel;
	Panel TKIPerrpanel;
	Panel retypeerrpasspanel;
	Panel networkkeylenerrpanel;
	Panel	rocketconnerrpanel;

	NetworkUSB netusb;
	SubmitUSB subusb;

	InetAddress bindaddr = null;
	Printer currentDevice;
	int currentDevIndex = 0;
	Sequence sinario;
	Message message;

	/**
	 * -1 means no search row is chosen, and page 4 then reads the device's own SSID; otherwise
	 * this holds a zero-based table row.
	 */
	int netListIndex;
	int curWLanMode;
	String currentSSID;
	boolean isOnlyEnterprise = false;

	AuthMatrix auth;
	USBConnect usb ;

	MacOSQuitHandler quitHandler;

	public SetupWiz(String[] args) {

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		conf = new Config();
		conf.set(args);

		// A missing or empty model stops the program with StatusError before anything else loads.
		if (conf.get("model").equals("")) {
			new MessageDialog("Model Parameter ERROR");
			System.exit(SetupWizard.StatusError);
		}

		// Load Property file
		Property prop = new Property(conf.get("Folder") + IniFileName);
		// Property reports failure through a static flag, which is checked right after loading.
		if (Property.PropertyError == true) {
			System.exit(SetupWizard.StatusError);
		}
		conf.set(prop);

		// check USB device
		usb = new USBConnect(this);
		if (USBConnect.MakeFolderError == true) { System.exit(SetupWizard.StatusError); }

		conf.set("JavaVersion", System.getProperty("java.version"));

		quitHandler = new MacOSQuitHandler(this, this);
		// DebugMode is read only when present. When it is on, dummySequence is set before Sequence
		// and the pages are built, so changePage takes its fixed-value branch.
		if (conf.hasConfig("DebugMode")) {
			if (conf.isDebug()) {
				SetupWizard.dummySequence = true;
			}
		}
		sinario = new Sequence(this);

		// The message file path is the Folder setting joined directly to the Language setting.
		message = new Message(conf.get("Folder") + conf.get("Language")); // read message
		if (Message.MessageError == true)
			System.exit(SetupWizard.StatusError);

		title = message.getMessage("WS01000010");

		auth = new AuthMatrix(this);

		contents = new Panel[11];
		// LoadPanel(i) fills page i, and the card name is registered with the layout here. The
		// layout itself is installed on the content pane only after the loop.
		for (int i = 0; i < 11; i++) {
			contents[i] = new Panel(this, PanelWidth, PanelHeight);
			contents[i].setSize(PanelWidth, PanelHeight);
			contents[i].setLocation(0, 0);
			contents[i].LoadPanel(i);

			cl.addLayoutComponent(String.valueOf(i), contents[i]);
			getContentPane().add(contents[i]);
		}
		getContentPane().setLayout(cl);

		// make dialogs
		netfinddlg = dialogIni();
		// Message dialog panels are loaded by codes from 101 upward. The search and submit helpers
		// receive their dialog and the progress bar from its panel.
		netfindpanel = panelIni(netfinddlg, 101);
		netusb = new NetworkUSB(this, netfinddlg, netfindpanel.netbar);

		submitdlg = dialogIni();
		submitpanel = panelIni(submitdlg, 102);
		subusb = new SubmitUSB(submitdlg, submitpanel.subbar);

		interruptdlg = dialogIni();
		interruptpanel = panelIni(interruptdlg, 104);
		secattentdlg = dialogIni();
		secattentpanel = panelIni(secattentdlg, 105);

		commerrdlg = dialogIni();
		commerrpanel = panelIni(commerrdlg, 108);
		usbcommerrdlg = dialogIni();
		usbcommerrpanel = panelIni(usbcommerrdlg, 109);
		keyascerrdlg = dialogIni();
		keyascerrpanel = panelIni(keyascerrdlg, 110);
		keyhexerrdlg = dialogIni();
		keyhexerrpanel = panelIni(keyhexerrdlg, 111);
		retypeerrdlg = dialogIni();
		retypeerrpanel = panelIni(retypeerrdlg, 112);
		passlenerrdlg = dialogIni();
		// The panel loaded with code 113 goes into passlenerrdlg and is kept in TKIPerrpanel.
		TKIPerrpanel = panelIni(passlenerrdlg, 113);
		retypeerrpassdlg = dialogIni();
		retypeerrpasspanel = panelIni(retypeerrpassdlg, 116);
		networkkeylenerrdlg = dialogIni();
		networkkeylenerrpanel = panelIni(networkkeylenerrdlg, 117);
		rocketconnerrdlg = dialogIni();
		rocketconnerrpanel = panelIni(rocketconnerrdlg, 118);

		// Title mode or the debug flag starts at welcome page 0; otherwise the wizard opens
		// straight on search page 3.
		if (SetupWizard.dummySequence || conf.isTitle()) {
		  currentpage = 0;
		} else {
		  currentpage = 3;
		}

		setSize(PanelWidth, PanelHeight);
		setResizable(false);

		int x = conf.getInitialX();
		int y = conf.getInitialY();
		// If both coordinates are negative, the wizard is centered on screen. If only one is
		// negative, it is clamped to 0, e.g. x=-5, y=40 gives (0, 40).
		if (x < 0 && y < 0) {
			setLocationRelativeTo(null);
		} else {
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;

			setLocation(x, y);
		}

		setTitle(title);

		// show window
		setVisible(true);
		changePage(false);
	}

	/**
	 * Each message dialog is modal and owned by the wizard, so show blocks the caller until the
	 * dialog is hidden. The title-bar close does nothing, and the null layout leaves the panel at
	 * its own position.
	 */
	private JDialog dialogIni() {
		JDialog diag = new JDialog(this, true);
		diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		diag.getContentPane().setLayout(null);
		diag.setSize(new Dimension(DialogWidth, DialogHeight));
		diag.setResizable(false);
		diag.setLocationRelativeTo(null);
		diag.setTitle(title);

		return diag;
	}

	/**
	 * Builds a dialog-sized Panel from the given code and places it in the dialog's content pane.
	 */
	private Panel panelIni(JDialog diag, int code) {
		Panel pan = new Panel(this, DialogWidth, DialogHeight);
		pan.LoadPanel(code);
		diag.getContentPane().add(pan);

		return pan;
	}






	public void actionPerformed(ActionEvent newEvent) {
	}

	// Initialization with used input value
	public void changePage(boolean back) {
		// back is true when arriving from a later page; on page 3 it keeps the table selection
		// instead of searching again.
		String ssid = "";

		// Past the last page the process exits with code 0 in title mode, otherwise with the
		// shared exitstatus.
		if (currentpage >= 11) {
			if (conf.isTitle()) {
				System.exit(0);
			}
			else {
				System.exit(SetupWizard.exitstatus);
			}
		}
		else {
			cl.show(this.getContentPane(), String.valueOf(currentpage));
		}
		repaint();

		int status;
		String indstr;

		// There are two parallel switches. The first reads the device and works with the helpers;
		// the second, taken when dummySequence is on, fills pages with fixed values.
		if (SetupWizard.dummySequence == false) {
			switch (currentpage) {
				case 0 : // welcome page
					break;
				case 1 :
					break;
				case 2 :
					// get current SSID
					String channelstr;
					// A failed SSID read is ignored and leaves ssid empty. The entered SSID is
					// then cleared below unless the text field is also empty.
					try {
						ssid = MyUtility.getDecodedString((AsnOctets)currentDevice.getValue("458877.0"), conf.get("CharacterSet"));
					}
					catch (Exception e) {
						;
					}
					channelstr = MyUtility.getDecodedString((AsnOctets)currentDevice.getValue("458843.0"), conf.get("CharacterSet"));

					// The channel choices come from conf.getAvChannel, given the channel string
					// read from the device.
					sinario.refleshCombo(contents[2].p06jComboBox1, conf.getAvChannel(channelstr));

					// When the device's SSID differs from the typed one, the stored SSID, the
					// field and the check box are reset. Otherwise the channel value held on the
					// device is selected again.
					if (ssid.equals(contents[2].p06jTextField1.getText()) == false) {
						currentSSID = "";
						contents[2].p06jTextField1.setText("");
						contents[2].p06jCheckBox1.setSelected(false);
					}
					else { // keep entered value
						if (currentDevice.getValue("458879.0") != null) {
							String channel = currentDevice.getValue("458879.0").toString();
							if (channel != null) {
								contents[2].p06jComboBox1.setSelectedItem(channel);
							}
						}
					}
					break;
				case 3 : // Search page
					if (back == false) {
						// doNetFind blocks until the search dialog closes. Status 3 or 4 is fatal;
						// 1 and 5 show an error and disable p07jButton2; any other value enables
						// it.
						status = doNetFind(contents[3].netListModel, contents[3].netListIndList, contents[3].p07jTable1);
						if (status == 3 || status == 4) {
							new MessageDialog(MsgFatalError);
							System.exit(SetupWizard.StatusError);
						}
						else if (status == 1) {
							doUSBCommError();
							contents[3].p07jButton2.setEnabled(false);
						}
						else if (status == 5) {
							doRocketBoxConnError();
							contents[3].p07jButton2.setEnabled(false);
						}
						else {
							contents[3].p07jButton2.setEnabled(true);
						}
						// This is reset to -1 on each forward visit. Coming back instead takes the
						// selected row, which is -1 when none is selected.
						netListIndex = -1;
					}
					else {
						netListIndex = contents[3].p07jTable1.getSelectedRow();
					}
					break;
				case 4 : // network setting page 1
					if (netListIndex >= 0) {
						// Device values are indexed from 1, so table row 0 reads key "458848.1".
						indstr = "." + (netListIndex+1);
						ssid = MyUtility.getDecodedString((AsnOctets)netusb.dev.getValue("458848" + indstr), conf.get("CharacterSet"));
					}
					else { // user inputed SSID
						indstr = ".0";
						// Without a chosen row, the SSID is the device's own value, converted with
						// toString rather than decoded with the character set.
						ssid = currentDevice.getValue("458877" + indstr).toString();

					}
					contents[4].SSIDName.setText(ssid);
					sinario.setupAuthCombo(contents[4].comboBoxAuth, contents[4].comboBoxEnc, contents[4].comboBoxInAuth,
									contents[4].p08jTextField1, contents[4].p08jTextField2, contents[4].p08jButton1);
					break;
				case 5 : // network setting page 2
					contents[5].SSIDName.setText(currentSSID);
					sinario.setupCertCombo(contents[5].comboBoxCLCert, contents[5].comboBoxSVCertVeri,
									contents[5].p44jTextField1, contents[5].p44jButton1);
					break;
				case 6 :
					contents[6].SSIDName.setText(currentSSID);
					sinario.setupUserAuth();
					break;
				case 7 :
					// set value to submitUSB class
					sinario.setupSubmitSettingPage();
					status = subusb.getStatus();
					// Status 1 skips ahead: to page 8, with the SSID and key labels filled, when
					// the device uses the simple wizard, else to page 9. The card is shown again
					// because currentpage changed after the first show. Status 0 exits with code
					// 1, 3 or 4 is fatal, and 2 shows the USB error and stays on page 7.
					if (status == 1) {
						if (currentDevice.useSimpleWiz == true) {
							currentpage = 8;
							// set parameter to label
							contents[8].p45TjLabel1.setText(currentSSID);
							contents[8].p45TjLabel2.setText(currentDevice.NetworkKey);
						}
						else {
							currentpage = 9;
						}
						cl.show(this.getContentPane(), String.valueOf(currentpage));
						repaint();
					}
					else if (status == 0) {
						System.exit(1);
					}
					else if (status == 3 || status == 4) {
						new MessageDialog(MsgFatalError);
						System.exit(SetupWizard.StatusError);
					}
					else if (status == 2) {
						doUSBCommError();
					}
					break;
				case 10 : // verify network key page
					// changeInSSID is a one-shot flag. When it is set, the key fields are cleared
					// and the flag is reset; otherwise the stored key and confirmation are
					// restored.
					if (sinario.changeInSSID) {
						sinario.changeInSSID = false;
						contents[10].p18jTextField1.setText("");
						contents[10].p18jTextField2.setText("");
					}
					else {
						contents[10].p18jTextField1.setText(currentDevice.NetworkKey);
						contents[10].p18jTextField2.setText(currentDevice.ConfirmKey);
					}
					break;
			}
		}
		else {
			switch (currentpage) {
				case 0 : // welcome page
					break;
				case 1 :
					break;
				case 2 : // Select WLAN page
					String channelstr = MyUtility.getDecodedString((AsnOctets)currentDevice.getValue("458843.0"), conf.get("CharacterSet"));
					sinario.refleshCombo(contents[2].p06jComboBox1, conf.getAvChannel(channelstr));

					String testSSID = "HELLO";
					contents[2].p06jTextField1.setText(testSSID);
					break;
				case 3 : // Search page
					if (back == false) {
						status = doNetFind(contents[3].netListModel, contents[3].netListIndList, contents[3].p07jTable1);
						if (status == 3 || status == 4) {
							new MessageDialog(MsgFatalError);
							System.exit(SetupWizard.StatusError);
						}
						else if (status > 0) {
							doUSBCommError();
						}
						netListIndex = -1;
					}
					else {
						netListIndex = contents[3].p07jTable1.getSelectedRow();
					}
					break;
				case 4 : // network setting page 1
					contents[4].SSIDName.setText("HELLO");
					currentDevice.NetworkKey = "12345";
					currentDevice.ConfirmKey = "12345";
					sinario.setupAuthCombo(contents[4].comboBoxAuth, contents[4].comboBoxEnc, contents[4].comboBoxInAuth,
									contents[4].p08jTextField1, contents[4].p08jTextField2, contents[4].p08jButton1);
					break;
				case 5 : // network setting page 2
					contents[5].SSIDName.setText("HELLO");
					sinario.setupCertCombo(contents[5].comboBoxCLCert, contents[5].comboBoxSVCertVeri,
									contents[5].p44jTextField1, contents[5].p44jButton1);
					break;
				case 6 :
					contents[6].SSIDName.setText("HELLO");
					currentDevice.UserID = "12345";
					currentDevice.UserPW = "12345678";
					currentDevice.UserConfirmPW = "12345678";
					sinario.setupUserAuth();
					break;
				case 7 : // submit setting page
					sinario.setupSubmitSettingPage();
					break;
				case 8 : // last page (printer is simplewiz)
					// set parameter to label
					contents[8].p45TjLabel1.setText(currentSSID);
					contents[8].p45TjLabel2.setText(currentDevice.NetworkKey);
					break;
				case 9 : // last page (printer is normal)
					break;
				case 10 : // verify network key page
					contents[10].p18jTextField1.setText("12345678");
					contents[10].p18jTextField2.setText("12345678");
					contents[10].p18jButton1.setEnabled(true);
					break;
			}
		}
	}

	/**
	 * Starts the search, then shows the modal search dialog. Because show returns only after the
	 * dialog is hidden, the status is read after the dialog closes.
	 */
	public int doNetFind(NetworkListModel list, Vector index, JTable table) {

		netusb.startSearch(currentDevice, list, index, table);
		setDialogLocation(this, netfinddlg);
		netfinddlg.show();

		return netusb.getStatus();
	}

	/**
	 * Follows the same pattern as doNetFind but returns no status.
	 */
	public void doSubmit() {

		subusb.startSubmit(this, currentDevice);
		setDialogLocation(this, submitdlg);
		submitdlg.show();
	}

	public void doInterrupt() {
		setDialogLocation(this, interruptdlg);
		interruptdlg.show();
	}

	/**
	 * The given text is placed in the dialog's label before the dialog is shown.
	 */
	public void doSecureAttention(String str) {
		secattentpanel.p105jLabel3.setText(str);
		setDialogLocation(this, secattentdlg);
		secattentdlg.show();
	}

	public void doRetypeMissError() {
		setDialogLocation(this, retypeerrdlg);
		retypeerrdlg.show();
	}

	public void doCommError() {
		setDialogLocation(this, commerrdlg);
		commerrdlg.show();
	}

	public void doUSBCommError() {
		setDialogLocation(this, usbcommerrdlg);
		usbcommerrdlg.show();
	}

	public void doRocketBoxConnError() {
		setDialogLocation(this, rocketconnerrdlg);
		rocketconnerrdlg.show();
	}

	public void doInvalKeyASCError() {
		setDialogLocation(this, keyascerrdlg);
		keyascerrdlg.show();
	}

	public void doInvalKeyHexError() {
		setDialogLocation(this, keyhexerrdlg);
		keyhexerrdlg.show();
	}

	public void doPassLenError() {
		setDialogLocation(this, passlenerrdlg);
		passlenerrdlg.show();
	}

	public void doRetypeMissPassError() {
		setDialogLocation(this, retypeerrpassdlg);
		retypeerrpassdlg.show();
	}

	public void doNetworkkeyLenErr() {
		setDialogLocation(this, networkkeylenerrdlg);
		networkkeylenerrdlg.show();
	}

	/**
	 * Centers dlg over parent. A parent at (100, 100) sized 600x400 with a 520x300 dialog gives
	 * (140, 150). A dialog larger than its parent is shifted above or left of the parent's corner.
	 */
	public void setDialogLocation(JDialog parent, JDialog dlg) {
		Point p = parent.getLocation();
		Dimension pd = parent.getSize();
		Dimension d = dlg.getSize();
		dlg.setLocation(p.x+(pd.width-d.width)/2, p.y+(pd.height-d.height)/2);
	}

	/**
	 * Created with the wizard as both arguments; the constructor registers it for the Mac quit and
	 * About menu events.
	 */
	static class MacOSQuitHandler implements MRJQuitHandler, MRJAboutHandler {

		private final SetupWiz wiz;
		SetupWiz parent;

		MacOSQuitHandler(SetupWiz wiz, SetupWiz parent) {
			this.wiz = wiz;
			this.parent = parent;
			MRJApplicationUtils.registerQuitHandler(this);
			MRJApplicationUtils.registerAboutHandler(this);
		}

		/**
		 * Quit shows the interrupt dialog instead of ending the process here.
		 */
		public void handleQuit() {
			wiz.doInterrupt();
		}

		public void handleAbout() {
			new AboutDialog(this, parent);
		}

		public static class AboutDialog extends JDialog implements ActionListener {

			private final MacOSQuitHandler handler;

			/**
			 * The dialog is modal, so show at the end blocks until OK hides it. Its position from
			 * setLocationRelativeTo is replaced by centering on parent.
			 */
			AboutDialog(MacOSQuitHandler handler, JDialog parent) {
				this.handler = handler;
				setModal(true);
				setResizable(false);
				setTitle("About SetupWizard");
				setSize(300, 200);
				getContentPane().setLayout(null);
				setLocationRelativeTo(null);

				MultiLineLabel lbl = new MultiLineLabel();
				lbl.setLocation(20, 50);
				lbl.setSize(260,50);
				lbl.setFont(new Font("Times",Font.PLAIN,14));
				// substring(9) drops the leading "@(#)$Id: " marker of version_id.
				lbl.setText(SetupWizard.version_id.substring(9));
				lbl.setVisible(true);

				JButton btn = new JButton();
				btn.setLocation(100, 130);
				btn.setSize(100,30);
				btn.setFont(new Font("Times",Font.PLAIN,14));
				btn.setText("OK");
				btn.setVisible(true);
				btn.addActionListener(this);

				getContentPane().add(lbl);
				getContentPane().add(btn);

				handler.wiz.setDialogLocation(parent,this);

				show();
			}
		
			/**
			 * OK hides the dialog, which lets the blocked show in the constructor return.
			 */
			public void actionPerformed(ActionEvent e) {
				hide();
			}
		}
	}
}
