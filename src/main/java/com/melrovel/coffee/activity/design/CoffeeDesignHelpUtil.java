/*
 * Prepares a coffee-cup design: it makes user photos ready for upload, renders placeholder text
 * into transparent PNGs in two downloaded fonts, writes share images to a cache folder, and builds
 * the layer and transform data that describe the design. A photo goes through prepareImage, which
 * either downsamples it in decodeSampled or only rotates it in rotateImageFile; both apply the
 * EXIF rotation and write the result into one temporary directory. Font state is shared: loadFonts
 * sets the two font names and paths, and loadTypeface, getFontPath and renderTextImage read them,
 * so fonts must finish downloading before text images are rendered. setSizes must store positive
 * sizes before buildImageDesign or isInsideBounds runs, because both divide by or measure against
 * them. applyUploadConfig overwrites the static limits that prepareImage and decodeSampled read.
 */
package com.melrovel.coffee.activity.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;

import com.melrovel.coffee.model.CoffeeDesignInfoBean;
import com.melrovel.coffee.model.CoffeeLayerInfoBean;
import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.coffee.model.LayerDataBean;
import com.melrovel.coffee.model.TransformData;
import com.melrovel.coffee.printutil.FontResourceDownload;
import com.melrovel.coffee.printutil.ModelMessage;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.PhotoUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 咖啡设计页辅助工具：图片处理、字体图片生成及设计数据组装
 */
@NBSInstrumented
public class CoffeeDesignHelpUtil {

    /**
     * Pixel size of the main layer content, passed by buildDesign to createLayer; text layers also
     * use it to compute their centering offset.
     */
    public int canvasWidth,canvasHeight;
    String extraPath;
    public String firstFontName = "";
    public String secondFontName = "";
    // 当前选中的字体，文字图片及输入框按它显示
    public String selectedFontName = "";
    /**
     * Created on the first loadFonts call and reused afterwards, so its listener keeps the
     * activity and runnables from that first call.
     */
    private FontResourceDownload fontDownloader;
    /**
     * The download listener first sets these to font files. generateFontImagesAsync later
     * overwrites them with the paths of the rendered text PNGs.
     */
    private String firstFontPath,secondFontPath;
    /**
     * Set by initFontImageDir before any text image is written into it.
     */
    private String fontImageDir;
    public String shareJpgPath = "";//分享jpg路径
    public String sharePngPath;//png路径
    public String currentImagePath = "";
    /**
     * The last placeholder text handed to generateFontImagesAsync.
     */
    String placeholder = "";
    private ModelMessage modelMessage = new ModelMessage();
    /**
     * Translation passed for the main layer when buildDesign assembles the design.
     */
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Written by renderTextImage: cupWidth divided by the measured text width when the text is
     * wider than the cup, otherwise 1.
     */
    float textScale = 1;
    /**
     * Resolved lazily by rotateImageFile or decodeSampled; while it is null, deleteTempDir does
     * nothing.
     */
    private String tempDirPath = null;
    /**
     * These three limits are static, so all instances share them, and applyUploadConfig overwrites
     * them.
     */
    static int jpegQuality = 75;
    static int maxDimension = 2048;
    /**
     * While this stays 0, any file with a nonzero length counts as too large in prepareImage and
     * goes through decodeSampled.
     */
    static int maxFileSize = 0;
    /**
     * Extra photo, QR code and barcode layers that buildDesign appends after the main layer, in
     * list order.
     */
    public ArrayList<CoffeeModelInfoBean.ImageBean> imageBeans;
    /**
     * Stored by setSizes and used as divisors in buildDesign, so they must be positive before a
     * design is built.
     */
    private int designSize,imageSize,qrcodeSize,barcodeSize;
    public String designName;
    /**
     * getTextSize iterates this list, so it must be non-null before text images are rendered.
     */
    ArrayList<CoffeeModelInfoBean.FontBean> fontBeans;

    /**
     * A bounds-only decode reads just the image header, so no pixels are allocated. A file that
     * cannot be decoded leaves outMimeType null.
     */
    private String getMimeType(String filePath){
        String mimeType = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            mimeType = options.outMimeType;// e.g : image/png
        }catch (Exception e){
            e.printStackTrace();
        }
        return mimeType;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored orientations, a missing tag and
     * an unreadable file all give 0.
     */
    private static int getExifRotation(String imgPath){
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if( exif !=null){
            int  selectedImageOrientation= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  ExifInterface.ORIENTATION_NORMAL);
            if (selectedImageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            else if (selectedImageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            else if (selectedImageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        }
        return 0;
    }

    /**
     * 上传对照片做处理
     * @param photoUrl 相片路径
     * @return 原文件或者旋转后的文件路径
     */
    private String rotateImageFile(String photoUrl) {
        // Does work only when EXIF reports a rotation; otherwise the original path comes back
        // unchanged.
        int rotateDegree = getExifRotation(photoUrl);
        if (rotateDegree != 0) {
            // The temporary folder sits under external app files when external storage is usable,
            // otherwise under internal files.
            if (tempDirPath == null) {
                File tempDir;
                if (isExternalStorageAvailable()) {
                    tempDir = new File(MelrovelApplication.getAppContext().getExternalFilesDir(null), "temporary");
                } else {
                    tempDir = new File(MelrovelApplication.getAppContext().getFilesDir(), "temporary");
                }
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                tempDirPath = tempDir.getAbsolutePath();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            String mimeType;
            Bitmap srcBitmap = null;
            Bitmap bitmap;
            try {
                srcBitmap = NBSBitmapFactoryInstrumentation.decodeFile(photoUrl, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If decoding fails, the original path is returned. The rotation is nonzero, so
            // rotateBitmap returns a new bitmap and the source can be recycled.
            if (srcBitmap != null) {
                mimeType = options.outMimeType;
                bitmap = rotateBitmap(rotateDegree, srcBitmap);
                srcBitmap.recycle();
                if (bitmap != null) {
                    // Keeps the leading slash of the file name: "/x/DCIM/a.jpg" becomes
                    // tempDirPath + "/a.jpg". The new path is returned even if compressToFile
                    // fails to write it.
                    photoUrl = tempDirPath + photoUrl.substring(photoUrl.lastIndexOf("/"));
                    compressToFile(bitmap, photoUrl, mimeType, jpegQuality);
                }
            }
        }
        return photoUrl;
    }
    /**
     * Requires at least two FontBeans, because get(0) and get(1) are read. The names are set
     * before startDownload, so the listener reads the current names when it fires, and the
     * callbacks are posted to the UI thread.
     */
    void loadFonts(final Activity activity, ArrayList<CoffeeModelInfoBean.FontBean> fontBeans, final Runnable successRun, final Runnable failRun){
        if(fontDownloader == null) {
            fontDownloader = new FontResourceDownload(fontBeans);
            fontDownloader.listener = (download, isSuccess) -> {
                if (isSuccess) {
                    firstFontPath = fontDownloader.fontPaths.get(firstFontName);
                    secondFontPath = fontDownloader.fontPaths.get(secondFontName);
                    if (successRun != null) {
                        activity.runOnUiThread(successRun);
                    }
                } else if (failRun != null) {
                    activity.runOnUiThread(failRun);
                }
            };
        }
        firstFontName = fontBeans.get(0).fontName;
        secondFontName = fontBeans.get(1).fontName;
        fontDownloader.startDownload(activity);
    }

    /**
     * Enables the view's drawing cache and returns the cache bitmap, which belongs to the view and
     * may be null if the view has not been laid out.
     */
    public Bitmap getViewBitmap(View v){
        if (!v.isDrawingCacheEnabled()){
            v.setDrawingCacheEnabled(true);
        }
        return v.getDrawingCache();
    }

    /**
     * Any name other than secondFontName falls back to the first path. After
     * generateFontImagesAsync this returns a rendered text image rather than a font file.
     */
    String getFontPath(String font){
        if( font.equals(secondFontName)){
            return secondFontPath;
        }
        return firstFontPath;
    }

    /**
     * The limit is 10 * 1024 * 1024 = 10,485,760 bytes. An empty path or a read failure gives
     * false.
     */
    boolean isFileTooLarge(String filePath){//文件过大判定为超过10M
        if( TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        long fileLen = 0;
        try {
            fileLen = getFileLength(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileLen > 10 * 1024 * 1024;
    }

    /**
     * Any name other than secondFontName loads the first font. On failure it returns null and
     * deletes the file registered under the requested name.
     */
    public Typeface loadTypeface(String fontName) {
        Typeface typeface = null;
        try{
            if(fontName.equals(secondFontName)) {
                typeface = Typeface.createFromFile(fontDownloader.fontPaths.get(secondFontName));
            }else{
                typeface = Typeface.createFromFile(fontDownloader.fontPaths.get(firstFontName));
            }
        }catch (Exception e){
            e.printStackTrace();
            File file = new File(fontDownloader.fontPaths.get(fontName));
            if(file.exists()){
                file.delete();
            }
        }
        return typeface;
    }

    /**
     * Scales the cup to 380x598 and draws it on a 750x750 white square at (185,76). That centers
     * it: (750-380)/2 = 185 and (750-598)/2 = 76.
     */
    public Bitmap composeOnWhite(Bitmap base){
        Bitmap cupBm = Bitmap.createScaledBitmap(base,380,598,true);
        Bitmap output = Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0xff,0xff,0xff,0xff);
        canvas.drawBitmap(cupBm,185,76,null);
        return output;
    }

    /**
     * True when external storage is mounted, or when the primary external storage is not
     * removable.
     */
    boolean isExternalStorageAvailable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable();
    }
    /**
     * A point lying on an axis (a zero component) never counts as being in the same quadrant.
     */
    private boolean isSameQuadrant(PointF a, PointF b){//是否同象限，不包括坐标轴
        return ((a.x > 0 && b.x > 0) || (a.x < 0 && b.x < 0))
                && ((a.y > 0 && b.y > 0) || (a.y < 0 && b.y < 0));
    }

    /**
     * Acts only on a view that is not already visible. It fades in over 300 ms, waits 2800 ms,
     * fades out over 300 ms and then sets GONE. If hideView runs in the meantime, the fade-out is
     * skipped.
     */
    void showFadeHint(final View tv){
        if( tv.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(300);
            tv.startAnimation(alphaAnimation);
            tv.setVisibility(View.VISIBLE);
            tv.postDelayed(() -> {
                if (tv.getVisibility() == View.VISIBLE) {
                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
                    alphaAnimation1.setFillAfter(true);
                    alphaAnimation1.setDuration(300);
                    tv.startAnimation(alphaAnimation1);
                    tv.postDelayed(() -> tv.setVisibility(View.GONE), 300);
                }
            }, 1000 + 1800);
        }
    }

    public void cancelDownload(){
        if(fontDownloader != null){
            fontDownloader.cancel();
        }
    }

    public void clearCurrentImage(){
        currentImagePath = "";
    }

    /**
     * 对相片做处理
     * @return 原文件，压缩好的文件以及处理好的文件路径
     */
    public String prepareImage(@NonNull String photoUrl){//超过文件大小上限 或 分辨率超出上限
        File file = new File(photoUrl);
        long fileLen = 0;
        try {
            fileLen = getFileLength(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(photoUrl, options);
        int imgWidth = Math.min(options.outWidth,options.outHeight);
        if( fileLen > maxFileSize || imgWidth > maxDimension){
            return decodeSampled(photoUrl,options, imgWidth);
        }else { //梳理竖向照片旋转
            return rotateImageFile(photoUrl);
        }
    }

    /**
     * Measures the view with exact specs, lays it out at the origin and draws it onto a
     * transparent ARGB bitmap. This changes the view's own layout.
     */
    public Bitmap viewToBitmap(View v,int width,int height){
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth,measuredHeight);
        v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.TRANSPARENT);
        v.draw(c);
        return b;
    }
    /**
     * Draws an opaque white circle. SRC_IN then keeps the source pixels only inside it, with the
     * source stretched to size x size. The result is always rescaled to 400x400.
     */
    public Bitmap toCircle(Bitmap src,int size){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(size,size,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(0xffffffff);
        // The shift floors odd sizes. Size 301 gives a radius of 150, so the last pixel row and
        // column fall outside the circle.
        float radius = size>>1;
        canvas.drawCircle(radius,radius,radius,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rectSrc=new Rect(0,0,  src.getWidth(),  src.getHeight());
        Rect rectDest=new Rect(0,0,  output.getWidth(),  output.getHeight());
        canvas.drawBitmap(src, rectSrc, rectDest, paint);
        return Bitmap.createScaledBitmap(output,400,400,true);
    }

    private float slope(PointF a, PointF b){
        return (a.y - b.y) / (a.x - b.x);
    }

    /**
     * Null or non-numeric input returns defValue.
     */
    private float parseFloatOr(String fStr,float defValue){
        float result = defValue;
        try {
            result = Float.parseFloat(fStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes coffee<millis>.png at quality 100, or .jpg at quality 75. It returns "" for a null
     * bitmap, an existing file or an IO error. With clearCache set, an existing folder is emptied
     * first.
     */
    public String saveShareImageFormat(@NonNull Context context, Bitmap bitmap, boolean png, boolean clearCache){
        if( bitmap == null){
            return "";
        }
        File shareImgDir;
        if (isExternalStorageAvailable()){
            shareImgDir = new File(context.getExternalCacheDir() + "/shareImage");
        }else{
            shareImgDir = new File(context.getCacheDir() + "/shareImage");
        }
        if (!shareImgDir.exists()) {
            shareImgDir.mkdirs();
        }else if(clearCache){
            FileUtil.clearDirectory(shareImgDir);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if(png){
            stringBuilder.append("coffee");
            stringBuilder.append(System.currentTimeMillis());
            stringBuilder.append(".png");
        }else{
            stringBuilder.append("coffee");
            stringBuilder.append(System.currentTimeMillis());
            stringBuilder.append(".jpg");
        }
        String fileName = stringBuilder.toString();
        File shareImg = new File(shareImgDir,fileName);
        FileOutputStream fileOutputStream = null;
        String filePath = "";
        try {
            // createNewFile returns false if a file with this name already exists, as happens with
            // two calls in the same millisecond; the result is then "".
            if (shareImg.createNewFile()) {
                fileOutputStream = new FileOutputStream(shareImg);
                if(png){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                }
                filePath = shareImg.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled only when the stream was opened, so the caller must not use
            // it after a successful save.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Same as saveShareImageFormat, but always writes JPEG at quality 100.
     */
    public String saveShareImage(@NonNull Context context, Bitmap bitmap, boolean clearCache){
        if( bitmap == null){
            return "";
        }
        File shareImgDir;
        if (isExternalStorageAvailable()){
            shareImgDir = new File(context.getExternalCacheDir() + "/shareImage");
        }else{
            shareImgDir = new File(context.getCacheDir() + "/shareImage");
        }
        if (!shareImgDir.exists()) {
            shareImgDir.mkdirs();
        }else if(clearCache){
            FileUtil.clearDirectory(shareImgDir);
        }
        String fileName = "coffee" + System.currentTimeMillis() + ".jpg";
        File shareImg = new File(shareImgDir,fileName);
        FileOutputStream fileOutputStream = null;
        String filePath = "";
        try {
            if (shareImg.createNewFile()) {
                fileOutputStream = new FileOutputStream(shareImg);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                filePath = shareImg.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    public void processPhoto(Context context, boolean jpg, String path) {

        // Only the field for the chosen format is updated. The source file is deleted afterwards
        // whether or not the save succeeded.
        Bitmap bm = PhotoUtils.decodeBitmap(path, 1);
        if (jpg) { //生成jpg
            shareJpgPath = saveShareImageFormat(context, bm,false,false);
        } else { //生成带透明通道的png
            sharePngPath = saveShareImageFormat(context, bm,true,false);
        }
        File origin = new File(path);
        if( origin.exists()){
            origin.delete();
        }
    }

    /**
     * Same geometry as composeOnWhite, but on a fully transparent background, which keeps the
     * alpha for PNG output.
     */
    public Bitmap composeTransparentCard(Bitmap base){
        Bitmap cupBm = Bitmap.createScaledBitmap(base,380,598,true);
        Bitmap output = Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0x00,0x00,0x00,0x00);
        canvas.drawBitmap(cupBm,185,76,null);
        return output;
    }

    /**
     * A URI with an authority is resolved by reading the DATA column through a CursorLoader,
     * synchronously on the calling thread. Without an authority the URI's own path is used. If no
     * row or column is found, it returns "".
     */
    String getPathFromUri(Uri contentUri, Activity mContext) {
        String res = "";
        if(!TextUtils.isEmpty(contentUri.getAuthority())) {
            CursorLoader loader = new CursorLoader(mContext, contentUri, null, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        res = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }

        }else{
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * Runs on the shared thread pool. It clears the image folder, renders the placeholder in both
     * fonts, stores the paths in the font path fields, and then posts the callback to the UI
     * thread. textScale ends up holding the value from the second font.
     */
    void generateFontImagesAsync(Activity context, int cupWidth, @NonNull String placeholder, Runnable callback){
        BYVolleyHelper.getThreadPool().execute(() -> {
            initFontImageDir(context);
            this.placeholder = placeholder;
            firstFontPath = renderTextImage(context,cupWidth,placeholder,firstFontName);
            secondFontPath = renderTextImage(context,cupWidth,placeholder,secondFontName);
            context.runOnUiThread(callback);
        });
    }

    /**
     * Clears the folder on every call, so only the images from the latest render remain.
     */
    private void initFontImageDir(Context context){
        if (isExternalStorageAvailable()){
            fontImageDir = context.getExternalCacheDir().getAbsolutePath() + "/coffeeFontImage";
        }else{
            fontImageDir = context.getCacheDir().getAbsolutePath() + "/coffeeFontImage";
        }
        File fontDirFile = new File(fontImageDir);
        if( ! fontDirFile.exists() ){
            fontDirFile.mkdirs();
        }
        FileUtil.clearDirectory(fontDirFile);
    }

    /**
     * Example: with cupWidth 600 and a measured width of 800, the bitmap is 800 wide, textScale is
     * 0.75, and the height is (int)(800*68/95 + .5) = 573. Text narrower than the cup gets the
     * full cupWidth.
     */
    private String renderTextImage(Context context, int cupWidth, @NonNull String content, String font){
        float textSize = getTextSize(context,content,font);
        // The text size in pixels is scaled by the fixed ratio 561.0236/cupWidth, the same factor
        // buildDesign uses with designSize.
        TextPaint textPaint = createTextPaint(font,textSize * 561.0236f / cupWidth);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textWidth = (int)(textPaint.measureText(content + "aaaa") + .5f);//避免过于紧凑
        int textHeight;
        int originWidth = textWidth;
        textWidth = Math.max(cupWidth,textWidth);
        if(originWidth > cupWidth){
            textScale = cupWidth * 1f / originWidth;
        }else{
            textScale = 1;
        }
        textHeight = (int) ( textWidth * 68f / 95f + .5f);
        float baseLineOffset = Math.abs(fontMetrics.descent);
        Bitmap textBitmap = Bitmap.createBitmap(textWidth,textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawARGB(0x00,0x00,0x00,0x00);
        // The paint is center-aligned, so x is the horizontal center. The baseline sits at the
        // vertical middle plus the descent.
        canvas.drawText(content,textWidth>>1,(textHeight>>1) + baseLineOffset,textPaint);
        // The text itself becomes part of the file name, followed by the current millis.
        String fontImgPath = fontImageDir + "/" + content + System.currentTimeMillis() + ".png";
        return savePngFile(textBitmap,fontImgPath);//返回硬盘文件路径
    }

    /**
     * Eight or more characters use fontSize, six or seven use middleSize, and shorter text uses
     * bigFontSize. Each value is halved and treated as dp. An unknown font gives 18, 22 or 28 dp,
     * and an unparsable value falls back to 36, 44 or 56, which halve to the same. For example,
     * "40" becomes 20 dp, which is 60 px at density 3.
     */
    private float getTextSize(@NonNull Context context, @NonNull String content, @NonNull String font){
        CoffeeModelInfoBean.FontBean fontBean1 = null;
        for(CoffeeModelInfoBean.FontBean f : fontBeans){
            if(f.fontName.equals(font)){
                fontBean1 = f;
                break;
            }
        }
        float textSize;
        if(content.length() >= 8) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    fontBean1 == null ? 18 : parseFloatOr(fontBean1.fontSize, 36) / 2f,
                    context.getResources().getDisplayMetrics());
        }else if( content.length() >= 6){
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    fontBean1 == null ? 22 : parseFloatOr(fontBean1.middleSize,44) / 2f,
                    context.getResources().getDisplayMetrics());
        }else {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    fontBean1 == null ? 28 : parseFloatOr(fontBean1.bigFontSize,56) / 2f,
                    context.getResources().getDisplayMetrics());
        }
        return textSize;
    }

    /**
     * Clears any running animation first, so a pending fade cannot show the view again.
     */
    void hideView(View view){
        if( view.getVisibility() == View.VISIBLE){
            if( view.getAnimation() != null){
                view.clearAnimation();
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts only a JPEG or PNG MIME type decoded from the header. The file extension is not
     * checked.
     */
    boolean isImageFile(String filePath){
        String mime = getMimeType(filePath);
        if(!TextUtils.isEmpty(mime)) {
            return "image/jpeg".equals(mime) || "image/png".equals(mime) || "image/jpg".equals(mime);
        }
        return false;
    }

    /**
     * Reads available() on a freshly opened stream as the size. A missing file gives 0.
     */
    private long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()){
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * Halves until the shorter side fits. For a shorter side of 5000 with a limit of 2048, it goes
     * 5000 to 2500 to 1250, so inSampleSize is 4.
     */
    private String decodeSampled(String photoUrl, BitmapFactory.Options options, int originShortSize) {
        if (tempDirPath == null) {
            File tempDir;
            if (isExternalStorageAvailable()) {
                tempDir = new File(MelrovelApplication.getAppContext().getExternalFilesDir(null), "temporary");
            } else {
                tempDir = new File(MelrovelApplication.getAppContext().getFilesDir(), "temporary");
            }
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            tempDirPath = tempDir.getAbsolutePath();
        }

        int inSampleSize = 1;
        while (originShortSize > maxDimension){//超出范围按2倍压缩
            inSampleSize *= 2;
            originShortSize /= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Taken from the earlier bounds pass before decoding; compressToFile uses it to choose the
        // output format.
        String mimeType = options.outMimeType;
        Bitmap bitmap = null;
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(photoUrl, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rotation is applied after sampling, so the smaller bitmap is the one rotated.
        if (bitmap != null) { //处理竖向照片旋转
            int rotateDegree = getExifRotation(photoUrl);
            if (rotateDegree != 0) {
                Bitmap rotateBitmap = rotateBitmap(rotateDegree, bitmap);
                bitmap.recycle();
                bitmap = rotateBitmap;
            }
        }
        // The output keeps the source file name inside the temporary folder. If decoding fails,
        // the original path is returned.
        if (bitmap != null) {
            photoUrl = tempDirPath + photoUrl.substring(photoUrl.lastIndexOf("/"));
            compressToFile(bitmap, photoUrl, mimeType, jpegQuality);
        }
        return photoUrl;
    }
    void deleteTempDir(){
        if(tempDirPath != null){
            FileUtil.clearDirectory(new File(tempDirPath));
        }
    }

    /**
     * The format comes from the MIME subtype: "image/jpeg".substring(6) is "jpeg". Without a MIME
     * type, the file extension is used. Anything other than jpg or jpeg is written as PNG. The
     * bitmap is always recycled.
     */
    private void compressToFile(Bitmap bitmap, String uri, String mimeType, int quality) {
        String filePostfix;
        if (TextUtils.isEmpty(mimeType)) {
            filePostfix = uri.substring(uri.lastIndexOf(".") + 1);
        } else {
            filePostfix = mimeType.substring(6);
        }
        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;
        if ("jpg".equals(filePostfix) || "jpeg".equals(filePostfix)) {
            outputFormat = Bitmap.CompressFormat.JPEG;
        }
        File file = new File(uri);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                boolean compressed = bitmap.compress(outputFormat, quality, outputStream);
                if (compressed) {
                    outputStream.flush();
                }
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Filtering is enabled, and the output size grows to fit the rotated bounds.
     */
    private static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Center alignment is what renderTextImage relies on. The color matches the "#4a4a4a" stored
     * for text layers in createLayer.
     */
    private TextPaint createTextPaint(String font,float textSize){
        TextPaint textPaint;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = loadTypeface(font);
        textPaint.setTypeface(typeface);
        textPaint.setColor(0xff4a4a4a);
        return textPaint;
    }
    /**
     * The bitmap is recycled on both success and failure. Failure returns "".
     */
    private String savePngFile(Bitmap bitmap,String fontImgPath){
        File file = new File(fontImgPath);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                if(compressed){
                    outputStream.flush();
                }
            } finally {
                outputStream.close();
            }
            bitmap.recycle();
            return fontImgPath;
        }catch (Exception e){
            e.printStackTrace();
            bitmap.recycle();
        }
        return "";
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. The right button runs run, if
     * given, and then dismisses.
     */
    void showConfirmDialog(Context context, String msg, final Runnable run){
        Dialog dialog = PromptManager.showNoTitleTwoButtonListenerDialog(context, msg,
                "取消", (PromptManager.OnDialogButtonClickListener) dialog1 -> {
                    if(dialog1 != null ){dialog1.dismiss();}
                }, "去看看", (PromptManager.OnDialogButtonClickListener) dialog12 -> {
                    if(run != null ){
                        run.run();
                    }
                    if(dialog12 != null ){dialog12.dismiss();}
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the same transform order as a placed image: scale, then rotate about the scaled
     * center, then translate so the center lands on (trX,trY). It returns true only if every test
     * point of the rotated design square lies inside the transformed image.
     */
    boolean isInsideBounds(float scale, float trX, float trY, int imgW, int imgH, float rotation ){
        int converSize = designSize;
        float halfDesignSize = converSize >> 1;
        float oriWidth = imgW * scale;
        float oriHeight = imgH * scale;
        float centerX = oriWidth / 2f;
        float centerY = oriHeight / 2f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation, centerX, centerY);
        matrix.postTranslate(trX - centerX, trY - centerY);
        PointF[] realOval = getTransformedCorners(matrix,imgW,imgH);
        // The test points are the side midpoints of a designSize square, rotated with the image
        // about the square's center. With designSize 400 they are (0,200), (200,0), (400,200) and
        // (200,400) before rotation.
        PointF[] oval =rotatePoints( getCornerPoints(converSize), rotation, halfDesignSize, halfDesignSize);
        boolean overlapp = true;
        // Float modulo: 180 % 90 and -90 % 90 both equal 0, while 45 % 90 is 45. At multiples of
        // 90 the image stays axis-aligned, so a bounding box test is exact.
        if( rotation % 90 == 0){//90的整数倍不旋转
            float maxX = realOval[0].x;
            float minX = realOval[0].x;
            float maxY = realOval[0].y;
            float minY = realOval[0].y;
            for(PointF p : realOval){
                if( p.x < minX ){
                    minX = p.x;
                }
                if( p.x > maxX){
                    maxX = p.x;
                }
                if( p.y < minY ){
                    minY = p.y;
                }
                if( p.y > maxY){
                    maxY = p.y;
                }
            }
            // Growing the box by 1 pixel lets points sitting exactly on an edge, or off by float
            // error, still count as inside.
            maxX += 1;
            maxY += 1;
            minX -= 1;
            minY -= 1;//外扩1像素
            RectF realRect = new RectF(minX,minY,maxX,maxY);
            for( PointF p : oval){//四顶点在矩形内即在外框内
                if( !realRect.contains(p.x,p.y)){
                    overlapp = false;
                    break;
                }
            }
        }else{
            // Used for slanted edges, where the projection vectors have nonzero components, so the
            // quadrant test is meaningful.
            for( PointF p : oval ){
                if( !isRectOverlapping(p,realOval)){
                    overlapp = false;
                    break;
                }
            }
        }
        return overlapp;
    }

    /**
     * Applies the affine part of the matrix using getValues indices 0 to 5 (scale and skew in x,
     * translation in x, then the same for y). The perspective row is unused because the matrix
     * only rotates.
     */
    private PointF[] rotatePoints(PointF[] origin, float degree, float x, float y){
        PointF[] dest = new PointF[origin.length];
        Matrix matrix = new Matrix();
        matrix.postRotate(degree, x, y);
        float[] points = new float[9];
        matrix.getValues(points);
        for(int i = 0;i<origin.length;i++){
            dest[i] = new PointF(origin[i].x * points[0] + origin[i].y * points[1] + points[2]
            , origin[i].x * points[3] + origin[i].y * points[4] + points[5]);
        }
        return dest;
    }

    /**
     * Returns the midpoints of the left, top, right and bottom sides of a len x len square, in
     * that order.
     */
    private PointF[] getCornerPoints(float len){
        PointF[] points = new PointF[4];
        float half = len / 2f;
        points[0] = new PointF(0,half);
        points[1] = new PointF(half,0);
        points[2] = new PointF(len,half);
        points[3] = new PointF(half,len);
        return points;
    }

    /**
     * Corners are returned in the order top-left, top-right, bottom-right, bottom-left.
     * isRectOverlapping depends on this order to pair the opposite edges 0-1 and 2-3, and 1-2 and
     * 3-0.
     */
    private PointF[] getTransformedCorners( Matrix matrix , int w , int h ){
        float right = w;
        float bottom = h;
        PointF[] rawPoints = new PointF[4];
        rawPoints[0] = new PointF(0,0);
        rawPoints[1] = new PointF(right,0);
        rawPoints[2] = new PointF(right,bottom);
        rawPoints[3] = new PointF(0,bottom);
        PointF[] dest = new PointF[4];
        float[] points = new float[9];
        matrix.getValues(points);
        for(int i = 0;i<rawPoints.length;i++){
            dest[i] = new PointF(rawPoints[i].x * points[0] + rawPoints[i].y * points[1] + points[2]
                    , rawPoints[i].x * points[3] + rawPoints[i].y * points[4] + points[5]);
        }
        return dest;
    }

    /**
     * The fields are stored even when the check fails. The result is true only if all four sizes
     * are positive.
     */
    public boolean setSizes(int designSize,int imgSize,int qrCodeSize ,int barCodeSize){
        this.designSize = designSize;
        imageSize = imgSize;
        qrcodeSize = qrCodeSize;
        barcodeSize = barCodeSize;
        return designSize > 0 && imgSize > 0 && qrCodeSize > 0 && barCodeSize > 0;
    }

    public CoffeeDesignInfoBean buildImageDesign(String imagePath,float picScale,float rotate){
        return buildDesign("image",imagePath,0,null
                ,picScale,rotate);
    }
    /**
     * The main layer always comes first with index 0. Image beans of type "0", "1" and "2" follow
     * in list order, and other types are skipped. The width and height must parse as integers, or
     * parseInt throws.
     */
    private CoffeeDesignInfoBean buildDesign(String type, String content, int textSize, String fontName
            , float picScale, float rotate){
        CoffeeDesignInfoBean design = new CoffeeDesignInfoBean();
        design.transformData = new TransformData();
        design.transformData.coffee = new ArrayList<>();
        // For example, a designSize of 400 gives a cup scale of 561.0236 / 400 ≈ 1.4026.
        float coffeeCupScale = 561.0236f / designSize;
        CoffeeLayerInfoBean imageLayer = createLayer(canvasWidth, canvasHeight
                ,501.9685f, 106.29922f, coffeeCupScale
                , offsetX, offsetY
                ,type,0, content,textSize,fontName
                ,picScale,rotate);
        design.transformData.coffee.add(imageLayer);

        if( imageBeans != null && imageBeans.size() > 0 ){
            for(CoffeeModelInfoBean.ImageBean imgBean : imageBeans){
                float commonImgScale;
                float imgScale;
                int imgWidth;
                int imgHeight;
                CoffeeLayerInfoBean imgLayerBean;
                switch (imgBean.imageType){
                    case "0"://相片
                        commonImgScale = 333.0709f / imageSize;
                        imgWidth = Integer.parseInt(imgBean.width);
                        // Maps the bean's pixel width to the configured size. imageSize 300 with a
                        // width of 600 gives 0.5.
                        imgScale = imageSize * 1f / imgWidth;
                        imgHeight = Integer.parseInt(imgBean.height);
                        imgLayerBean = createSimpleLayer(imgWidth, imgHeight, 615.9449f
                                , 735f, commonImgScale, "image", 1
                                , imgBean.imageUrl, imgScale);
                        design.transformData.coffee.add(imgLayerBean);
                        break;
                    case "1"://二维码
                        commonImgScale = 153.5433f / qrcodeSize;
                        imgWidth = Integer.parseInt(imgBean.width);
                        imgScale = qrcodeSize * 1f / imgWidth;
                        imgHeight = Integer.parseInt(imgBean.height);
                        imgLayerBean = createSimpleLayer(imgWidth, imgHeight, 705.9449f
                                ,805.9842f, commonImgScale, "qrcode",2
                                , imgBean.imageUrl, imgScale);
                        design.transformData.coffee.add(imgLayerBean);
                        break;
                    case "2": //条形码
                        commonImgScale = 236.22047f / barcodeSize;
                        imgWidth = Integer.parseInt(imgBean.width);
                        imgScale = barcodeSize * 1f / imgWidth;
                        imgHeight = Integer.parseInt(imgBean.height);
                        imgLayerBean = createSimpleLayer(imgWidth, imgHeight, 663.77954f
                                , 829.9606f, commonImgScale, "barcode",3
                                , imgBean.imageUrl, imgScale);
                        design.transformData.coffee.add(imgLayerBean);
                        break;
                }

            }
        }

        return design;
    }

    /**
     * Has no offset, no rotation, no text size and no font; only the picture and its scale vary.
     */
    private CoffeeLayerInfoBean createSimpleLayer(int contentWidth,int contentHeight,float x,float y,float scale
            ,String type,int index,String pic,float picScale){
        return createLayer(contentWidth,contentHeight,x,y,scale,0f,0f
        ,type,index,pic,0,"",picScale,0f);
    }

    private CoffeeLayerInfoBean createLayer(int contentWidth,int contentHeight,float x,float y,float scale,float modifyOffsetX,float modifyOffsetY
        ,String type,int index,String pic,int textSize,String font,float picScale,float rotate) {
        CoffeeLayerInfoBean layer = new CoffeeLayerInfoBean();
        layer.layerIndex = index;
        layer.type = type;
        LayerDataBean layerData = new LayerDataBean();
        // An unknown type leaves transformMatrix null and the layer data empty.
        switch (type) {
            case "image":
            case "qrcode":
            case "barcode":
                layer.transformMatrix = buildTransformString(contentWidth,contentHeight, x, y, scale, modifyOffsetX, modifyOffsetY,
                        picScale,rotate);

                layerData.image = pic;
                layerData.type = 0;
                layerData.filter = "ftNone";
                break;
            case "text":
                // Either known font shifts the layer by half the canvas size times picScale; any
                // other font gets no shift.
                float textMetaOffsetX = 0, textMetaOffsetY = 0;//偏移调整 中心对齐
                if (font.equals(firstFontName)) {
                    textMetaOffsetX = ( canvasWidth - 0 ) * picScale / 2f;
                    textMetaOffsetY = ( canvasHeight - 0 ) * picScale / 2f;
                } else if (font.equals(secondFontName)) {
                    textMetaOffsetX = (canvasWidth - 0 ) * picScale / 2f;
                    textMetaOffsetY = (canvasHeight - 0 ) * picScale / 2f;
                }
                layer.transformMatrix =  buildTransformString(contentWidth,contentHeight,x, y, scale
                        , modifyOffsetX + textMetaOffsetX, modifyOffsetY + textMetaOffsetY,picScale,rotate);
                layerData.x = 0;
                layerData.y = 0;
                layerData.content = pic;
                layerData.textSize = textSize;
                layerData.fontName = font;
                layerData.rotate = 0;
                layerData.color = "#4a4a4a";
                break;
        }

        layer.data = layerData;
        return layer;
    }


    /**
     * Builds the texture transform: scale by picScale*scale, rotate about the scaled content
     * center, then translate by the offset times scale. It then combines this with a fixed
     * position matrix and joins the nine floats with spaces.
     */
    private String buildTransformString(int contentWidth,int contentHeight,float x,float y,float scale,float offsetX,float offsetY
            ,float picScale,float rotate) {
        Matrix textureMatrix = new Matrix();
        textureMatrix.postScale(picScale * scale, picScale * scale);//texture自身缩放
        float textCenterX = contentWidth * picScale * scale / 2f;
        float textCenterY = contentHeight * picScale * scale / 2f;
        textureMatrix.postRotate(rotate, textCenterX, textCenterY);
        textureMatrix.postTranslate(offsetX * scale, offsetY * scale);//最终texture公用同一放大层级
        float[] textureMatrixArray = new float[9];
        textureMatrix.getValues(textureMatrixArray);

        // Fixed scale factors. The translation is x/1562 and y/1061, stored in slots 6 and 7 of a
        // column-major array.
        float[] positionMatrixOrigin = buildMatrixArray(
                0.0006402049f
                , 0.00094250706f,
                x / 1562f,
                y / 1061f);
        // Android's getValues is row-major; transposing gives the column-major order that
        // multiplyMatrix3 and buildMatrixArray use.
        float[] positionMatrixArray = transposeMatrix(textureMatrixArray);//转置为列主序
        float[] transMatrix = multiplyMatrix3(positionMatrixOrigin, positionMatrixArray);//合并position和texture的变化矩阵
        StringBuilder builder = new StringBuilder();
        for(int i = 0;i<transMatrix.length - 1;i++){
            builder.append(transMatrix[i]).append(" ");
        }
        builder.append(transMatrix[transMatrix.length - 1]);
        return builder.toString();
    }
    /**
     * Column-major layout: the scale sits on the diagonal and the translation in indices 6 and 7.
     */
    private float[] buildMatrixArray(float xScale,float yScale,float x,float y){
        float[] matrix = new float[9];
        matrix[0] = xScale;//scaleX
        matrix[1] = 0;
        matrix[2] = 0;
        matrix[3] = 0;
        matrix[4] = yScale;//scaleY
        matrix[5] = 0;
        matrix[6] = x;//translateX
        matrix[7] = y;//translateY
        matrix[8] = 1f;
        return matrix;
    }
    private float[] transposeMatrix(float[] src){
        return new float[]{src[0],src[3],src[6]
                ,src[1],src[4],src[7]
                ,src[2],src[5],src[8]
        };
    }
    /**
     * Column-major product A*B. Each output column is A times the matching column of B, so a point
     * is transformed by B first and then by A, meaning texture then position.
     */
    private float[] multiplyMatrix3(float[] matrixA, float[] matrixB) {
        float a00 = matrixA[0], a01 = matrixA[1], a02 = matrixA[2], a10 = matrixA[3], a11 = matrixA[4], a12 = matrixA[5], a20 = matrixA[6], a21 = matrixA[7], a22 = matrixA[8], b00 = matrixB[0], b01 = matrixB[1], b02 = matrixB[2], b10 = matrixB[3], b11 = matrixB[4], b12 = matrixB[5], b20 = matrixB[6], b21 = matrixB[7], b22 = matrixB[8];
        return new float[]{a00 * b00 + a10 * b01 + a20 * b02, a01 * b00 + a11 * b01 + a21 * b02, a02 * b00 + a12 * b01 + a22 * b02,
                a00 * b10 + a10 * b11 + a20 * b12, a01 * b10 + a11 * b11 + a21 * b12, a02 * b10 + a12 * b11 + a22 * b12,
                a00 * b20 + a10 * b21 + a20 * b22, a01 * b20 + a11 * b21 + a21 * b22, a02 * b20 + a12 * b21 + a22 * b22};
    }
    /**
     * Projects the point onto the lines of opposite edges 0-1 and 2-3, then 1-2 and 3-0. Between
     * two parallel edges the vectors to the feet point in opposite directions. If both vectors
     * share a quadrant, the point lies outside that pair of edges and the result is false.
     */
    boolean isRectOverlapping(PointF point, PointF[] rect) {
        PointF far0 = projectPoint(point,rect[0],rect[1]);
        PointF far1 = projectPoint(point,rect[2],rect[3]);
        PointF far = subtract(point,far0);
        PointF far2 = subtract(point,far1);
        PointF near0 = projectPoint(point,rect[1],rect[2]);
        PointF near1 = projectPoint(point,rect[3],rect[0]);
        PointF near = subtract(point,near0);
        PointF near2 = subtract(point,near1);
        return !(isSameQuadrant(far,far2) || isSameQuadrant(near,near2));
    }
    private PointF subtract(PointF a, PointF b){
        PointF result = new PointF();
        result.x = a.x - b.x;
        result.y = a.y - b.y;
        return result;
    }
    /**
     * Returns the foot of the perpendicular from pa to the line through pb and pc. A
     * near-horizontal line returns (pa.x, pb.y). A vertical line gives an infinite slope, which
     * fails the first test and reaches the second.
     */
    private PointF projectPoint(PointF pa, PointF pb, PointF pc){
        float epsilon = 0.001f;
        PointF far = new PointF();
        float k = slope(pb, pc);
        if(Math.abs(k) < epsilon){
            far.x = pa.x;
            far.y = pb.y;
            return far;
        }

        if(Math.abs(pb.x - pc.x) < epsilon){
            far.x = pb.x;
            far.y = pa.y;
            return far;
        }

        // Derived by intersecting y = k(x - pb.x) + pb.y with the perpendicular through pa of
        // slope -1/k, then solving for x.
        far.x = (k * pb.x + pa.x / k + pa.y - pb.y) / (k + 1 / k);
        far.y = -1 / k * (far.x - pa.x) + pa.y;
        return far;
    }

    // 配置串：前两位为开关组合，3-4位为文件大小上限(M)，5-6位为压缩质量，7-10位为最大边长
    void applyUploadConfig(CoffeeDesignActivity activity){
        // Needs at least 10 characters. Example: "1105802048" gives switch 11, a 5 MB limit
        // (5,242,880 bytes), quality 80 and a maximum side of 2048.
        if(!TextUtils.isEmpty(CoffeeDesignActivity.defaultValue) && CoffeeDesignActivity.defaultValue.length() >= 10){
            String config = CoffeeDesignActivity.defaultValue;
            int sizeLimit = 0;
            String switchStr = config.substring(0, 2);
            int switchCode;
            try {
                switchCode = Integer.parseInt(switchStr);
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric switch is treated as 10. A numeric value outside 10 to 13 leaves
                // both flags unchanged.
                switchCode = 10;
            }
            if(switchCode == 10){
                activity.needBgUpload = true;
                activity.isNewDesign = true;
            }else if(switchCode == 11){
                activity.needBgUpload = true;
                activity.isNewDesign = false;
            }else if(switchCode == 12){
                activity.needBgUpload = false;
                activity.isNewDesign = false;
            }else if(switchCode == 13){
                activity.needBgUpload = false;
                activity.isNewDesign = true;
            }
            String sizeStr = CoffeeDesignActivity.defaultValue.substring(2, 4);
            try {
                sizeLimit = Integer.parseInt(sizeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only limits from 1 to 10 MB are applied; anything else keeps the previous limit.
            if(sizeLimit > 0 && sizeLimit <= 10){
                maxFileSize = sizeLimit * 1024 * 1024;
            }
            String qualityStr = CoffeeDesignActivity.defaultValue.substring(4, 6);
            int quality = 75;
            try {
                quality = Integer.parseInt(qualityStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A quality from 1 to 99 is used as given, 0 means 100, and other values keep the
            // current quality.
            if(quality >= 1 && quality < 100){
                jpegQuality = quality;
            }else if(quality == 0){
                jpegQuality = 100;
            }
            String dimensionStr = CoffeeDesignActivity.defaultValue.substring(6, 10);
            int dimension = 2048;
            try {
                dimension = Integer.parseInt(dimensionStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Values below 1024, including a failed parse of non-numeric digits, leave
            // maxDimension unchanged.
            if(dimension >= 1024){
                maxDimension = dimension;
            }
        }
    }

}
