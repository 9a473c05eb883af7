import java.util.Hashtable;
import java.util.Vector;

/**
 * The printer being set up: its model, the keys the user typed, and the values read from it
 * or written to it, by oid.
 */
public class Printer {

	String model;
	boolean useSimpleWiz;
	String NetworkKey = "";
	String ConfirmKey = "";
	String UserID = "";
	String UserPW = "";
	String UserConfirmPW = "";

	Hashtable values = new Hashtable();

	public Printer(String model, Vector simpleWizModels) {
		this.model = model;
		useSimpleWiz = simpleWizModels.contains(model);
	}

	// null when the printer has no such value
	public Object getValue(String oid) {
		return values.get(oid);
	}

	public void setValue(String oid, Object value) {
		values.put(oid, value);
	}
}
