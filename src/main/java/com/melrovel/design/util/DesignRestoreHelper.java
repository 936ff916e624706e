/*
 * Restores a saved design by making its remote assets local and rewriting the design JSON to point
 * at them. startRestore first scans transformData, collecting image layers, mask image URLs keyed
 * by layer, and font names into shared fields. It then runs an AsyncTask on a shared thread pool.
 * The task downloads each image, applies its filter effect through the activity's player
 * controller and saves the result. It also downloads or reuses mask files and fetches missing
 * fonts. On success the remote URLs in the JSON are replaced with local paths, and the listener
 * gets the start, per-font, mask and completion callbacks.
 */
package com.melrovel.design.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrovel.design.activity.DesignActivity;
import com.melrovel.design.module.Image;
import com.melrovel.design.text.FontManager;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.utils.PhotoUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovel.skindesigner.FilterEffect;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 恢复设计数据
 */
@NBSInstrumented
public class DesignRestoreHelper {
    private DesignActivity activity;
    /**
     * Image layers to fetch; each entry's imageFile stays null until its download and filtering
     * succeed.
     */
    public List<DownImage> downImages = new ArrayList<DownImage>();
    /**
     * Keys are remote mask URLs. Values start empty and are overwritten with local URLs by the
     * background task. Concurrent because the task writes it and the main thread later reads it.
     */
    public ConcurrentMap<String, String> imageUrls = new ConcurrentHashMap<>();
    /**
     * Layer key to mask URL. If one layer holds several masks, the last match overwrites the
     * earlier ones.
     */
    public ConcurrentMap<String, String> maskUrlsByKey = new ConcurrentHashMap<>();
    private String designJson;
    private int prefixLength;
    private ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * Receives every filtered ImageFile the task produces, so the caller's array tracks the
     * restored images.
     */
    public ImageFileArray imageFiles;
    private OnRestoreListener restoreListener;

    private DownLoadTask downloadTask;

    public DesignRestoreHelper(DesignActivity activity, ImageFileArray imageFileArray , String designJson,
                               OnRestoreListener restoreListener) {
        this.activity = activity;
        this.designJson = designJson;
        // Length of the "image":" key prefix, 9 characters, which is cut off each regex match.
        this.prefixLength = "\"image\":\"".length();
        this.restoreListener = restoreListener;
        this.imageFiles = imageFileArray;
    }


    public static class DownImage{
        public Image image;
        public ImageFile imageFile;

        public DownImage(Image image) {
            this.image = image;
        }
    }

    //mask图片要单独处理

    /**
     * 严格按照"image":“url.jpg” （需要在url.jpg前后带双引号）匹配，防止用户填写的信息中带有"image"信息导致解析异常
     * @param layerId
     * @param layerData
     */
    private void parseMaskImages(String layerId , String layerData){
        // The match covers the whole pair, including the leading key and the closing quote. It
        // does not cover the bare URL.
        String regex = "\"image\":\"\\b[http|https][^\"]*.[jpg|jpeg|png]\"";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(layerData);
        while (matcher.find()){
            String imageUrl = matcher.group();
            //去掉url前的"image":"及末尾的"
            imageUrl = imageUrl.substring(prefixLength,imageUrl.length() - 1 );
            // The empty value is a placeholder until the local path is known. Repeated URLs
            // collapse into one download.
            imageUrls.put(imageUrl,"");
            maskUrlsByKey.put(layerId , imageUrl);
        }
    }

    //商品图的特殊处理
    private void addDownImage(String dataJson){
        Image image = Image.fromJson(dataJson);
        downImages.add(new DownImage(image));
    }

    private void replaceImageUrls(){
        for (DownImage image: downImages){
            if (image.imageFile != null){
                // Pattern.quote makes characters such as '.' or '?' in the URL literal.
                // quoteReplacement keeps '$' or '\' in the path from being read as group
                // references. Only the first occurrence is replaced per entry, so two layers with
                // the same URL consume one occurrence each.
                designJson = designJson.replaceFirst(Pattern.quote(image.image.image) , Matcher.quoteReplacement(image.imageFile.getPath()));
            }
        }

        //mask图片的替换
        for (String key: imageUrls.keySet()){
            String localUrl = imageUrls.get(key);
            // Plain replace swaps every occurrence of a mask URL, since one mask URL may appear in
            // several places.
            designJson = designJson.replace(key,localUrl);
        }
    }

    //文字的特殊处理
    private void addFontName(String fontName){
        try {
            // The argument carries the layer's whole data object as JSON. Only its fontName field
            // is kept, and a font used by several layers is added once per layer.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(fontName);
            fontName = jsonObject.optString("fontName");
            fontNames.add(fontName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startDownload(){
        downloadTask = new DownLoadTask();
        // Runs on the shared pool given by the helper rather than AsyncTask's default serial
        // executor.
        downloadTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), new Void[0]);
    }

    //解析transformData，收集商品图、mask图片和字体
    public void parseTransformData(){
        // With no JSON nothing is collected or cleared. Only downImages and maskUrlsByKey are
        // reset here, so fontNames and imageUrls keep entries from earlier calls.
        if (TextUtils.isEmpty(designJson)){
            return;
        }
        downImages.clear();
        maskUrlsByKey.clear();
        JsonParser parser = new JsonParser();
        // Gson throws if the text is not valid JSON or its root is not an object.
        JsonObject obj = parser.parse(designJson).getAsJsonObject();
        if (!obj.has("transformData")) return;
        JsonObject transforData = obj.getAsJsonObject("transformData");
        Set<Map.Entry<String,JsonElement>> entrys = transforData.entrySet();
        Iterator<Map.Entry<String,JsonElement>> iterator = entrys.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,JsonElement> entry = iterator.next();
            JsonElement value = entry.getValue();
            String key = entry.getKey();
            // Only array values are scanned, and each array belongs to the entry's key, which
            // becomes the layer id for masks. Elements without "type" and types other than text,
            // textTemplate, mask and image are skipped.
            if (value.isJsonArray()){
                JsonArray arr = value.getAsJsonArray();
                for (int i = 0;i < arr.size(); i++){
                    JsonElement arrEl = arr.get(i);
                    if (arrEl.isJsonObject()){
                        JsonObject arroj = arrEl.getAsJsonObject();
                        if (arroj.has("type")){
                            if ("text".equals(arroj.get("type").getAsString()) || "textTemplate".equals(arroj.get("type").getAsString())){
                                // Text layers must carry "data" as an object, otherwise the get
                                // chain throws.
                                addFontName(arroj.get("data").getAsJsonObject().toString());
                            }else if ("mask".equals(arroj.get("type").getAsString())){
                                // The whole mask element is passed as text so the regex can find
                                // image URLs at any depth.
                                parseMaskImages(key , arroj.toString());
                            }else if ("image".equals(arroj.get("type").getAsString())){
                                addDownImage(arroj.get("data").getAsJsonObject().toString());
                            }
                        }
                    }
                }
            }
        }
    }



    //下载字体
    public boolean downloadFont(String fontName){
        String url = FontManager.getInstance().getFontUrl(fontName);
        boolean result = false;
        // A font with no known URL fails at once, without network access.
        if (TextUtils.isEmpty(url)) return false;
        FileDownLoader fileDownLoader = new FileDownLoader(null);
        // The file is stored in the font directory under the font name itself, with no progress
        // listener.
        result = fileDownLoader.downloadFile(url,FontManager.getInstance().getFontDir().getAbsolutePath(),fontName);
        return result;
    }

    public void startRestore(){
        // Parsing must come first, because the task reads the lists filled here.
        parseTransformData();
        startDownload();
    }


    /**
     * onRestoreStart, onMaskImages and onRestoreComplete arrive on the main thread.
     * onFontDownloaded is called from the background thread.
     */
    public interface OnRestoreListener{

        void onRestoreStart();

        void onMaskImages(Map<String,String> maskImages);

        void onFontDownloaded(boolean isSuccess,String fontName);

        void onRestoreComplete(boolean isSuccess,String designJson);
    }

    class DownLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            if (restoreListener != null) {
                restoreListener.onRestoreStart();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return restoreInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * 替换Image图片FilterEffect特效的方法
         * @param image
         * @param localImgPath
         * @return 经过特效替换后的本地路径
         */
        private String decodeFilteredImage(Image image,String localImgPath){
            String resultImagePath = null;
            try{

                // Decodes the downloaded file, passing 2 to PhotoUtils.decodeBitmap.
                Bitmap orginalImage = PhotoUtils.decodeBitmap(localImgPath, 2);

                // A missing effect falls back to ftNone, so every image still goes through the
                // filter pipeline.
                FilterEffect filterEffect = image.getFilterEffect() == null ? FilterEffect.ftNone : image.getFilterEffect();
                
                if (activity.getPlayer() == null) {
                    // Returning null makes downloadImage report failure, which aborts the whole
                    // restore.
                    return null;
                }

                Bitmap resultFilterImage = activity.getPlayer().getController()
                        .generateFilterImageWithOriginalImage(orginalImage,filterEffect);
                activity.getPlayer().getController().setImageScale(2, 2);
                if (resultFilterImage != null){
                    String filePath = ImageFile.getResultFilePath(activity, MapFileUtil.getFileName(image.image));
                    // The output is named after the remote file and keeps the source's compression
                    // format at quality 100.
                    BYImageHelper.saveBitmap(resultFilterImage,filePath , PhotoUtils.getCompressFormat(localImgPath) , 100);
                    resultImagePath = filePath;
                }
            }catch (Exception e){
                // Any decode, filter or save error is swallowed and yields null, which the caller
                // treats as failure.
                e.printStackTrace();
            }
            return resultImagePath;
        }

        private boolean downloadImage(DownImage downImage){
            boolean result = false;
            String localImgName = ImageFile.getLocalFileName(MapFileUtil.getFileName(downImage.image.image));
            String localImgDir = MapFileUtil.getImageDir(activity);
            // An empty returned path means the download failed.
            String imglocalPath = BYDownloadHelper.downloadFile(downImage.image.image,localImgDir,localImgName);

            if (!TextUtils.isEmpty(imglocalPath)){
                String resultImagePath = decodeFilteredImage(downImage.image,imglocalPath);
                if (!TextUtils.isEmpty(resultImagePath)) {
                    // The ImageFile is keyed by the remote URL, but its path points at the
                    // filtered copy rather than the raw download.
                    ImageFile resultImageFile = ImageFile.create(downImage.image.image, null);
                    resultImageFile.path = resultImagePath;
                    imageFiles.add(resultImageFile);
                    downImage.imageFile = resultImageFile;
                    result = true;
                }
            }
            return result;
        }

        protected Boolean restoreInBackground(Void... params) {
            //解析图片，处理图片文件，模拟预处理
            if (!downImages.isEmpty()) {
                if (activity.getPlayer() == null) {
                    return false;
                }
                // The filter is created once for all images. Each exit after this point destroys
                // it if the player still exists, and the first failed image ends the restore with
                // false.
                activity.getPlayer().getController().createImageFilter();
                for (DownImage downImage : downImages) {
                    if (!downloadImage(downImage)){
                        if (activity.getPlayer() != null) {
                            activity.getPlayer().getController().destoryImageFilter();
                        }
                        return false;
                    }
                }
                if (activity.getPlayer() == null) {
                    return false;
                }
                activity.getPlayer().getController().destoryImageFilter();
            }

            //mask图片下载
            Iterator<String> iterator = imageUrls.keySet().iterator();
            while (iterator.hasNext()){
                String url = iterator.next();
                String imageName = MapFileUtil.getFileName(url);
                //判断文件是否存在
                File file = new File(MapFileUtil.getMaskDir(activity) , imageName);
                String localPath = "";
                if (!file.exists()){
                    localPath = BYDownloadHelper.downloadFile(url,MapFileUtil.getMaskDir(activity), imageName);
                }else{
                    localPath = file.getAbsolutePath();
                }
                if (TextUtils.isEmpty(localPath)){
                    // Clearing the map on any failure keeps half-filled placeholders out of later
                    // use. The task also returns false, so no replacement happens.
                    imageUrls.clear();
                    return false;
                }else{
                    //更新本地路径
                    imageUrls.put(url, MapFileUtil.toLocalUrl(localPath));
                }
            }

            //字体下载
            for (String fontName: fontNames){
                boolean fontResult = true;
                //本地已有无需下载
                if (!FontManager.getInstance().isFontAvailable(fontName)) {
                    fontResult = downloadFont(fontName);
                }
                if (restoreListener != null) {
                    restoreListener.onFontDownloaded(fontResult, fontName);
                }
            }
            return true;
        }

        protected void handleResult(Boolean result) {
            // JSON rewriting happens only on success. On failure the listener gets null instead of
            // a half-rewritten design.
            if (result) {
                replaceImageUrls();
            }
            if (restoreListener != null) {
                // Mask keys are reported whenever any were parsed, even after a failure, and
                // always before the completion callback.
                if (!maskUrlsByKey.isEmpty()) {
                    restoreListener.onMaskImages(maskUrlsByKey);
                }
                restoreListener.onRestoreComplete(result, result ? designJson : null);
            }
        }
    }
}
