package com.melrovel.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64编码（RFC 1521 字母表，每行57字节输入即76个字符）
 */
public class BYBASE64Encoder extends BYCharacterEncoder {

    private static final char[] PEM_ARRAY = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };

    @Override
    protected int bytesPerAtom() {
        return 3;
    }

    @Override
    protected int bytesPerLine() {
        return 57;
    }

    /**
     * Writes one atom of 1 to 3 bytes as 4 characters, padding with '='.
     */
    @Override
    protected void encodeAtom(OutputStream outStream, byte[] inData, int off, int len) throws IOException {
        byte a = inData[off];
        byte b = len > 1 ? inData[off + 1] : 0;
        byte c = len > 2 ? inData[off + 2] : 0;
        outStream.write(PEM_ARRAY[(a >>> 2) & 0x3F]);
        outStream.write(PEM_ARRAY[((a << 4) & 0x30) | ((b >>> 4) & 0x0F)]);
        if (len == 1) {
            outStream.write('=');
            outStream.write('=');
            return;
        }
        outStream.write(PEM_ARRAY[((b << 2) & 0x3C) | ((c >>> 6) & 0x03)]);
        if (len == 2) {
            outStream.write('=');
            return;
        }
        outStream.write(PEM_ARRAY[c & 0x3F]);
    }
}
