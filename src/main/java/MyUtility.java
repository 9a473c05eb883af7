import java.nio.charset.Charset;

public class MyUtility {

	// The octets as text in the printer's character set.
	public static String getDecodedString(AsnOctets octets, String charset) {
		return new String(octets.value, Charset.forName(charset));
	}
}
