import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The settings file (wdsw.ini). A file that can't be read is named in a message and sets
 * PropertyError.
 */
public class Property extends Properties {

	static boolean PropertyError = false;

	public Property(String filename) {
		PropertyError = !read(filename);
	}

	Property() {
	}

	boolean read(String filename) {
		try {
			Reader in = new InputStreamReader(new FileInputStream(filename), "UTF-8");
			load(in);
			in.close();
			return true;
		}
		catch (IOException e) {
			new MessageDialog("Cannot read " + filename);
			return false;
		}
	}
}
