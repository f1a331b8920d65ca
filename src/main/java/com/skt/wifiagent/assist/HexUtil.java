package com.skt.wifiagent.assist;

/**
 * 16진수 변환 유틸리티
 */
public final class HexUtil
{
    private static final char[] HEX_DIGITS =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
        'E', 'F'
    };

    private static String toHex(final byte b)
    {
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
     * @param l 0x 으로 시작하지 않는 16진수
     * @return 10진수 문자열
     */
    private static String hexToDecimal(final String l) {
    	return String.valueOf(Long.parseLong(l, 16));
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
        return (new StringBuffer())
            .append(HEX_DIGITS[word >>> 4 & 0xf])
            .append(HEX_DIGITS[word & 0xf])
            .toString();
    }

    private static String toHex(final byte abyte0[])
    {
        StringBuilder stringbuilder = new StringBuilder(abyte0.length * 2);
        for (int i = 0; i < abyte0.length; i++)
        {
            int j = abyte0[i] & 0xff;
            stringbuilder.append(HEX_DIGITS[j >> 4]);
            stringbuilder.append(HEX_DIGITS[j & 0xf]);
        }
        return stringbuilder.toString();
    }

    private static byte hexCharValue(final char c)
    {
        final byte byte0;
        switch (c)
        {
        case '0':
            byte0 = 0;
            break;

        case '1':
            byte0 = 1;
            break;

        case '2':
            byte0 = 2;
            break;

        case '3':
            byte0 = 3;
            break;

        case '4':
            byte0 = 4;
            break;

        case '5':
            byte0 = 5;
            break;

        case '6':
            byte0 = 6;
            break;

        case '7':
            byte0 = 7;
            break;

        case '8':
            byte0 = 8;
            break;

        case '9':
            byte0 = 9;
            break;

        case 'A':
            byte0 = 10;
            break;

        case 'B':
            byte0 = 11;
            break;

        case 'C':
            byte0 = 12;
            break;

        case 'D':
            byte0 = 13;
            break;

        case 'E':
            byte0 = 14;
            break;

        case 'F':
            byte0 = 15;
            break;

        default:
            byte0 = 0;
            break;
        }
        return byte0;
    }

    private static String toHex2(final int i)
    {
        return (new StringBuffer())
            .append(HEX_DIGITS[i >>> 4 & 0xf])
            .append(HEX_DIGITS[i & 0xf])
            .toString();
    }

    /**
     * @param l 0x 으로 시작하지 않는 10진수
     * @return 대문자 16진수 문자열
     */
    private static String decimalToHex(final String l) {
    	return Long.toHexString(Long.valueOf(Long.parseLong(l))).toUpperCase();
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
        byte byte0 = 0;
        String s1 = s.toUpperCase();
        for (int i = 0; i < s1.length(); i++)
            byte0 = (byte)(byte0 | (hexCharValue(s1.charAt(s1.length() - i - 1)) & 0xf) << i * 4);

        return byte0;
    }

    private static char parseHexChar(final String s)
    {
        char c = '\0';
        String s1 = s.toUpperCase();
        for (int i = 0; i < s1.length(); i++)
            c = (char)(c | (hexCharValue(s1.charAt(s1.length() - i - 1)) & 0xf) << i * 4);

        return c;
    }

    private static short parseHexShort(final String s)
    {
        short word = 0;
        String s1 = s.toUpperCase();
        for (int i = 0; i < s1.length(); i++)
            word |= (hexCharValue(s1.charAt(s1.length() - i - 1)) & 0xf) << i * 4;

        return word;
    }

    private static int parseHexInt(final String s)
    {
        int i = 0;
        String s1 = s.toUpperCase();
        for (int j = 0; j < s1.length(); j++)
            i |= (hexCharValue(s1.charAt(s1.length() - j - 1)) & 0xf) << j * 4;

        return i;
    }

    private static long parseHexLong(final String s)
    {
        long l = 0L;
        String s1 = s.toUpperCase();
        for (int i = 0; i < s1.length(); i++)
            l |= (long)(hexCharValue(s1.charAt(s1.length() - i - 1)) & 0xf) << i * 4;

        return l;
    }

    private static byte[] parseHexBytes(final String s)
    {
        if (s == null || s.length() == 0)
            return null;
        byte abyte0[] = new byte[s.length() / 2];
        for (int i = 0; i < abyte0.length; i++)
            abyte0[i] = (byte)Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);

        return abyte0;
    }

}
