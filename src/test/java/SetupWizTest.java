/*
 * End-to-end tests that set up the wizard in a temporary folder. The settings file is rewritten
 * there with WorkFolder pointing at it, and the messages file is copied next to it. When a device
 * file is given, a bridge process is started from stubs/RocketBox.java. Pages are driven by
 * clicking buttons on the event thread, and each opened modal dialog is closed so the click can
 * return. Results are checked on the panels and in printer.properties in the temporary folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

// Drives the wizard on the event thread against the stand-in (stubs/RocketBox.java) as a process.
public class SetupWizTest {

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	File dir; // Folder and work folder
	/**
	 * The bridge process, or null when a test runs without one.
	 */
	Process box;
	SetupWiz wiz;
	/**
	 * Set on the event thread and polled from the test thread.
	 */
	volatile boolean done;

	@After
	public void stop() {
		wiz.dispose();
		if (box != null) {
			box.destroy();
		}
	}

	void start(String device, String args) throws Exception {
		dir = Files.createTempDirectory("wiz").toFile();
		// The settings file is read relative to the working directory.
		Properties ini = new Property("res/wdsw.ini");
		ini.setProperty("WorkFolder", dir.getPath());
		ini.store(new FileOutputStream(new File(dir, "wdsw.ini")), null);
		Files.copy(new File("res/wdsw_en.properties").toPath(), new File(dir, "wdsw_en.properties").toPath());
		bridge(device);
		// Arguments are split on spaces, so no value may contain one. Example: "model=WL-500
		// Title=true" plus Folder gives three arguments.
		final String[] a = ("Folder=" + dir + "/ " + args).split(" ");
		// Builds the wizard on the event thread and waits until it is fully built.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				wiz = new SetupWiz(a);
			}
		});
	}

	void bridge(String device) throws Exception {
		if (device != null) {
			// Runs the bridge as a Java source file, passing it the folder and the device file.
			box = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RocketBox.java", dir.getPath(), device).start();
			// Blocks until the process prints its first line, so the test goes on only after that.
			new BufferedReader(new InputStreamReader(box.getInputStream())).readLine();
		}
	}

	Panel page(int n) {
		return wiz.contents[n];
	}

	JButton button(Panel panel, String command) {
		for (Component c : panel.getComponents()) {
			// Buttons are found by action command, so message texts don't matter.
			if (c instanceof JButton && ((JButton)c).getActionCommand().equals(command)) {
				return (JButton)c;
			}
		}
		return null;
	}

	// Clicks b on the event thread; close: the button of the modal dialog that the click must open.
	void click(final JButton b, final JButton close) throws Exception {
		done = false;
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// doClick runs the listeners directly. If they open a modal dialog, it blocks
				// until that dialog closes, so done stays false until then.
				b.doClick();
				done = true;
			}
		});
		// Waits for the dialog to appear, then clicks its button through a later event, which the
		// dialog's modal loop dispatches.
		while (close != null && close.isShowing() == false) {
			Thread.sleep(20);
		}
		if (close != null) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					close.doClick();
				}
			});
		}
		while (done == false) {
			Thread.sleep(20);
		}
	}

	void next(int n, Panel dialog) throws Exception {
		// Every error or notice dialog expected here closes with "ok".
		click(button(page(n), "next"), (dialog == null) ? null : button(dialog, "ok"));
	}

	void choose(int row, String auth, String enc) throws Exception {
		page(3).p07jTable1.setRowSelectionInterval(row, row);
		next(3, null);
		// Authentication is set first, because its change refills the encryption list through
		// Sequence.
		page(4).comboBoxAuth.setSelectedItem(auth);
		page(4).comboBoxEnc.setSelectedItem(enc);
	}

	// Types a key on page 4 or 10; Next must open the dialog, or none.
	void key(int n, String key, String retype, Panel dialog) throws Exception {
		Panel p = page(n);
		(n == 4 ? p.p08jTextField1 : p.p18jTextField1).setText(key);
		(n == 4 ? p.p08jTextField2 : p.p18jTextField2).setText(retype);
		next(n, dialog);
		// A rejected key keeps page n. A good key submits and lands on 9 for a model not in
		// SimpleWiz.
		assertEquals((dialog == null) ? 9 : n, wiz.currentpage);
	}

	String printer(String oid) throws Exception {
		Properties p = new Properties();
		p.load(Files.newBufferedReader(new File(dir, "printer.properties").toPath()));
		return p.getProperty(oid);
	}

	@Test
	public void startsWithArgumentsAndSettings() throws Exception {
		// InitialX is -1, and the wizard is expected at x 0.
		start(null, "model=WL-500 Title=true InitialX=-1 InitialY=120");
		assertEquals("Wireless LAN Setup Wizard", wiz.getTitle());
		assertEquals(new Point(0, 120), wiz.getLocation());
		assertEquals(0, wiz.currentpage);
		assertEquals("13", wiz.conf.getAvChannel("EU").lastElement());
	}

	@Test
	public void searchTellsNoBridgeAndNoAnswer() throws Exception {
		start(null, "model=WL-500 Title=true");
		next(0, null);
		// With no bridge running, the search fails, the error dialog opens, and Next stays
		// disabled.
		click(button(page(1), "next"), button(wiz.rocketconnerrpanel, "ok"));
		assertFalse(page(3).p07jButton2.isEnabled());

		File device = new File(dir, "mute.properties");
		// Only 458843.0 is given, so the first read, 458877.0, fails and the search ends with
		// status 1.
		Files.writeString(device.toPath(), "458843.0=US\n");
		bridge(device.getPath());
		// Back and then Next runs the search again, this time against the new bridge.
		click(button(page(3), "back"), null);
		click(button(page(1), "next"), button(wiz.usbcommerrpanel, "ok"));
		assertFalse(page(3).p07jButton2.isEnabled());
	}

	@Test
	public void networkIsChosenFromTheListOrTyped() throws Exception {
		start("stubs/printer.properties", "model=WL-500");
		assertEquals(3, page(3).netListModel.getRowCount());
		choose(2, "Open System", "None");
		// The chosen row's name has a non-ASCII letter, which checks decoding with CharacterSet.
		assertEquals("Café Corner", page(4).SSIDName.getText());
		click(button(page(4), "back"), null);
		// Back keeps the table selection.
		assertEquals(2, page(3).p07jTable1.getSelectedRow());

		page(3).p07jTable1.clearSelection();
		next(3, null);
		page(2).p06jTextField1.setText("Typed Net");
		page(2).p06jComboBox1.setSelectedItem("11");
		page(2).p06jCheckBox1.setSelected(true);
		next(2, null);
		assertEquals("Typed Net", page(4).SSIDName.getText());
		// The ticked checkbox selects ad hoc mode, which offers two authentications.
		assertEquals(2, page(4).comboBoxAuth.getItemCount()); // ad hoc

		// Answering No to the cancel dialog keeps the current page.
		click(button(page(4), "cancel"), button(wiz.interruptpanel, "no"));
		assertEquals(4, wiz.currentpage);
		// Open System with None shows the security notice before the submit.
		next(4, wiz.secattentpanel);
		assertEquals("Typed Net", wiz.secattentpanel.p105jLabel3.getText());
		assertEquals(9, wiz.currentpage);
		assertEquals("11", printer("458879.0"));
		assertEquals("1", printer("458880.0"));
	}

	@Test
	public void wepKeyIsCheckedAndSubmitted() throws Exception {
		start("stubs/printer.properties", "model=WL-500");
		choose(1, "Shared Key", "WEP");
		// Each key fails a different check in order: length, ASCII, hex, retype. The last one
		// passes.
		key(4, "abcd", "abcd", wiz.networkkeylenerrpanel);
		key(4, "abc\u00e9d", "abc\u00e9d", wiz.keyascerrpanel);
		key(4, "0123456789abcdefghijklmnop", "", wiz.keyhexerrpanel);
		key(4, "abcde", "abcdf", wiz.retypeerrpanel);
		key(4, "abcde", "abcde", null);
		assertEquals(SetupWizard.StatusNormal, SetupWizard.exitstatus);
		assertEquals("Guest-WLAN", printer("458877.0"));
		assertEquals("Shared Key", printer("458881.0"));
		assertEquals("abcde", printer("458883.0"));
	}

	@Test
	public void wpaKeyIsCheckedAndSubmitted() throws Exception {
		start("stubs/printer.properties", "model=WL-500");
		// WPA2-PSK leads to page 10 for the key.
		choose(0, "WPA2-PSK", "TKIP");
		next(4, null);
		// "short" has 5 characters, below the WPA minimum of 8.
		key(10, "short", "short", wiz.TKIPerrpanel);
		key(10, "secret-passphrase", "secret-passphrase", null);
		assertEquals("TKIP", printer("458882.0"));
		assertEquals("secret-passphrase", printer("458883.0"));
	}

	@Test
	public void eapIsSubmittedForASimpleWizardPrinter() throws Exception {
		start("stubs/printer.properties", "model=WL-100");
		choose(0, "EAP-TTLS", "AES");
		page(4).comboBoxInAuth.setSelectedItem("PAP");
		next(4, null);
		Panel p = page(5);
		p.comboBoxSVCertVeri.setSelectedIndex(2);
		p.p44jTextField1.setText("radius.example");
		next(5, null);
		p = page(6);
		p.p43jTextField1.setText("alice");
		p.p43jTextField2.setText("pw1");
		// The retype field is still empty, so it does not match.
		next(6, wiz.retypeerrpasspanel);
		assertEquals(6, wiz.currentpage);
		p.p43jTextField3.setText("pw1");
		next(6, null);
		// Page 8 is reached, so WL-100 must be in the SimpleWiz list.
		assertEquals(8, wiz.currentpage);
		assertEquals("OfficeNet", page(8).p45TjLabel1.getText());
		assertEquals("PAP", printer("458884.0"));
		assertEquals("alice", printer("458885.0"));
		assertEquals("radius.example", printer("458889.0"));
	}
}
