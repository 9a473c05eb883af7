import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HexFormat;

/**
 * The link to the printer through the USB bridge (RocketBox), on the loopback port named in
 * WorkFolder/port: "GET oid" answers "OK hex" or "NG", "SET oid hex" "OK" or "NG".
 */
public class USBConnect {

	static boolean MakeFolderError = false;

	SetupWiz wiz;
	File folder;
	Socket socket;
	BufferedReader in;

	public USBConnect(SetupWiz wiz) {
		this.wiz = wiz;
		folder = new File(wiz.conf.get("WorkFolder"));
		if (folder.isDirectory() == false && folder.mkdirs() == false) {
			new MessageDialog("Cannot make the folder " + folder);
			MakeFolderError = true;
			return;
		}
		wiz.currentDevice = new Printer(wiz.conf.get("model"), wiz.conf.getList("SimpleWiz"));
	}

	// An IOException here means that no bridge runs.
	void open() throws IOException {
		String port = Files.readString(new File(folder, "port").toPath()).trim();
		socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port), wiz.bindaddr, 0);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
	}

	void close() {
		try {
			socket.close();
		}
		catch (Exception e) {
			;
		}
	}

	String request(String line) throws IOException {
		socket.getOutputStream().write((line + "\n").getBytes("US-ASCII"));
		String answer = in.readLine();
		if (answer == null) {
			throw new EOFException();
		}
		return answer;
	}

	// null when the printer answers NG
	byte[] get(String oid) throws IOException {
		String answer = request("GET " + oid);
		return answer.startsWith("OK ") ? HexFormat.of().parseHex(answer.substring(3)) : null;
	}

	boolean set(String oid, byte[] value) throws IOException {
		return request("SET " + oid + " " + HexFormat.of().formatHex(value)).equals("OK");
	}
}
