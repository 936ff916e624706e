package com.melrovel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base for encoders that cut the input into line-sized blocks and each block into atoms.
 * Subclasses set both sizes and how an atom is written.
 */
public abstract class BYCharacterEncoder {


    /**
     * Stream that understands "printing"
     */
    protected PrintStream printStream;

    /**
     * Initialize the encoder to write to this stream
     */
    protected void initStream(OutputStream ps) throws IOException {
        // newLine writes through this stream, so initStream must run before the first line break.
        // Each encode call rebinds it to that call's output.
        this.printStream = new PrintStream(ps);
    }

    /**
     * Writes a line break.
     */
    protected void newLine(OutputStream aStream) throws IOException {
        printStream.println();
    }

    /**
     * Reads up to data.length bytes from the stream into the buffer
     * and returns the number of bytes read.
     */
    protected int readBlock(InputStream is, byte[] data) throws IOException {
        // Fewer than data.length bytes come back only when the stream ends, and 0 means it was
        // already exhausted.
        int i;
        for (i = 0; i < data.length; i++) {
            int q = is.read();
            if (q == -1) break;
            data[i] = (byte) q;
        }
        return i;
    }

    protected abstract void encodeAtom(OutputStream outStream, byte[] inData,
                                       int off, int len) throws IOException;

    protected abstract int bytesPerLine();


    public void encode(InputStream inStream, OutputStream outStream)
            throws IOException {
        int j;
        int numBytes;
        // The buffer holds exactly one line of input.
        byte[] tmpbuffer = new byte[bytesPerLine()];

        initStream(outStream);

        while (true) {
            numBytes = readBlock(inStream, tmpbuffer);
            // Empty input writes no prefix and no atoms, only the line suffix.
            if (numBytes == 0) {
                break;
            }
            encodeLinePrefix(outStream, numBytes);
            // The last atom of a block may be short. With 3 bytes per atom and 10 bytes read,
            // atoms start at 0, 3 and 6 with length 3, and at 9 with length 1.
            for (j = 0; j < numBytes; j += bytesPerAtom()) {
                if ((j + bytesPerAtom()) <= numBytes) {
                    encodeAtom(outStream, tmpbuffer, j, bytesPerAtom());
                } else {
                    encodeAtom(outStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // Only the end of the stream yields a short block, so encoding stops here without a
            // line break. A full final block still gets a newline, then the next read returns 0.
            if (numBytes < bytesPerLine()) {
                break;
            } else {
                newLine(outStream);
            }
        }
        encodeLineSuffix(outStream);
    }

    public String encodeBytes(byte data[]) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        try {
            encode(bais, baos);
            // ISO-8859-1 maps each output byte to exactly one char.
            return baos.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    /**
     * encode the prefix for the start of this line. Default
     * is to do nothing.
     */
    protected void encodeLinePrefix(OutputStream aStream, int bytesInLine)
            throws IOException {
    }

    /**
     * encode the suffix for the end of this line. Default
     * is to do nothing.
     */
    protected void encodeLineSuffix(OutputStream aStream)
            throws IOException {
    }

    /**
     * Number of bytes encoded in one atom.
     */
    protected abstract int bytesPerAtom();
}
