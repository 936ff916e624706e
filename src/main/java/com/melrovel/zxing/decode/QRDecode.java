package com.melrovel.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.melrovel.zxing.OnScannerCompletionListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a code from an image file (e.g. one picked from the album).
 */
public class QRDecode {

    /** Images are scaled down so the longer side is at most this many pixels before decoding. */
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes on a background thread; the listener gets the result on the main thread, with a
     * null result when no code was found.
     */
    public static void decodeQR(final String path, final OnScannerCompletionListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = loadBitmap(path);
            final Result result = bitmap == null ? null : decode(bitmap);
            handler.post(() -> {
                if (listener != null) {
                    listener.onScannerCompletion(result, result == null ? null : ResultParser.parseResult(result), bitmap);
                }
            });
        }).start();
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
