/*
 * Writes each SMS field as a length prefix followed by raw text and splits such fields back apart;
 * it also counts message units, cuts addresses out of URIs and looks up SMS push connections and
 * free ports.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;

public final class SmsUtil {

	/**
	 * Four ranges give 82 digit characters for values 0 to 81: 0-3 are ' ' to '#', 4-30 are '%' to
	 * '?', 31-56 are 'A' to 'Z' and 57-81 are 'a' to 'y'; 'z' is not a digit and serves as the run
	 * marker.
	 */
	public static final CharRange[] ranges = {
				new CharRange(' ', '$'),
				new CharRange('%', '@'),
				new CharRange('A', '['),
				new CharRange('a', 'z')
			};

	private static int maxRange = -1;

	public static final int encodeString(String src, StringBuffer buffer) {
		String prefix = encodeLength(src.length());
		buffer.append(prefix);
		buffer.append(src);
		// The count covers prefix and text together, so "hello" is written as "&hello" and counts
		// 6 units.
		return getEncodedLength(prefix + src);
	}

	public static String[] splitString(String str) {
		if (str == null)
			return null;
		// null and one-character strings return null; otherwise fields are read until the end, and
		// a length that reaches the end takes the rest of the string.
		if (str.length() == 1)
			return null;

		Vector chunks = new Vector();
		int advance, fieldLength;
		int[] prefixLength = new int[1];
		int i = 0;

		do {
			fieldLength = decodeLength(str, i, prefixLength);
			advance = fieldLength + prefixLength[0];
			if (i + fieldLength < str.length()) {
				chunks.addElement(str.substring(i + prefixLength[0], i + fieldLength + prefixLength[0]));
			} else {
				chunks.addElement(str.substring(i + prefixLength[0]));
			}
			i += advance;
		} while (i < str.length());

		String[] fields = new String[chunks.size()];
		chunks.copyInto(fields);
		return fields;
	}

	public static String parseAddress(String uri, boolean keepPlus) {
		int start;
		int end;

		if ((start = TextUtils.indexOfAny(uri, 0, "0123456789+")) < 0) {
			return null;
		}

		// With keepPlus false, one leading '+' is dropped; if no start is found the result is
		// null, and if no end is found the rest of the string is taken.
		if (uri.charAt(start) == '+' && !keepPlus) {
			start++;
		}

		if ((end = TextUtils.indexOfNone(uri, start, "0123456789+")) < 0) {
			end = uri.length();
		}

		return uri.substring(start, end);
	}

	public static int getEncodedLength(String src) {
		if (src == null)
			return 0;

		boolean ucs = false;
		int length = 0;
		char c;
		for (int i = 0; i < src.length(); ++i) {
			c = src.charAt(i);
			if (c > 127) {
				ucs = true;
				break;
			}
			if (isEscapedChar(c)) {
				length += 2;
			} else {
				length++;
			}
		}
		// Any character above 127 switches the whole string to two units per character; otherwise
		// escaped characters count two and all others one, so "a^b" is 4.
		if (ucs) {
			return src.length() * 2;
		}
		return length;
	}

	public static boolean isEscapedChar(char c) {
		return "\f^{}\\[~]|".indexOf(c) >= 0;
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
		// 100 is written as "z4": one 'z' for 81, then 19 as '4'; 81 itself is just 'y'.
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
		// Each leading 'z' adds 81 and the next character adds its digit value, so "z4" gives 100
		// with a prefix length of 2; a string that ends in 'z' throws.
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
		if (maxRange < 0) {
			// The sum of the range lengths minus one, 81, is the largest value one digit encodes,
			// and it is cached after the first call.
			maxRange = -1;
			for (int i = 0; i < ranges.length; ++i) {
				maxRange += ranges[i].length;
			}
		}
		return maxRange;
	}

	public static String[] listSmsConnections(boolean copy) {
		String[] connections = PushRegistry.listConnections(copy);

		if (connections.length == 0) {
			return connections;

		} else {
			Vector sms = new Vector();
			for (int i = 0; i < connections.length; i++) {
				if (connections[i].startsWith("sms://")) {
					sms.addElement(connections[i]);
				}
			}
			String[] result = new String[sms.size()];
			sms.copyInto(result);
			return result;
		}
	}

	public static String findFreePort(int firstPort, int lastPort, int flags) {
		int port = firstPort;

		// a port is free when its server connection opens; one in use or denied throws
		for (; port <= lastPort; port++) {
			try {
				Connector.open("sms://:" + port).close();
				break;
			} catch (IOException e) {
			} catch (SecurityException e) {
			}
		}

		if (port > lastPort) {
			if ((flags & 1) != 0)
				AlertHelper.showError(null, "Невозможно найти доступный порт");
			return null;
		}

		return "sms://:" + port;
	}

}
