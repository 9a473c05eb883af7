/**
 * An octet string value of the printer.
 */
public class AsnOctets {

	byte[] value;

	public AsnOctets(byte[] value) {
		this.value = value;
	}

	public String toString() {
		return new String(value);
	}
}
