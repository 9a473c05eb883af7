/*
 * Stand-in for the USB bridge program (RocketBox) and the printer behind it, not the real one:
 *   java stubs/RocketBox.java <work folder> <device file>
 * listens on a loopback port written into <work folder>/port. "GET oid" answers "OK hex" from
 * the device file (oid=value, UTF-8) or "NG"; "SET oid hex" stores the value, writes the whole
 * state to <work folder>/printer.properties and answers "OK".
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.Properties;

public class RocketBox {

	public static void main(String[] args) throws IOException {
		Path folder = Files.createDirectories(Path.of(args[0]));
		Properties device = new Properties();
		try (BufferedReader in = Files.newBufferedReader(Path.of(args[1]))) {
			device.load(in);
		}
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Files.writeString(folder.resolve("port"), server.getLocalPort() + "\n");
		System.out.println("RocketBox stand-in listening on port " + server.getLocalPort());
		while (true) {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
				for (String line; (line = in.readLine()) != null; ) {
					String[] word = line.split(" ", 3);
					String answer = "NG";
					if (word[0].equals("GET") && word.length == 2 && device.containsKey(word[1])) {
						answer = "OK " + HexFormat.of().formatHex(device.getProperty(word[1]).getBytes(StandardCharsets.UTF_8));
					}
					else if (word[0].equals("SET") && word.length == 3) {
						device.setProperty(word[1], new String(HexFormat.of().parseHex(word[2]), StandardCharsets.UTF_8));
						try (Writer out = Files.newBufferedWriter(folder.resolve("printer.properties"))) {
							device.store(out, null);
						}
						answer = "OK";
					}
					s.getOutputStream().write((answer + "\n").getBytes(StandardCharsets.US_ASCII));
				}
			}
			catch (IOException | IllegalArgumentException e) {
				System.out.println(e);
			}
		}
	}
}
