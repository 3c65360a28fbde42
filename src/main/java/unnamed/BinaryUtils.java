/*
 * Byte-level helpers: little-endian int and short packing into arrays, string round-tripping
 * through DataOutputStream.writeUTF and readUTF, and a character uppercasing step with extra
 * handling for Latin-1 and Cyrillic ranges.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BinaryUtils {
	public static char toUpper(char c) {
		char c1 = Character.toUpperCase(c);
		// Applies only when toUpperCase left c1 in a lowercase range: a-z and U+0430..U+044F drop
		// by 32 (U+0430 becomes U+0410), U+0450..U+045F drop by 80 (U+0451 becomes U+0401), and
		// the listed Latin-1 ranges drop by 32 (U+00E0 becomes U+00C0).
		if((c1 >= 'a' && c1 <= 'z') ||
		   (c1 >= '\u00df' && c1 <= '\u00f6') ||
		   (c1 >= '\u00f8' && c1 <= '\u00ff') ||
		   (c1 >= '\u0430' && c1 <= '\u045f')) {
			if(c1 > 'z' && (c1 < '\u0430' || c1 > '\u044f')) {
				if(c1 > '\u042f')
					c1 -= 80;
				else
					c1 -= 32;
			}
			else
				c1 -= 32;
		}
		
		return c1;
	}
	
	public static byte[] intToBytes(int v) {
		byte[] ret = new byte[4];
		// Least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		ret[0] = (byte)(v & 0xff);
		ret[1] = (byte)((v & 0xff00) >> 8);
		ret[2] = (byte)((v & 0xff0000) >> 16);
		ret[3] = (byte)((v & 0xff000000) >> 24);
		return ret;
	}
	
	public static void writeInt(int value, byte[] dest, int offset) {
		dest[offset + 0] = (byte)(value & 0xff);
		dest[offset + 1] = (byte)((value & 0xff00) >> 8);
		dest[offset + 2] = (byte)((value & 0xff0000) >> 16);
		dest[offset + 3] = (byte)((value & 0xff000000) >> 24);
	}
	
	public static int readInt(byte[] bytes, int offset) {
		// Needs four bytes from offset, otherwise throws; reassembles the order written by
		// intToBytes and writeInt.
		if(bytes.length - offset < 4) {
			throw new RuntimeException("Wrong array size. Can't convert to integer.");
		}
		return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
	}
	
	public static void writeShort(short value, byte[] dest, int offset) {
		dest[offset + 0] = (byte)(value & 0xff);
		dest[offset + 1] = (byte)((value & 0xff00) >> 8);
	}
	
	public static short readShort(byte[] bytes, int offset) {
		if(bytes.length - offset < 2) {
			throw new RuntimeException("Wrong array size. Can't convert to short.");
		}
		return (short)((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8);
	}

	/** преобразует строку в набор байтов */
	public static byte[] stringToBytes(String v) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(buffer);
		byte[] data = null;

		try {
			// Output is a two-byte length followed by modified UTF-8, the format bytesToString
			// reads back; if writeUTF fails, data stays null and null is returned.
			output.writeUTF(v);
			data = buffer.toByteArray();

			output.close();
			buffer.close();
		}
		catch(IOException e) {
			return data;
		}

		return data;
	}
		
	public static String bytesToString(byte[] data) {
        // Null input gives an empty string, while a read failure leaves value null.
        if(data == null)
            return new String();

		String value = null;

		try {
			ByteArrayInputStream buffer = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(buffer);
			value = input.readUTF();

			input.close();
			buffer.close();
		}
		catch(IOException e) {
		}

		return value;
	}
}
