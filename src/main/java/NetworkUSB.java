import java.io.IOException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Reads the printer's SSID, domain, channel and the networks it sees in its own thread, while
 * dlg shows. Status: 0 done, 1 the printer did not answer, 5 no bridge, 4 other failures.
 */
public class NetworkUSB implements Runnable {

	SetupWiz wiz;
	JDialog dlg;
	Printer dev;
	NetworkListModel list;
	Vector index;
	int status;

	public NetworkUSB(SetupWiz wiz, JDialog dlg, JProgressBar bar) {
		this.wiz = wiz;
		this.dlg = dlg;
		bar.setIndeterminate(true);
	}

	public void startSearch(Printer printer, NetworkListModel list, Vector index, JTable table) {
		list.setRowCount(0);
		index.removeAllElements();
		table.clearSelection();
		dev = printer;
		this.list = list;
		this.index = index;
		new Thread(this).start();
	}

	public int getStatus() {
		return status;
	}

	public void run() {
		status = 5;
		try {
			wiz.usb.open();
			status = 1;
			if (read("458877.0") && read("458843.0") && read("458879.0")) {
				for (int n = 1; read("458848." + n); n++) {
					list.addRow(new Object[] { MyUtility.getDecodedString((AsnOctets)dev.getValue("458848." + n), wiz.conf.get("CharacterSet")) });
					index.addElement(Integer.valueOf(n));
				}
				status = 0;
			}
		}
		catch (IOException e) {
			; // status tells where the link broke: 5 while opening, 1 afterwards
		}
		catch (Exception e) {
			status = 4;
		}
		wiz.usb.close();
		hideLater(dlg);
	}

	// GETs a value into the printer; false when the printer answers NG.
	boolean read(String oid) throws IOException {
		byte[] value = wiz.usb.get(oid);
		if (value != null) {
			dev.setValue(oid, new AsnOctets(value));
		}
		return value != null;
	}

	// The dialog is shown on the event thread, so its modal loop runs this hide even when the
	// work ended before it was shown.
	static void hideLater(final JDialog dlg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dlg.hide();
			}
		});
	}
}
