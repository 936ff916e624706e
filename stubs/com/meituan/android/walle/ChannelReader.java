// Stand-in for Walle (com.meituan.android.walle): reads the channel JSON from the APK Signing Block (id 0x71777777).
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ChannelReader() {
    }

    /** The channel written into the APK, or null when the file has none or cannot be read. */
    public static ChannelInfo get(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            String channel = object.optString(CHANNEL_KEY, null);
            return channel == null ? null : new ChannelInfo(channel);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirectoryOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        // Footer of the signing block: size (8 bytes) then the 16-byte magic, right before the central directory.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        // Pairs lie between the leading size field and the footer.
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileLength = apk.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentLength = (int) Math.min(0xffff, fileLength - EOCD_MIN_SIZE);
        ByteBuffer tail = read(apk, fileLength - EOCD_MIN_SIZE - maxCommentLength, EOCD_MIN_SIZE + maxCommentLength);
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int eocd = tail.capacity() - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentLength) {
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
