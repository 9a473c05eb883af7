/**
 * The messages file named by Language. A file that can't be read is named in a message and
 * sets MessageError.
 */
public class Message extends Property {

	static boolean MessageError = false;

	public Message(String filename) {
		MessageError = !read(filename);
	}

	// "" for an id that the file lacks
	public String getMessage(String id) {
		return getProperty(id, "");
	}
}
