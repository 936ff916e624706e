/*
 * Decides whether a file, stream or byte array is a JPEG by comparing its first three bytes with
 * the JPEG start signature. isJpegFile opens the file and passes the stream to isJpegStream, which
 * reads it into memory and hands the bytes to isJpegData. Failing to open or read the input gives
 * false.
 */
package com.melrovel.fu.business.face.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 验证文件信息是否合法
 */

public class ImgCheckerUtils {

    private static ImgCheckerUtils instance;

    private ImgCheckerUtils() {
    }

    public static ImgCheckerUtils getInstance() {
        if (instance == null) {
            synchronized (ImgCheckerUtils.class) {
                if (instance == null) {
                    instance = new ImgCheckerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * FF D8 is the JPEG start-of-image marker, and the next FF begins the following marker.
     */
    private final byte[] jpegSignature = new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff};

    /**
     * 输入流转字节数组
     * @param in
     * @return
     */
    private byte[] readStreamToBytes(InputStream in) {

        // A null stream gives an empty array, which isJpegData reports as false.
        if (in == null) return new byte[0];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        int singleRead;
        byte[] data;

        try {
            // Reads in 4096-byte chunks until read returns -1, so the whole content is held in
            // memory even though only three bytes are compared.
            while ((singleRead = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, singleRead);
            }
            data = out.toByteArray();
        } catch (Exception e) {
            data = new byte[0];
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                //  do nothing
            }
        }

        return data;
    }

    /**
     * 判断输入流是否jpeg
     * @param stream
     * @return
     */
    public boolean isJpegStream(InputStream stream) {
        // Does not close the stream, so the caller keeps ownership of it; isJpegFile closes its
        // own stream.
        return isJpegData(readStreamToBytes(stream));
    }


    /**
     * 判断输入文件是否jpeg
     * @param filePath
     * @return
     */
    public boolean isJpegFile(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException fnfe) {
            return false;
        }

        // The stream is closed in finally after the check; an error on close is ignored because
        // the result is already known.
        try {
            return isJpegStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                //  do nothing
            }
        }
    }


    /**
     * 判断数组是否jpeg
     * @param data
     * @return
     */
    public boolean isJpegData(byte[] data) {

        // Fewer than three bytes, such as a 2-byte file, gives false before the comparison.
        if (data == null || data.length < 3) return false;

        byte[] head = new byte[3];
        head[0] = data[0];
        head[1] = data[1];
        head[2] = data[2];

        return Arrays.equals(jpegSignature, head);
    }
}
