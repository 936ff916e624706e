/*
 * Helpers for a design editor that read the layers of an aeSDPlayer, check them, and prepare files
 * and JSON for saving. Several methods walk every edit space and every layer of the player's
 * controller. They pick text or image layers by type and read fields such as fontName, content or
 * image from each layer's JSON. The font checks first hand the controller a font path, then ask it
 * which character indexes in the text cannot be shown. Other methods copy the bundled font assets
 * into app storage, compress images into a temporary directory, rewrite filter names in a saved
 * JSON response, and send tracking events. The instance keeps the temporary directory and the
 * copied font list between calls.
 */
package com.melrovel.design.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.MaskBean;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.module.TextBean;
import com.melrovel.design.text.FontManager;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.design.util.aeSDPlayHelper;
import com.melrovel.design.view.DesignSubmitPopupWindow;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：<p>DesignActivity的辅助类</p>
 */
@NBSInstrumented
public class DesignActivityHelpBean
{
    /**
     * Starts as "ftNone", the same default that obtainSelectedLayerFilterName returns when there
     * is no player.
     */
    public String filterName               = "ftNone";
    /**
     * Null until convertImagePathAndCompress first sets it to the "temporary" folder under the
     * app's external files directory.
     */
    public String tempImageDirectory = null;

    /**
     * 从assets复制到本地的字体文件路径列表
     */
    public ArrayList<String> fontsResourceList = new ArrayList<>();

    /**
     * 清空编辑图片的临时目录
     */
    private void clearTemporaryImageDirectory()
    {
        // Does nothing while the directory has never been set.
        if (this.tempImageDirectory != null) FileUtil.deleteFile(new File(this.tempImageDirectory));
    }

    /**
     * 根据图片路径压缩图片后保存到tempImageDirectory目录，并返回新的保存路径
     *
     */
    private String compressImageAndSave(String filePath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size and MIME type, without decoding pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        // The sample size is the shorter side divided by 256: a 1024 x 768 image gives 768 / 256 =
        // 3. A side under 256 gives 0, which BitmapFactory treats like 1, so no downscale.
        int sampleSize = options.outWidth > options.outHeight ? options.outHeight / 256 : options.outWidth / 256;
        // Kept so the copy is saved in the source's format.
        String minType = options.outMimeType;
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If decoding fails, the original path is returned, so the caller always gets a path back.
        String newpath = filePath;

        if (bitmap != null) {
            // The substring keeps the leading "/", so "/a/b/photo.jpg" is saved as
            // tempImageDirectory + "/photo.jpg"; source files with the same name overwrite each
            // other.
            newpath = this.tempImageDirectory + filePath.substring(filePath.lastIndexOf("/"));
            BYImageHelper.saveBitmap(bitmap, newpath, minType, 80);
        }
        return newpath;
    }

    private void copyAssetDirToFiles(Context context, String dirname) throws IOException {
        // Mirrors the asset path under the files directory. mkdir creates only one level, which
        // works because each parent call creates its own directory before recursing into its
        // children.
        File dir = new File(BYSystemUtils.getFilesDirPath(context) +"/"+dirname);
        if (!dir.exists()) dir.mkdir();
        AssetManager am = context.getAssets();
        String[] fileNames = am.list(dirname);
        for (String fileName : fileNames) {
            String path = dirname + "/" +fileName;
            // An asset path that lists entries is treated as a directory; anything else is treated
            // as a file.
            if (am.list(path).length > 0) {//如果是目录
                copyAssetDirToFiles(context, path);
            } else {//如果是文件
                copyAssetFileToFiles(context, path);
            }
        }
    }

    private void copyAssetFileToFiles(Context context, String filename) throws IOException {
        // The asset is read fully into memory before the target file is created, so a read failure
        // leaves no partial file behind.
        InputStream is = context.getAssets().open(filename);
        byte[] buffer;
        try {
            // available() and one read may cover only part of the asset, so it is read to its end.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(is.available());
            byte[] chunk = new byte[8192];
            int len;
            while ((len = is.read(chunk)) != -1) {
                bytes.write(chunk, 0, len);
            }
            buffer = bytes.toByteArray();
        } finally {
            is.close();
        }
        // Written to the same relative path as the asset, inside the folder that
        // copyAssetDirToFiles created.
        File of = new File(BYSystemUtils.getFilesDirPath(context)  +"/"+filename);
        of.createNewFile();
        // FileOutputStream truncates an existing file, so a repeated copy replaces the old content
        // rather than appending to it.
        FileOutputStream os = new FileOutputStream(of);
        try {
            os.write(buffer);
        } finally {
            os.close();
        }
        // Every copied file, at any depth under the starting directory, is recorded by its
        // absolute path.
        fontsResourceList.add(of.getAbsolutePath());
    }

    /**
     * 获取非法文字图层
     * @param aePlayer
     * @return
     */
    private List<DesignSubmitPopupWindow.IllegeText> getNotSupportTextLayers(aeSDPlayer aePlayer){
        // Stays empty when no text layer has characters that cannot be shown.
        List<DesignSubmitPopupWindow.IllegeText> notSupportTextLayers = new ArrayList<>();
        // Edit spaces are visited in the controller's list order, and layers by index within each
        // space.
        List<String> result = aePlayer.getController().getEditSpaceList();
        for (String key : result) {
            aeSDEditSpace editSpace = aePlayer.getController().getEditSpace(key);
            if (editSpace != null) {
                int layerCount = editSpace.getLayerCount();
                for (int i = 0; i < layerCount; ++i) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    if (layerInfo != null) {
                        if (layerInfo.type == aeSDLayerType.ltText) {
                            try {
                                JSONObject subObject1 = NBSJSONObjectInstrumentation.init(layerInfo.json);
                                String fontName = subObject1.optString("fontName");
                                String content = subObject1.optString("content");
                                // The controller is given this layer's font path just before
                                // checkInputStrValid runs on the layer's text.
                                aePlayer.getController().createFontHelperInAndroidUIThread(FontManager.getInstance().getFontPath(fontName));
                                int[] tofu=aePlayer.getController().checkInputStrValid(content);
                                // A non-empty index array marks the layer as bad; the indexes are
                                // kept for highlighting, together with the full text.
                                if (tofu!=null&&tofu.length>0){
                                    DesignSubmitPopupWindow.IllegeText illegeText=new DesignSubmitPopupWindow.IllegeText();
                                    illegeText.highlightIndexes=tofu;
                                    illegeText.text=content;
                                    notSupportTextLayers.add(illegeText);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return notSupportTextLayers;
    }

    /**
     * 根据图层序号(从1开始)获取对应的MaskBean
     * @return
     */
    public static MaskBean obtainMaskBean(List<MaskBean> maskList,Integer layerIndex){
        if (maskList==null||layerIndex==null)return null;
        // Layer indexes start at 1: layerIndex 1 gives maskList[0]. A value of 0, a negative
        // value, or one above the list size gives null.
        int maskIndex=layerIndex-1;
        if (maskIndex<0||maskIndex>=maskList.size())return null;
        return maskList.get(maskIndex);
    }

    /**
     * 检测是否能够添加图片
     */
    public boolean checkAddImageEnable( aeSDPlayHelper aeSDPlayHelper,aeSDPlayer aePlayer, Context context){
        boolean isRun=false;
        int message= aeSDPlayHelper.getSelectedPartImageCount(aePlayer,context);
        // -1 returns false without a toast; 2 or more shows the limit toast and returns false; 0
        // or 1 allows adding.
        if (message==-1){
            return isRun;
        }
        if (message>=2){
            showBottomToastTips(context,"每个部位最多可添加2张图片");
        }else {
            isRun=true;
        }
        return isRun;
    }

    /**
     * 所有值都为true时返回true
     */
    public boolean checkIsInitialState(Map<String,Boolean> stateMap){
        // An empty map counts as the initial state and returns true.
        for (Map.Entry<String,Boolean> entry : stateMap.entrySet()){
            if (!entry.getValue())return false;
        }
        return true;
    }

    public boolean isPreviousFontContent(TextBean.Templates.TextArray textArray){
        // True when the content is longer than 5 characters, or when a font is set that is neither
        // of the two fonts updateFontLists adds. For example, content "hello!" (6 characters)
        // gives true whatever the font.
        return (textArray.content != null && textArray.content.length() > 5)
                || (textArray.fontName != null && !textArray.fontName.equals("Frozen.ttf") && !textArray.fontName.equals("sk-modernist-bold-webfont.ttf"));
    }

    /**
     * 根据areaSysName查找部件位置，找不到返回-1
     */
    public synchronized int obtainPartPositionByAreaSysName(List<PartBean> partList,String areaSysName){
        // A null or empty list, or a null name, gives -1.
        if (partList!=null&&partList.size()>0&&areaSysName!=null){
            // Returns the first match, so when names repeat, later parts are never found.
            for (int i=0;i<partList.size();i++){
                if (partList.get(i).getAreaSysName()!=null&&partList.get(i).getAreaSysName().equals(areaSysName)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 底部提示
     */
    public void showBottomToastTips(Context context,String tips){
        new BYMyToast.Builder(context).setMessage(tips).setTextSize(14).setCornerRadius(2).setBackgroundColor("#80000000").setPadding(12,7,12,7).setGravity(81).setYOffset(88).build().show();
    }

    /**
     * Appends the two fonts on every call without checking for existing entries, so two calls add
     * four entries.
     */
    public void updateFontLists(DesignBean bean){
        TextBean.FontList fontList = new TextBean.FontList();
        fontList.fontName = "Frozen.ttf";
        bean.getText().fontList.add(fontList);

        TextBean.FontList fontList2 = new TextBean.FontList();
        fontList2.fontName = "sk-modernist-bold-webfont.ttf";
        bean.getText().fontList.add(fontList2);
    }

    /**
     * 埋点：保存
     */
    public void uploadDesignSave(Context context,String suid, String name) {
        // Nothing is tracked for a null or empty suid. The event carries "suid=" plus the value,
        // and passes the context as parameter source only when it implements IBiParamSource; the
        // tab and preview methods below follow the same rule with their own event names.
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_design.save", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：图像Tab
     */
    public void uploadDesignTabImage(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_design.tab.image", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：位置Tab
     */
    public void uploadDesignTabMask(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_design.tab.mask", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：部件Tab
     */
    public void uploadDesignTabPart(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_design.tab.part", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：文字Tab
     */
    public void uploadDesignTabText(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_design.tab.text", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：Preview取消保存
     */
    public void uploadTexturePreviewCancelSave(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_preview.cancelsave", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 埋点：Preview保存
     */
    public void uploadTextureReviewSave(Context context,String suid, String name) {
        if (TextUtils.isEmpty(suid))return;
        String buriedPointKey = "suid=" + suid;
        Utils.getBiUtils().getUbUtils().trackUb("texture_preview.save", buriedPointKey, (context instanceof IBiParamSource) ? (IBiParamSource) context : null);
    }

    /**
     * 检查当前选中的文字图层内容是否都能被字体显示
     * @return
     */
    public boolean checkSelectedTextLayerContentValid(aeSDPlayHelper aeSDPlayHelper,aeSDPlayer aePlayer, Context context){
        // Resolves the selected layer and delegates; a null layer counts as valid.
        aeSDLayerInfo layerInfo=aeSDPlayHelper.getSelectedLayerInfo(aePlayer,context);
        return checkSelectedTextLayerContentValid( aeSDPlayHelper, aePlayer, context,layerInfo);
    }

    public boolean checkSelectedTextLayerContentValid(aeSDPlayHelper aeSDPlayHelper,aeSDPlayer aePlayer, Context context,aeSDLayerInfo layerInfo){
        // Starts as valid; it turns false only for a text layer that has a font, content, and at
        // least one index reported by checkInputStrValid.
        boolean isCurrent=true;
        if (layerInfo != null && layerInfo.type == aeSDLayerType.ltText) {
            try {
                JSONObject subObject1 = NBSJSONObjectInstrumentation.init(layerInfo.json);
                String fontName = subObject1.optString("fontName");
                String content = subObject1.optString("content");
                // Empty font or content skips the check and counts as valid.
                if (TextUtils.isEmpty(fontName)||TextUtils.isEmpty(content))return isCurrent;
                aePlayer.getController().createFontHelperInAndroidUIThread(FontManager.getInstance().getFontPath(fontName));
                int[] tofu=aePlayer.getController().checkInputStrValid(content);
                if (tofu!=null&&tofu.length>0){
                    isCurrent=false;
                    return isCurrent;
                }
            } catch (JSONException e) {
                // A parse error leaves the result true.
                e.printStackTrace();
            }
        }
        return isCurrent;
    }

    /**
     * 将文字图层json中字体无法显示的字符替换为?
     * @param string
     * @return
     */
    public String tryToReplaceContent(aeSDPlayer aePlayer,String string) {
        try {
            // The input is returned unchanged when it is empty, lacks a font or content, has no
            // unshowable characters, or fails to parse.
            if (TextUtils.isEmpty(string)) return string;
            JSONObject subObject1 = NBSJSONObjectInstrumentation.init(string);
            String fontName = subObject1.optString("fontName");
            String content = subObject1.optString("content");
            if (TextUtils.isEmpty(fontName)||TextUtils.isEmpty(content))return string;
            int[] tofu=aePlayer.getController().checkInputStrValid(content);
            if (tofu!=null&&tofu.length>0){
                StringBuilder stringBuilder=new StringBuilder(content);
                for (int i=0;i<tofu.length;i++){
                    // Each flagged index is swapped for a single "?", which keeps the length the
                    // same, so later indexes still point at the right characters: "abc" with
                    // indexes [1] becomes "a?c".
                    stringBuilder.replace(tofu[i],tofu[i]+1,"?");
                }
                subObject1.put("content",stringBuilder.toString());
                // subObject1 is always a JSONObject, so the second branch serializes it.
                string =!(subObject1 instanceof JSONObject)?subObject1.toString():NBSJSONObjectInstrumentation.toString((JSONObject)subObject1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 获取编辑列表中所有文字图层文字信息
     * @param aePlayer
     * @return
     */
    public ArrayList<String> getAllTextLayers(aeSDPlayer aePlayer){
        ArrayList<String> stringList = new ArrayList<>();
        List<String> result = aePlayer.getController().getEditSpaceList();
        for (String key : result) {
            aeSDEditSpace editSpace = aePlayer.getController().getEditSpace(key);
            if (editSpace != null) {
                int layerCount = editSpace.getLayerCount();
                for (int i = 0; i < layerCount; ++i) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    if (layerInfo != null) {
                        if (layerInfo.type == aeSDLayerType.ltText) {
                            try {
                                JSONObject subObject1 = NBSJSONObjectInstrumentation.init(layerInfo.json);
                                // optString gives an empty string when a text layer has no
                                // content, so the list has one entry per text layer whose JSON
                                // parses.
                                String content = subObject1.optString("content");
                                stringList.add(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * 获取编辑列表当中dpi不合格的图片图层对应的图片路径
     * @param aePlayer
     * @return
     */
    public ArrayList<String> getNotSupportImageLayers(aeSDPlayer aePlayer,Context context){
        ArrayList<String> stringList = new ArrayList<>();
        List<String> result = aePlayer.getController().getEditSpaceList();
        for (String key : result) {
            aeSDEditSpace editSpace = aePlayer.getController().getEditSpace(key);
            if (editSpace != null) {
                int layerCount = editSpace.getLayerCount();
                for (int i = 0; i < layerCount; ++i) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    if (layerInfo != null) {
                        if (layerInfo.type == aeSDLayerType.ltImage) {
                            // Only image layers whose dpiValue is false are listed.
                            if (!layerInfo.dpiValue){//不合格的dpi
                                try {
                                    JSONObject subObject1 = NBSJSONObjectInstrumentation.init(layerInfo.json);
                                    String url=subObject1.optString("image");
                                    // The image value from the layer JSON is turned into a path by
                                    // MapFileUtil before it is added.
                                    stringList.add(MapFileUtil.getImagePath(context,url));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * 获取编辑列表当中所有图片图层对应的图片路径
     * @param aePlayer
     * @return
     */
    public ArrayList<String> getAllSupportImageLayers(aeSDPlayer aePlayer,Context context){
        ArrayList<String> stringList = new ArrayList<>();
        List<String> result = aePlayer.getController().getEditSpaceList();
        for (String key : result) {
            aeSDEditSpace editSpace = aePlayer.getController().getEditSpace(key);
            if (editSpace != null) {
                int layerCount = editSpace.getLayerCount();
                for (int i = 0; i < layerCount; ++i) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    if (layerInfo != null) {
                        // Unlike getNotSupportImageLayers, dpiValue is not checked, so every image
                        // layer whose JSON parses is listed.
                        if (layerInfo.type == aeSDLayerType.ltImage) {
                            try {
                                JSONObject subObject1 = NBSJSONObjectInstrumentation.init(layerInfo.json);
                                String url=subObject1.optString("image");
                                stringList.add(MapFileUtil.getImagePath(context,url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * 返回选中的图层索引
     * @param aePlayer
     * @return
     */
    public int getSelectLayerIndex(aeSDPlayer aePlayer){
        // Any exception during the lookup leaves the result at -1.
        int selectLayerIndex=-1;
        try{
            String selectKey= aePlayer.getController().getSelectedEditSpaceName();
            aeSDEditSpace editSpace = aePlayer.getController().getEditSpace(selectKey);
            selectLayerIndex= editSpace.getSelectLayerIndex();
        }catch (Exception e){
            e.printStackTrace();
        }

        return selectLayerIndex;
    }

    /**
     * 获取当前选中图层的滤镜名
     * @param aePlayer
     */
    public String obtainSelectedLayerFilterName(aeSDPlayer aePlayer){
        // "ftNone" is returned only when aePlayer is null; otherwise the selected layer's
        // filterName is read.
        String filterName="ftNone";
        if (aePlayer!=null){
            aeSDController aeSDController = aePlayer.getController();
            String key = aeSDController.getSelectedEditSpaceName();
            aeSDEditSpace aeSDEditSpace = aeSDController.getEditSpace(key);
            aeSDLayerInfo layerInfo = aeSDEditSpace.getLayerInfo(aeSDEditSpace.getSelectLayerIndex());
            filterName = layerInfo.filterName;
        }
        return filterName;
    }

    /**
     * 检测是否存在dpi不合格的图片图层或无法显示的文字，存在则弹窗提示
     * @param aePlayer
     * @param parentView
     * @param context
     * @return 返回存在不合格图层true,不存在false
     */
    public boolean promptIfExistIllegal(aeSDPlayer aePlayer, RelativeLayout parentView,Context context){
        boolean isExistIllegal=false;
        // Both checks run before anything is decided, so a single popup lists bad images and
        // unshowable texts together.
        List<String> notLayers=getNotSupportImageLayers(aePlayer,context);
        List<DesignSubmitPopupWindow.IllegeText> notTextNameList = getNotSupportTextLayers(aePlayer);

        // Returns true only when the popup was shown.
        if (notLayers.size()>0||notTextNameList.size()>0){
            new DesignSubmitPopupWindow(context).show(parentView,notLayers,notTextNameList,null);
            isExistIllegal=true;
        }
        return isExistIllegal;
    }

    /**
     * 将assets中的字体复制到本地
     * @param context
     */
    public void copyFontsResourceToLocal(Context context){
        // Cleared first so that repeated calls do not pile up duplicate paths.
        fontsResourceList.clear();
        try {
            // Any failure stops the copy; fontsResourceList then holds only the files copied
            // before the failure.
            copyAssetDirToFiles(context,"font");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String replaceAllFilterInfor(String respond,aeSDPlayer aePlayer){
        // 所有滤镜替换
        if (!TextUtils.isEmpty(respond)) {
            JsonParser parser = new JsonParser();
            // Keys under transformData are used as edit space names. Each array entry of type
            // "image" that has a layerIndex gets its data.filter replaced by that layer's current
            // filterName.
            JsonObject json = parser.parse(respond).getAsJsonObject();
            if (json.has("transformData")){
                JsonObject transformData = json.getAsJsonObject("transformData");
                Set<Map.Entry<String, JsonElement>> entries = transformData.entrySet();
                for (Map.Entry<String, JsonElement> mEntry: entries) {
                    JsonElement jsonElement1 = mEntry.getValue();
                    String key = mEntry.getKey();
                    // Only array values are scanned; other values under transformData are skipped.
                    if (jsonElement1.isJsonArray()) {
                        JsonArray jsonElements = jsonElement1.getAsJsonArray();
                        for (int i = 0; i < jsonElements.size(); i++) {
                            JsonElement jsonElement = jsonElements.get(i);
                            if (jsonElement.isJsonObject()) {
                                JsonObject subjsonObject = jsonElement.getAsJsonObject();
                                if (subjsonObject.has("type")) {
                                    String value = subjsonObject.get("type").getAsString();
                                    if ("image".equals(value)) {
                                        int layerIndex =-1;
                                        if (subjsonObject.has("layerIndex")){
                                            layerIndex = subjsonObject.get("layerIndex").getAsInt();
                                        }
                                        // Entries without a layerIndex keep -1 and are left as
                                        // they are.
                                        if (layerIndex != -1) {
                                            aeSDEditSpace editSpace =aePlayer.getController().getEditSpace(key);
                                            String filter = editSpace.getLayerInfo(layerIndex).filterName;
                                            // 找到JSON对象中的特定属性并修改它的值
                                            JsonObject jsonUrlArrayObject = subjsonObject.get("data").getAsJsonObject();
                                            // A filter is written only where data already has one.
                                            // Example:
                                            // {"type":"image","layerIndex":2,"data":{"filter":"ftNone"}}
                                            // under key "front" takes the filterName of layer 2 in
                                            // edit space "front".
                                            if (jsonUrlArrayObject.has("filter")) {
                                                jsonUrlArrayObject.remove("filter");
                                                jsonUrlArrayObject.addProperty("filter", filter);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Re-serialized only when transformData exists; otherwise the input string is
                // returned as received.
                respond = json.toString();
            }
        }
        return respond;
    }

    /**
     * 压缩图片到临时目录，返回文件名到新路径的映射
     *
     * @return
     */
    public HashMap<String,String> convertImagePathAndCompress (ArrayList<String> aePlayer_imgs){
        // The directory is created once and reused by later calls.
        if (this.tempImageDirectory == null){
            File saveDirection =new File(MelrovelApplication.getAppContext().getExternalFilesDir(null),"temporary");
            if(!saveDirection.exists()){
                saveDirection.mkdirs();
            }
            this.tempImageDirectory = saveDirection.getAbsolutePath();
        }
        //每次都清空临时目录
        clearTemporaryImageDirectory();
        HashMap<String,String> filePaths =new HashMap<>();
        String key;
        for (String filePath: aePlayer_imgs){
            // The key is the file name after the last "/", so two inputs with the same name share
            // one key and the later one wins.
            key = filePath.substring(filePath.lastIndexOf("/")+1);
            // The value is the compressed copy's path, or the original path when decoding failed.
            String value=compressImageAndSave(filePath);
            filePaths.put(key,value);
        }
        return  filePaths;
    }
}
