/*
 * Builds the standard Base64 alphabet once in a static block and encodes bytes into padded Base64
 * character arrays with no line breaks.
 */
package app.util;

public class Base64Encoder {
    private static final String lineSeparator;
    private static char[] encodeTable;
    private static byte[] decodeTable;

    static {
        lineSeparator = System.getProperty("line.separator");

        int i;
        int x;
        encodeTable = new char[64];
        x = 0;
        for (i = 'A'; i <= 'Z'; i++) {
            encodeTable[x++] = (char) i;
        }

        for (i = 'a'; i <= 'z'; i++) {
            encodeTable[x++] = (char) i;
        }

        for (i = '0'; i <= '9'; i++) {
            encodeTable[x++] = (char) i;
        }

        encodeTable[x++] = '+';
        encodeTable[x++] = '/';

        // Reverse table for codes 0 to 127: each alphabet character maps to its 6-bit index, and
        // every other code maps to -1.
        decodeTable = new byte[128];
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] in, int iOff, int iLen) {
        // oDataLen counts the characters that carry data, and oLen rounds up to whole 4-character
        // groups. For iLen 5 these are 7 and 8, so one '=' ends the output; for iLen 4 they are 6
        // and 8, giving two.
        int oDataLen = (iLen * 4 + 2) / 3;
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            // A missing second or third byte reads as 0, and its output positions become '='
            // through the oDataLen checks below.
            int i0 = in[ip++] & 0xff;
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >>> 6);
            int o3 = i2 & 63;
            out[op++] = encodeTable[o0];
            out[op++] = encodeTable[o1];
            out[op] = op < oDataLen ? encodeTable[o2] : '=';
            op++;
            out[op] = op < oDataLen ? encodeTable[o3] : '=';
            op++;
        }

        return out;
    }

    public static char[] encode(byte[] in) {
        return encode(in, 0, in.length);
    }

    public static String encodeString(String in) {
        // The string is converted with the platform default charset before encoding.
        return new String(encode(in.getBytes()));
    }
}
