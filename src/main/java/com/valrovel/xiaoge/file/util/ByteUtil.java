/*
 * Provides byte-array helpers for building and reading binary records: writing values into a
 * buffer at an offset, concatenating, slicing, zero-padding to a block size, hex printing, and
 * converting ints to and from four bytes in either byte order. fill(int) writes little-endian,
 * while toBytes and toInt default to big-endian. A writer and its reader must therefore pick
 * methods with the same byte order.
 */
package com.valrovel.xiaoge.file.util;

import java.io.UnsupportedEncodingException;

/**
 *
 * 字节转换.
 */
public class ByteUtil {

    /**
     * Copies all of in into out starting at offset. out must have room for in.length bytes from
     * there, otherwise arraycopy throws.
     */
    public static void fill(byte[] out, int offset, byte[] in) {
        System.arraycopy(in, 0, out, offset, in.length);
    }

    /**
     * Writes value as four little-endian bytes. For example, 258 becomes 02 01 00 00 at
     * out[offset] through out[offset+3].
     */
    public static void fill(byte[] out, int offset, int value) {
        byte[] inBytes = toBytes4Little(value);
        fill(out, offset, inBytes);
    }

    /**
     * 字符串
     *
     * @param out
     * @param offset
     * @param in     使用 UTF-8 编码
     */
    public static void fill(byte[] out, int offset, String in) {
        //UTF-8
        byte[] inBytes = null;
        // Writes the UTF-8 bytes with no length prefix, so a reader must get the length elsewhere.
        // If encoding failed, only a stack trace would be printed and out would stay unchanged.
        try {
            inBytes = in.getBytes("UTF-8");
            System.arraycopy(inBytes, 0, out, offset, inBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works in two passes: it first sums the lengths to size the result, then copies each array at
     * the running offset k. With no arguments it returns an empty array.
     */
    public static byte[] merge(byte[]... bytes) {
        int len = 0;
        for (int i = 0; i < bytes.length; i++) {
            len = len + bytes[i].length;
        }
        byte[] result = new byte[len];
        int k = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte[] tmp = bytes[i];
            System.arraycopy(tmp, 0, result,
                    k, tmp.length);

            k = k + tmp.length;
        }
        return result;
    }

    public static byte[] mergeBytes(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * 填充.
     *
     * @param input     输入
     * @param blockSize 分块大小
     * @param pad       填充成
     * @return 返回内容
     */
    public static byte[] padding(byte[] input, int blockSize, byte pad) {
        int len = input.length;
        // Rounds len up to a multiple of blockSize. With len 20 and blockSize 16, full is 32 and
        // 12 pad bytes are added. With len 0 or 32, padlen is 0 and the same array is returned,
        // not a copy.
        int full = ((len + blockSize - 1) / blockSize * blockSize);
        int padlen = full - len;
        if (padlen <= 0) {
            return input;
        } else {
            byte[] padded = new byte[full];
            System.arraycopy(input, 0, padded, 0, len);

            for (int i = len; i <= full - 1; i++) {
                padded[i] = pad;
            }
            return padded;
        }
    }


    /**
     * Copies count bytes starting at begin. If begin plus count runs past src.length, arraycopy
     * throws.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    public static byte[] toBytes(int intData) {
        return toBytes4Big(intData);
    }

    /**
     * 以普通形式输出
     *
     * @param bytes 输入的字节
     * @return 字符串中打印方式
     * <p>byte[] bytes = new byte[]{0x12,0x01}<br>
     * ByteUtil.toHexString(bytes);
     */
    public static String toHexString(byte[] bytes) {
        char[] digit = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f after the shift removes the sign extension of negative bytes, so
            // every byte prints as exactly two hex digits. The javadoc example {0x12, 0x01} gives
            // "1201".
            sb.append(digit[(b >> 4) & 0x0f]);
            sb.append(digit[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * byte[] 转 int
     *
     * @see #toInt4Big(byte[])
     */
    public static int toInt(byte[] byteData) {
        return toInt4Big(byteData);
    }


    /**
     * byte[] 转 int
     *
     * @see #toBytes4Big(int)
     * byte[] 高位存高型输出.
     */
    public static int toInt4Big(byte[] bArr) {
        // The first byte is the most significant: {0x00, 0x00, 0x01, 0x02} gives 258. bArr needs
        // at least four bytes.
        return (int)
                ((((bArr[0] & 0xff) << 24)
                        | ((bArr[1] & 0xff) << 16)
                        | ((bArr[2] & 0xff) << 8)
                        | ((bArr[3] & 0xff)) << 0));
    }

    /**
     * byte[] 转 int .
     *
     * @see #toBytes4Little(int)
     */
    public static int toInt4Little(byte[] bArr) {
        return (int)
                ((((bArr[0] & 0xff) << 0)
                        | ((bArr[1] & 0xff) << 8)
                        | ((bArr[2] & 0xff) << 16)
                        | ((bArr[3] & 0xff) << 24)));
    }

    /**
     * int toBytes.
     * byte[]高位型输出
     *
     * @see #toInt4Big(byte[])
     */
    public static byte[] toBytes4Big(int intData) {
        // Index 0 gets the highest byte: 258 gives {0x00, 0x00, 0x01, 0x02}, which toInt4Big turns
        // back into 258.
        byte[] byteData = new byte[4];
        byteData[0] = (byte) ((intData >> 24) & 0xff);
        byteData[1] = (byte) ((intData >> 16) & 0xff);
        byteData[2] = (byte) ((intData >> 8) & 0xff);
        byteData[3] = (byte) ((intData) & 0xff);
        return byteData;
    }

    /**
     * int toBytes.
     * byte[]低位形式输出
     *
     * @see #toInt4Little(byte[])
     */
    public static byte[] toBytes4Little(int intData) {
        // Mirrors toBytes4Big with index 0 holding the lowest byte, and pairs with toInt4Little.
        byte[] byteData = new byte[4];
        byteData[3] = (byte) ((intData >> 24) & 0xff);
        byteData[2] = (byte) ((intData >> 16) & 0xff);
        byteData[1] = (byte) ((intData >> 8) & 0xff);
        byteData[0] = (byte) ((intData) & 0xff);
        return byteData;
    }
}
