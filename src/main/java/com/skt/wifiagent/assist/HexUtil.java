/*
 * Converts between numbers and uppercase hexadecimal text, using lookups in HEX_DIGITS in one
 * direction and a per-character switch in the other. The fixed-width toHex overloads write one
 * digit per four bits, from the most significant nibble down. The parseHex helpers fold digits in
 * from the right end of the string, shifting each by four bits per position. hexToDecimal and
 * decimalToHex go through Long parsing instead, and no method keeps state beyond the constant
 * table.
 */
package com.skt.wifiagent.assist;

/**
 * 16진수 변환 유틸리티
 */
public final class HexUtil
{
    /**
     * Index 0 to 15 gives the digit; the letters are uppercase, so every output is uppercase and
     * the parse helpers upper-case their input first.
     */
    private static final char[] HEX_DIGITS =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
        'E', 'F'
    };

    private static String toHex(final byte b)
    {
        // b is sign-extended before the shift, but & 0xf keeps only one nibble: (byte)0xA5 gives
        // "A5", not a negative index.
        return (new StringBuffer())
            .append(HEX_DIGITS[b >>> 4 & 0xf])
            .append(HEX_DIGITS[b & 0xf])
            .toString();
    }

    private static String toHex(final char c)
    {
        return (new StringBuffer())
            .append(HEX_DIGITS[c >>> 12 & 0xf])
            .append(HEX_DIGITS[c >>> 8 & 0xf])
            .append(HEX_DIGITS[c >>> 4 & 0xf])
            .append(HEX_DIGITS[c & 0xf])
            .toString();
    }

    private static String toHex(final int i)
    {
        // Always eight digits in two's complement, so -1 gives "FFFFFFFF".
        return (new StringBuffer())
            .append(HEX_DIGITS[i >>> 28 & 0xf])
            .append(HEX_DIGITS[i >>> 24 & 0xf])
            .append(HEX_DIGITS[i >>> 20 & 0xf])
            .append(HEX_DIGITS[i >>> 16 & 0xf])
            .append(HEX_DIGITS[i >>> 12 & 0xf])
            .append(HEX_DIGITS[i >>> 8 & 0xf])
            .append(HEX_DIGITS[i >>> 4 & 0xf])
            .append(HEX_DIGITS[i & 0xf])
            .toString();
    }

    /**
     * @param hex 0x 으로 시작하지 않는 16진수
     * @return 10진수 문자열
     */
    private static String hexToDecimal(final String hex) {
    	// parseLong with radix 16 accepts either case, so "FF" gives "255"; "FFFFFFFFFFFFFFFF"
    	// exceeds a signed long and throws NumberFormatException.
    	return String.valueOf(Long.parseLong(hex, 16));
    }
    
    @SuppressWarnings("unused")
	private static String toHex(final long l)
    {
        return (new StringBuffer())
            .append(HEX_DIGITS[(int)(l >>> 60 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 56 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 52 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 48 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 44 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 40 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 36 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 32 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 28 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 24 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 20 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 16 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 12 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 8 & 15L)])
            .append(HEX_DIGITS[(int)(l >>> 4 & 15L)])
            .append(HEX_DIGITS[(int)(l & 15L)])
            .toString();
    }

    private static String toHex(final short word)
    {
        // Only the low eight bits are written, so 0x1234 gives "34"; toHex2(short) writes all four
        // digits.
        return (new StringBuffer())
            .append(HEX_DIGITS[word >>> 4 & 0xf])
            .append(HEX_DIGITS[word & 0xf])
            .toString();
    }

    private static String toHex(final byte bytes[])
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff maps the byte to 0 to 255, so value >> 4 is a valid index; byte -1
            // becomes 255 and gives "FF".
            int value = bytes[i] & 0xff;
            sb.append(HEX_DIGITS[value >> 4]);
            sb.append(HEX_DIGITS[value & 0xf]);
        }
        return sb.toString();
    }

    private static byte hexCharValue(final char c)
    {
        final byte value;
        // Lowercase letters and any non-hex character fall to the default and count as 0, so 'G'
        // reads as 0 rather than failing.
        switch (c)
        {
        case '0':
            value = 0;
            break;

        case '1':
            value = 1;
            break;

        case '2':
            value = 2;
            break;

        case '3':
            value = 3;
            break;

        case '4':
            value = 4;
            break;

        case '5':
            value = 5;
            break;

        case '6':
            value = 6;
            break;

        case '7':
            value = 7;
            break;

        case '8':
            value = 8;
            break;

        case '9':
            value = 9;
            break;

        case 'A':
            value = 10;
            break;

        case 'B':
            value = 11;
            break;

        case 'C':
            value = 12;
            break;

        case 'D':
            value = 13;
            break;

        case 'E':
            value = 14;
            break;

        case 'F':
            value = 15;
            break;

        default:
            value = 0;
            break;
        }
        return value;
    }

    private static String toHex2(final int i)
    {
        // Only the low byte is written: 300 (0x12C) gives "2C".
        return (new StringBuffer())
            .append(HEX_DIGITS[i >>> 4 & 0xf])
            .append(HEX_DIGITS[i & 0xf])
            .toString();
    }

    /**
     * @param decimal 0x 으로 시작하지 않는 10진수
     * @return 대문자 16진수 문자열
     */
    private static String decimalToHex(final String decimal) {
    	// A negative input gives the sixteen-digit two's complement form, so "-1" gives
    	// "FFFFFFFFFFFFFFFF"; there are no leading zeros, so "255" gives "FF".
    	return Long.toHexString(Long.parseLong(decimal)).toUpperCase();
    }
    
    private static String toHex2(final short word)
    {
        return (new StringBuffer())
            .append(HEX_DIGITS[word >>> 12 & 0xf])
            .append(HEX_DIGITS[word >>> 8 & 0xf])
            .append(HEX_DIGITS[word >>> 4 & 0xf])
            .append(HEX_DIGITS[word & 0xf])
            .toString();
    }

    private static byte parseHexByte(final String s)
    {
        byte value = 0;
        String upper = s.toUpperCase();
        for (int i = 0; i < upper.length(); i++)
            value = (byte)(value | (hexCharValue(upper.charAt(upper.length() - i - 1)) & 0xf) << i * 4);

        return value;
    }

    private static char parseHexChar(final String s)
    {
        char c = '\0';
        String upper = s.toUpperCase();
        for (int i = 0; i < upper.length(); i++)
            c = (char)(c | (hexCharValue(upper.charAt(upper.length() - i - 1)) & 0xf) << i * 4);

        return c;
    }

    private static short parseHexShort(final String s)
    {
        short value = 0;
        String upper = s.toUpperCase();
        for (int i = 0; i < upper.length(); i++)
            value |= (hexCharValue(upper.charAt(upper.length() - i - 1)) & 0xf) << i * 4;

        return value;
    }

    private static int parseHexInt(final String s)
    {
        int value = 0;
        String upper = s.toUpperCase();
        // Java takes an int shift modulo 32, so a ninth digit from the right shifts by 0 and is
        // ORed into the lowest nibble.
        for (int i = 0; i < upper.length(); i++)
            value |= (hexCharValue(upper.charAt(upper.length() - i - 1)) & 0xf) << i * 4;

        return value;
    }

    private static long parseHexLong(final String s)
    {
        long value = 0L;
        String upper = s.toUpperCase();
        // The cast to long comes before the shift, so up to sixteen digits land in place; a shift
        // of 32 or more on an int would wrap.
        for (int i = 0; i < upper.length(); i++)
            value |= (long)(hexCharValue(upper.charAt(upper.length() - i - 1)) & 0xf) << i * 4;

        return value;
    }

    private static byte[] parseHexBytes(final String s)
    {
        // Returns null, not an empty array, for null or empty input. An odd trailing character is
        // dropped, so "ABC" gives {0xAB}. Integer.parseInt throws on non-hex pairs instead of
        // reading them as 0.
        if (s == null || s.length() == 0)
            return null;
        byte bytes[] = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);

        return bytes;
    }

}
