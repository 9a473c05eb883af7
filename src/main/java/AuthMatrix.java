import java.util.Arrays;
import java.util.Vector;

/**
 * Which authentications and encryptions go together, and the page that follows page 4 for
 * each authentication (for Open System and Shared Key, page 4 itself checks the WEP key).
 */
public class AuthMatrix {

	// authentication, its encryptions, its inner authentications, next page
	static final String[][][] MATRIX = {
		{ { "Open System" }, { "None", "WEP" }, {}, { "7" } },
		{ { "Shared Key" }, { "WEP" }, {}, { "7" } },
		{ { "WPA-PSK" }, { "AES", "TKIP" }, {}, { "10" } },
		{ { "WPA2-PSK" }, { "AES", "TKIP" }, {}, { "10" } },
		{ { "PEAP" }, { "AES", "TKIP" }, { "MS-CHAPv2", "GTC" }, { "5" } },
		{ { "EAP-TTLS" }, { "AES", "TKIP" }, { "MS-CHAPv2", "PAP" }, { "5" } },
		{ { "EAP-TLS" }, { "AES", "TKIP" }, {}, { "5" } },
	};

	SetupWiz wiz;

	public AuthMatrix(SetupWiz wiz) {
		this.wiz = wiz;
	}

	// Ad hoc mode (curWLanMode 1) offers only the first two rows.
	public Vector getAuth() {
		Vector auth = new Vector();
		int rows = (wiz.curWLanMode == 1) ? 2 : MATRIX.length;
		for (int i = 0; i < rows; i++) {
			auth.addElement(MATRIX[i][0][0]);
		}
		return auth;
	}

	public Vector getEnc(Object auth) {
		return column(auth, 1);
	}

	public Vector getInAuth(Object auth) {
		return column(auth, 2);
	}

	public int getNextPage(Object auth) {
		return Integer.parseInt((String)column(auth, 3).elementAt(0));
	}

	Vector column(Object auth, int col) {
		Vector items = new Vector();
		for (int i = 0; i < MATRIX.length; i++) {
			if (MATRIX[i][0][0].equals(auth)) {
				items.addAll(Arrays.asList(MATRIX[i][col]));
			}
		}
		return items;
	}
}
