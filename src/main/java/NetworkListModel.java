import javax.swing.table.DefaultTableModel;

/**
 * The wireless networks that the printer sees: one SSID a row, not editable.
 */
public class NetworkListModel extends DefaultTableModel {

	public NetworkListModel() {
		super(new Object[] { "SSID" }, 0);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
