/*
 * Composes a screen-sized share image in the background: a main picture scaled to a square across
 * the width and centred vertically, with a QR code and a caption in the bottom-right corner. The
 * first execute argument gives the main image and the optional second gives the QR code, each as a
 * Bitmap or a URL string. A missing QR code falls back to a bundled drawable. On the main thread,
 * the listener hears onPrepare before the work starts, then onComplete with the bitmap, or with
 * null when no main image was obtained.
 */
package com.melrovel.design.image_task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;

import com.melrovel.design.R;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@NBSInstrumented
public class CompositeShareImageAsyncTask extends AsyncTask {

    private Bitmap mainBitmap;
    private Bitmap codeBitmap;

    private Context context;

    /**
     * Used without a null check in onPreExecute and onPostExecute, so it must be non-null.
     */
    private CompositeListener listener;


    public CompositeShareImageAsyncTask(Context context, CompositeListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Reference width in pixels against which the margin and offset constants are expressed.
     */
    private final int SCALE_WIDTH = 1080;

    //外边框宽度
    private final int sideMargin = 10;
    // 顶部间距
    private final int topMargin = 10;

    /**
     * Scales a length given for a 1080-pixel-wide layout to the actual width; on a 720-pixel
     * screen, 36 becomes 720*36/1080 = 24, and integer division truncates any fraction.
     */
    private int scaleToScreen(int screenWidth, int value){
        return screenWidth * value / SCALE_WIDTH;
    }


    protected Bitmap composeImage(Object... objects){
        if (objects.length > 0){
            Object mainImage = objects[0];
            if (mainImage instanceof Bitmap){
                mainBitmap = (Bitmap) mainImage;
            }else if (mainImage instanceof String){
                mainBitmap = ImageLoader.getInstance().loadImageSync((String) mainImage);
            }
            if (objects.length > 1){
                Object codeImage = objects[1];
                if (codeImage instanceof Bitmap){
                    codeBitmap = (Bitmap) codeImage;
                }else if (codeImage instanceof String){
                    codeBitmap = BYDownloadHelper.downloadBitmap((String) codeImage);
                }
            }
        }
        // Reached both when no second argument was given and when it could not be loaded; the
        // decoded resource is copied as a mutable ARGB_8888 bitmap.
        if (codeBitmap == null){
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qrcode);
            codeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap resultMap = Bitmap.createBitmap(BYSystemHelper.getScreenWidth(context),BYSystemHelper.getScreenHeight(context), Bitmap.Config.ARGB_8888);
        resultMap.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(resultMap);

        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        int width = resultMap.getWidth();
        int height = resultMap.getHeight();
        // Square side for the main image: the width minus a scaled margin on each side, e.g. 720 -
        // 6 - 6 = 708.
        int mainWidth = width - scaleToScreen(width, sideMargin) - scaleToScreen(width, sideMargin);

        try {
            if (mainBitmap != null && codeBitmap != null){
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                mainBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                // The main image goes through a PNG encode and decode round trip, then is
                // stretched to mainWidth by mainWidth regardless of its aspect ratio.
                Bitmap scaledMainBitmap = Bitmap.createScaledBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length), mainWidth, mainWidth, true);
                outputStream.close();
                // Left edge at the scaled margin; the top is chosen so the square sits in the
                // vertical centre.
                canvas.drawBitmap(scaledMainBitmap, scaleToScreen(width,sideMargin), height/2-scaledMainBitmap.getHeight()/2, null);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);

                paint.setColor(Color.parseColor("#7f4395"));
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.RIGHT);
                // Text size is in raw pixels and is not passed through scaleToScreen.
                paint.setTextSize(40);
                String shareText = "长按识别二维码";
                // Right-aligned, so x is the caption's right edge; the baseline sits 60 layout
                // pixels above the bottom.
                canvas.drawText(shareText, width-scaleToScreen(width,36), height-scaleToScreen(width,60), paint);
                ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream();
                codeBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream2);
                // The QR code is scaled to a square whose side equals the caption's measured
                // width, so the two line up.
                Bitmap mCodeBitmap = Bitmap.createScaledBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(outputStream2.toByteArray(), 0, outputStream2.toByteArray().length),(int)paint.measureText(shareText),(int)paint.measureText(shareText),true);
                // Its right edge matches the caption's, and its bottom sits 106 layout pixels
                // above the screen bottom, leaving room for the caption beneath.
                canvas.drawBitmap(mCodeBitmap, width-mCodeBitmap.getWidth()-scaleToScreen(width,36), height-mCodeBitmap.getHeight()-scaleToScreen(width,106), null);

            }else{
                // Without a main image no composite is produced and the listener gets null.
                resultMap = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultMap = null;
        }
        return resultMap;
    }


    protected void deliverResult(Bitmap bitmap) {
        listener.onComplete(bitmap);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return composeImage(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground returns only what composeImage gives, a Bitmap or null.
        deliverResult((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {
        listener.onPrepare();
    }

    public interface CompositeListener{
        void onPrepare();
        void onComplete(Bitmap bitmap);
    }
}
