import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Sends the queued settings in its own thread, while dlg shows. Status: 1 all OK, 2 an NG or
 * a broken link, 0 no bridge, 4 other failures.
 */
public class SubmitUSB implements Runnable {

	JDialog dlg;
	Vector oids = new Vector();
	Vector values = new Vector();
	SetupWiz wiz;
	Printer dev;
	int status;

	public SubmitUSB(JDialog dlg, JProgressBar bar) {
		this.dlg = dlg;
		bar.setIndeterminate(true);
	}

	public void setValue(String oid, String value) {
		oids.addElement(oid);
		values.addElement(value);
	}

	public void startSubmit(SetupWiz wiz, Printer printer) {
		this.wiz = wiz;
		dev = printer;
		new Thread(this).start();
	}

	public int getStatus() {
		return status;
	}

	public void run() {
		Charset cs = Charset.forName(wiz.conf.get("CharacterSet"));
		status = 0;
		try {
			wiz.usb.open();
			status = 2;
			Hashtable sent = new Hashtable();
			for (int i = 0; i < oids.size(); i++) {
				AsnOctets value = new AsnOctets(((String)values.elementAt(i)).getBytes(cs));
				if (wiz.usb.set((String)oids.elementAt(i), value.value) == false) {
					break;
				}
				sent.put(oids.elementAt(i), value);
			}
			if (sent.size() == oids.size()) {
				dev.values.putAll(sent);
				SetupWizard.exitstatus = SetupWizard.StatusNormal;
				status = 1;
			}
		}
		catch (IOException e) {
			; // status tells where the link broke: 0 while opening, 2 afterwards
		}
		catch (Exception e) {
			status = 4;
		}
		wiz.usb.close();
		oids.removeAllElements();
		values.removeAllElements();
		NetworkUSB.hideLater(dlg);
	}
}
