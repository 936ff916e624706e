/*
 * Compresses and decompresses whole byte arrays in memory with Deflater and Inflater from
 * java.util.zip, using the zlib format at the default level. decompress expects exactly the bytes
 * that compress produced.
 */
package com.valrovel.xiaoge.file.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 压缩包封装 <br>
 */
public class ZipUtil {

    /**
     * 压缩<br>
     * @param preData 压缩的字节 <br>
     */
    public static byte[] compress(byte[] preData) throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(preData);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(preData.length);
        // finish must come before the loop so that deflate flushes all output and finished
        // eventually turns true. Output is drained 1 KB at a time.
        deflater.finish();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int i = deflater.deflate(buf);
            bos.write(buf, 0, i);
        }
        bos.close();
        byte[] compressed = bos.toByteArray();
        deflater.end();
        return compressed;
    }

    /**
     * 解压缩<br>
     */
    public static byte[] decompress(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buf);
                // A step that produces zero bytes while still needing input or a dictionary means
                // the stream is truncated or needs a preset dictionary. Throwing here stops the
                // loop from spinning forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                bos.write(buf, 0, count);
            }
        } finally {
            // end releases the inflater's native memory even when an exception is thrown.
            inflater.end();
        }
        bos.close();
        byte[] uncompressedData = bos.toByteArray();
        return uncompressedData;
    }
}
