package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;

public final class SmsUtil {

	/**
	 * Ends are exclusive, giving 4, 27, 26 and 25 characters, 82 digits in all. 'z' is in no
	 * range, which lets encodeLength use it as a repeat marker.
	 */
	public static final CharRange[] ranges = {
				new CharRange(' ', '$'),
				new CharRange('%', '@'),
				new CharRange('A', '['),
				new CharRange('a', 'z')
			};

	private static int maxLength = -1;

	/**
	 * Appends the length prefix and the raw text and returns the SMS units of both. src must be
	 * non-null.
	 */
	public static final int encodeString(String src, StringBuffer buffer) {
		String newStr = encodeLength(src.length());
		buffer.append(newStr);
		buffer.append(src);
		return getEncodedLength(new StringBuffer().append(newStr).append(src).toString());
	}

	public static String[] splitString(String str) {
		if (str == null)
			return null;
		// null and single-character input give null; otherwise the string is read as back-to-back
		// prefixed fields.
		if (str.length() == 1)
			return null;

		Vector chunks = new Vector();
		int lenAdv, ebid;
		int[] len = new int[1];
		int i = 0;

		do {
			ebid = decodeLength(str, i, len);
			lenAdv = ebid + len[0];
			if (i + ebid < str.length()) {
				chunks.addElement(str.substring(i + len[0], i + ebid + len[0]));
			} else {
				chunks.addElement(str.substring(i + len[0]));
			}
			i += lenAdv;
		} while (i < str.length());

		String[] temp = new String[chunks.size()];
		chunks.copyInto(temp);
		return temp;
	}

	public static String parseAddress(String uri, boolean b) {
		int sui;
		int eui;

		if ((sui = TextUtils.indexOfAny(uri, 0, "0123456789+")) < 0) {
			return null;
		}

		if (uri.charAt(sui) == '+' && !b) {
			sui++;
		}

		if ((eui = TextUtils.indexOfNone(uri, sui, "0123456789+")) < 0) {
			eui = uri.length();
		}

		return uri.substring(sui, eui);
	}

	public static int getEncodedLength(String src) {
		if (src == null)
			return 0;

		boolean ucs = false;
		int len2 = 0;
		char urchar;
		for (int i = 0; i < src.length(); ++i) {
			urchar = src.charAt(i);
			// Any character above 127 makes the whole text count two units per character;
			// otherwise escaped characters count two and the rest one.
			if (urchar > 127) {
				ucs = true;
				break;
			}
			if (isEscapedChar(urchar)) {
				len2 += 2;
			} else {
				len2++;
			}
		}
		if (ucs) {
			return src.length() * 2;
		}
		return len2;
	}

	public static boolean isEscapedChar(char uc) {
		// These characters need an escape in the GSM 7-bit alphabet.
		return "\f^{}\\[~]|".indexOf(uc) >= 0;
	}

	private static char intToChar(int val) {
		if (val < 0) throw new IllegalArgumentException("int2char: val < 0");
		CharRange r;
		for (int i = 0; i < ranges.length; ++i) {
			r = ranges[i];
			if (val < r.length) {
				return (char)(val + r.start);
			}
			val -= r.length;
		}
		throw new IllegalArgumentException("int2char: val > max possible value");
	}

	private static int charToInt(char val) {
		CharRange r;
		int offset = 0;
		for (int i = 0; i < ranges.length; ++i) {
			r = ranges[i];
			if (val >= r.start && val < r.getEnd()) {
				return val - r.start + offset;
			}
			offset += r.length;
		}
		throw new IllegalArgumentException("char2int: val not in ranges");
	}

	// a length is written as a run of 'z' (each worth the max range) and one final range char
	private static String encodeLength(int len) {
		if (len < 0) throw new IllegalArgumentException("length2str: len < 0");

		int maxRange = getMaxRange();
		StringBuffer buffer = new StringBuffer();
		// With maxRange 81, length 100 becomes "z" plus the digit for 19, which is "z4".
		while (len > maxRange) {
			buffer.append('z');
			len -= maxRange;
		}
		buffer.append(intToChar(len));
		return buffer.toString();
	}

	public static int decodeLength(String str, int index, int[] resultWrapper) {
		int lenadv = 0;
		int res = 0;
		int maxRange = getMaxRange();

		int i;
		for (i = index; i < str.length() && str.charAt(i) == 'z'; ++i) {
			res += maxRange;
			++lenadv;
		}

		if (i == str.length()) throw new
			IllegalArgumentException("decodeLengthFromStr: sequence ends on escape char");

		res += charToInt(str.charAt(i));
		++lenadv;

		if (resultWrapper != null) resultWrapper[0] = lenadv;

		return res;
	}

	private static int getMaxRange() {
		if (maxLength < 0) {
			// Starting from -1 makes this the largest single-digit value: 82 - 1 = 81.
			maxLength = -1;
			for (int i = 0; i < ranges.length; ++i) {
				maxLength += ranges[i].length;
			}
		}
		return maxLength;
	}

	public static String[] listSmsConnections(boolean copy) {
		String[] con = PushRegistry.listConnections(copy);

		if (con.length == 0) {
			return con;

		} else {
			Vector temp = new Vector();
			for (int i = 0; i < con.length; i++) {
				if (con[i].startsWith("sms://")) {
					temp.addElement(con[i]);
				}
			}
			String[] temp2 = new String[temp.size()];
			temp.copyInto(temp2);
			return temp2;
		}
	}

	public static String findFreePort(int sp, int mp, int flags) {
		int temp1 = sp;
		String temp2;

		// a port is free when its server connection opens; one in use or denied throws
		for (; temp1 <= mp; temp1++) {
			try {
				Connector.open("sms://:" + temp1).close();
				break;
			} catch (IOException e) {
			} catch (SecurityException e) {
			}
		}

		if (temp1 > mp) {
			if ((flags & 1) != 0)
				AlertHelper.showError(null, "Невозможно найти доступный порт");
			return null;
		}

		temp2 = "sms://";
		temp2 = temp2.concat(":");
		temp2 = temp2.concat(Integer.toString(temp1));
		return temp2;
	}

}
