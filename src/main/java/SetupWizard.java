/*
 * Starts the wizard. It refuses to run when a lock file already exists or cannot be created, and
 * removes that file when the JVM exits. It then tries the system look and feel and builds SetupWiz
 * on the Swing event thread. It also holds the shared flags and exit codes that SetupWiz reads.
 */
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SetupWizard {

	final static String version_id
	= "@(#)$Id: SetupWizard,v 1.01.0015 2011/02/10\nCopyright(C) 2004-2011 Acme Devices Inc.";
	public final static String PROGRAM_VERSION	= "1.01.0015";


	static boolean dummySequence	= false;	// true : run with dummy values (flag for debugging)
	static int debugLevel 			= 0;
	static final String lockfilename	= "/tmp/SetupWiz.lock";

	final static int StatusError		= 0;
	final static int StatusNormal		= 1;
	final static int StatusCancel		= 2;
	final static int StatusBack			= 3;

	static int exitstatus				= 0;

	public static void main(String args[]) {
		if (debugLevel > 0) {
			System.err.println("Java version :" + System.getProperty("java.version"));
			System.err.println("OS and version :" + System.getProperty("os.name") + " " + System.getProperty("os.version"));
		}

		// for duplicate activate
		try {
			File lockfile = new File(lockfilename);
			// An IOException skips this check, so the wizard still runs without a lock.
			// deleteOnExit removes the file only on a normal JVM exit.
			if (lockfile.exists()) {
				System.exit(exitstatus);
			}
			if (!lockfile.createNewFile()) {
				System.exit(exitstatus);
			}
			lockfile.deleteOnExit();
		}
		catch (IOException e) {
			if (debugLevel > 0) { System.err.println(e); }
		}

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			if (debugLevel > 0) {
				System.err.println("UIManager.setLookAndFeel() error");
			}
		}
		// on the event thread, where the search and submit threads hide their modal dialogs
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new SetupWiz(args);
			}
		});
	}
}
