/*
 * Provides the skeleton of a line-based decoder. decodeBuffer wraps the input in a
 * PushbackInputStream and runs the buffer prefix hook. It then repeatedly takes a line length from
 * decodeLinePrefix, decodes that line atom by atom through the subclass's decodeAtom, and runs the
 * line suffix hook. The loop has no normal exit and ends only when a hook or decodeAtom throws
 * CEStreamExhausted, after which decodeBufferSuffix runs; decodeString feeds a String through this
 * path.
 */
package com.melrovel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class BYCharacterDecoder {
    /**
     * 返回解码时每个原子的字节数
     */
    protected abstract int bytesPerAtom();

    /**
     * 返回解码时每行的字节数
     */
    protected abstract int bytesPerLine();

    /**
     * 将输入流按缓冲区形式解码
     *
     * @param input  输入流
     * @param output 输出流
     * @throws IOException
     */
    public void decodeBuffer(InputStream input, OutputStream output) throws IOException {
        PushbackInputStream pushbackInput = new PushbackInputStream(input);
        this.decodeBufferPrefix(pushbackInput, output);

        while (true) {
            while (true) {
                try {
                    int lineLength = this.decodeLinePrefix(pushbackInput, output);

                    int offset;
                    // Example with bytesPerAtom 4 and a line length of 10: full atoms are decoded
                    // at offsets 0 and 4, the loop stops at 8, and the last atom has length 2.
                    // With a length of 8, the loop stops at 4 and the last call uses the full 4.
                    for (offset = 0; this.bytesPerAtom() + offset < lineLength; offset += this.bytesPerAtom()) {
                        this.decodeAtom(pushbackInput, output, this.bytesPerAtom());
                    }

                    if (this.bytesPerAtom() + offset == lineLength) {
                        this.decodeAtom(pushbackInput, output, this.bytesPerAtom());
                    } else {
                        this.decodeAtom(pushbackInput, output, lineLength - offset);
                    }

                    this.decodeLineSuffix(pushbackInput, output);
                } catch (CEStreamExhausted exhausted) {
                    this.decodeBufferSuffix(pushbackInput, output);
                    return;
                }
            }
        }
    }

    /**
     * Decodes the given String into an array of bytes and then decodes that using {@link #decodeBuffer(InputStream, OutputStream)}.
     */
    public byte[] decodeString(String text) throws IOException {
        byte[] bytes = new byte[text.length()];
        // Each char becomes one byte that keeps only its low eight bits, so characters above that
        // range lose their high bits.
        text.getBytes(0, text.length(), bytes, 0);
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        this.decodeBuffer(input, output);
        return output.toByteArray();
    }

    protected int readBytes(InputStream input, byte[] buffer, int offset, int length) throws IOException {
        for (int index = 0; index < length; ++index) {
            int value = input.read();
            if (value == -1) {
                // Returns -1 only when nothing was read; a stream that ends partway returns the
                // count read so far.
                return index == 0 ? -1 : index;
            }

            buffer[index + offset] = (byte) value;
        }

        return length;
    }

    protected abstract void decodeAtom(PushbackInputStream input, OutputStream output, int length) throws IOException;

    protected int decodeLinePrefix(PushbackInputStream input, OutputStream output) throws IOException {
        // By default every line is treated as exactly bytesPerLine bytes long.
        return this.bytesPerLine();
    }

    protected void decodeBufferPrefix(PushbackInputStream input, OutputStream output) throws IOException {
    }

    protected void decodeBufferSuffix(PushbackInputStream input, OutputStream output) throws IOException {
    }

    protected void decodeLineSuffix(PushbackInputStream input, OutputStream output) throws IOException {
    }

    public class CEFormatException extends IOException {
        public CEFormatException(String message) {
            super(message);
        }
    }

    /**
     * Signals the end of input to decodeBuffer. As an inner class, it can only be created with an
     * enclosing decoder instance.
     */
    public class CEStreamExhausted extends IOException {
    }
}
