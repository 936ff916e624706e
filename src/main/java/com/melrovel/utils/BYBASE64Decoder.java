package com.melrovel.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * BASE64解码，与 {@link BYBASE64Encoder} 对应；行尾的换行和空白被跳过
 */
public class BYBASE64Decoder extends BYCharacterDecoder {

    private static final byte[] PEM_CONVERT = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            PEM_CONVERT[i] = -1;
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            PEM_CONVERT[alphabet.charAt(i)] = (byte) i;
        }
    }

    @Override
    protected int bytesPerAtom() {
        return 4;
    }

    @Override
    protected int bytesPerLine() {
        return 72;
    }

    /**
     * Reads 4 characters (skipping line breaks and blanks) and writes the 1 to 3 bytes they hold.
     */
    @Override
    protected void decodeAtom(PushbackInputStream input, OutputStream output, int length) throws IOException {
        int first;
        do {
            first = input.read();
            if (first == -1) {
                throw new CEStreamExhausted();
            }
        } while (first == '\n' || first == '\r' || first == ' ' || first == '\t');

        byte[] chars = new byte[4];
        chars[0] = (byte) first;
        int got = readBytes(input, chars, 1, 3);
        if (got != 3) {
            throw new CEFormatException("BASE64Decoder: Not enough bytes for an atom.");
        }
        int a = PEM_CONVERT[chars[0] & 0xFF];
        int b = PEM_CONVERT[chars[1] & 0xFF];
        if (a < 0 || b < 0) {
            throw new CEFormatException("BASE64Decoder: Bad character in atom.");
        }
        output.write((byte) (((a << 2) & 0xFC) | ((b >>> 4) & 0x03)));
        if (chars[2] == '=') {
            return;
        }
        int c = PEM_CONVERT[chars[2] & 0xFF];
        if (c < 0) {
            throw new CEFormatException("BASE64Decoder: Bad character in atom.");
        }
        output.write((byte) (((b << 4) & 0xF0) | ((c >>> 2) & 0x0F)));
        if (chars[3] == '=') {
            return;
        }
        int d = PEM_CONVERT[chars[3] & 0xFF];
        if (d < 0) {
            throw new CEFormatException("BASE64Decoder: Bad character in atom.");
        }
        output.write((byte) (((c << 6) & 0xC0) | (d & 0x3F)));
    }
}
