package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Text utility functions.
 */
public final class TextUtils {

    /**
     * Finds the position of the first char that belongs to a set of chars.
     * @param in Input string
     * @param from Starting offset
     * @param chars set of chars to look for
     * @return First index or -1 if none found
     */
    public static int indexOfAny(String in, int from, String chars) {
        // A negative from throws StringIndexOutOfBoundsException; a from at or past the end
        // returns -1. Example: indexOfAny("a,b", 0, ",") returns 1.
        int p = from;
        for (; p < in.length(); p++) {
            char ch = in.charAt(p);
            if (chars.indexOf(ch) >= 0) {
                return p;
            }
        }

        return -1;
    }

    /**
     * Finds the position of the first char that does not belong to a set of chars.
     * @param in Input string
     * @param from Starting offset
     * @param chars set of chars to skip
     * @return First index or -1 if none found
     */
    public static int indexOfNone(String in, int from, String chars) {
        // Example: indexOfNone("  x", 0, " ") returns 2; a string made only of skipped chars
        // returns -1.
        int p = from;
        for (; p < in.length(); p++) {
            char ch = in.charAt(p);
            if (chars.indexOf(ch) < 0) {
                return p;
            }
        }

        return -1;
    }

    /**
     * Reads a single line from a stream, skipping leading line breaks.
     * @param s data stream
     * @return line decoded as UTF-8, or null if it could not be decoded
     * @throws IOException on read failure
     * @throws EOFException when the stream ends
     */
    public static String readLine(DataInputStream s)
            throws IOException, EOFException {
        byte[] buf = new byte[128];
        int pos = 0;
        byte sym;
        // skip empty
        do {
            // The byte widens to int, so bytes 0x80 and above are negative and never match CR or
            // LF, which keeps UTF-8 multi-byte sequences whole.
            sym = s.readByte();
        } while ("\r\n".indexOf(sym) >= 0);

        do {
            // Capacity doubles when full, 128 to 256 to 512, so a line of any length fits.
            if (pos == buf.length) {
                final byte[] grown = new byte[buf.length * 2];
                System.arraycopy(buf, 0, grown, 0, pos);
                buf = grown;
            }
            buf[pos] = sym;
            pos++;
            // A stream ending before CR or LF throws EOFException, so a last line with no
            // terminator is not returned.
            sym = s.readByte();
        } while ("\r\n".indexOf(sym) < 0);

        String ret = null;
        try {
            if (pos > 0) {
                ret = new String(buf, 0, pos, "UTF-8");
            }
        } catch (UnsupportedEncodingException ex) {
            AlertHelper.showError("Input file data decode error", ex);
        }

        return ret;
    }
}
