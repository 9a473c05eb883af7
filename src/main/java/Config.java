import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The wizard's settings: the key=value arguments and the entries of the ini file.
 */
public class Config {

	Hashtable table = new Hashtable();

	public void set(String[] args) {
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) {
				set(args[i].substring(0, eq), args[i].substring(eq + 1));
			}
		}
	}

	public void set(Property prop) {
		table.putAll(prop);
	}

	public void set(String key, String value) {
		table.put(key, value);
	}

	// "" when the key is absent
	public String get(String key) {
		Object value = table.get(key);
		return (value == null) ? "" : value.toString();
	}

	public boolean hasConfig(String key) {
		return table.containsKey(key);
	}

	public boolean isDebug() {
		return get("DebugMode").equals("true");
	}

	public boolean isTitle() {
		return get("Title").equals("true");
	}

	public int getInitialX() {
		return getInt("InitialX");
	}

	public int getInitialY() {
		return getInt("InitialY");
	}

	// -1 when the key is absent or not a number
	int getInt(String key) {
		try {
			return Integer.parseInt(get(key).trim());
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	// The items of a comma list, such as SimpleWiz.
	public Vector getList(String key) {
		Vector list = new Vector();
		StringTokenizer st = new StringTokenizer(get(key), ",");
		while (st.hasMoreTokens()) {
			list.addElement(st.nextToken().trim());
		}
		return list;
	}

	// The channels of a regulatory domain code such as "US".
	public Vector getAvChannel(String code) {
		return getList("Channel_" + code);
	}
}
