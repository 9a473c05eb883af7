import javax.swing.JTextArea;

/**
 * A label whose text may hold line breaks ("\n").
 */
public class MultiLineLabel extends JTextArea {

	public MultiLineLabel() {
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
	}
}
