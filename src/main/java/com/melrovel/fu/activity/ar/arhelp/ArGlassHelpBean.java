/*
 * Fetches the try-on render data for one glass item, saves it on disk and downloads the resource
 * files it lists; it also copies bundled asset folders into app storage and records the app
 * version beside them. A download starts in obtainRenderInfoOfGlassAndDownLoad, which stores the
 * returned rs JSON and hands off to goToDownLoadJsonStr. That method gets the URLs through
 * aeTryOnPlayer, cached per suId in resourceMap, and runs one ResourceDownLoad per suId. Each
 * download stays in downLoadIngRes until it reports. saveJsonDataToLocal,
 * obtainAllRemoteUrlListOnly and obtainJsonLocalPath all wrap rs as {"rs": ...}, so stored files
 * and player input have the same shape.
 */
package com.melrovel.fu.activity.ar.arhelp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.fu.domain.ar.GlassRenderDataBean;
import com.melrovel.fu.domain.ar.SKUCacheStatus;
import com.melrovel.fu.domain.ar.SPUCacheStatus;
import com.melrovel.utils.FileUtil;
import com.valrovel.artryonglass.aeTryOnPlayer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArGlassHelpBean {

    private Context mContext;

    /**
     * URL lists per suId. Each is filled on first lookup and never refreshed, so a later change to
     * an item's rs does not change its cached URLs.
     */
    private Map<String, String[]> resourceMap;
    /**
     * Local JSON paths per suId from obtainJsonLocalPath; only paths whose file write succeeded
     * are recorded.
     */
    private Map<String,String> suIdLocalJsonPath;
    public boolean isDownLoadResourceInMobile;

    /**
     * Downloads in progress, keyed by suId. An entry is added when a download starts and removed
     * on the main thread when it reports; isDownLoadQueueFull compares its size with five.
     */
    private Map<String, ResourceDownLoad> downLoadIngRes;  //最多五个

    public ArGlassHelpBean(Context context){
        this.mContext = context;

        resourceMap = new HashMap<>();
        suIdLocalJsonPath = new HashMap<>();
        downLoadIngRes = new HashMap<>();
        isDownLoadResourceInMobile = false;
    }

    /**
     * Cancels every tracked download; the entries are left in the map.
     */
    public void onDestroy(){
        Iterator<Map.Entry<String, ResourceDownLoad>> downLoadIterator = downLoadIngRes.entrySet().iterator();
        while(downLoadIterator.hasNext()){
            Map.Entry<String, ResourceDownLoad> keyItem = downLoadIterator.next();
            keyItem.getValue().cancel();
        }
    }


    //获取当前版本号
    private String getAppVersion(Context context){
        String versionName;
        // On NameNotFoundException a fixed message string is returned instead of a version, and
        // checkAppVersionChanged compares it like any other text.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "找不到版本号";
        }
    }

    //查询本地assets的资源是否需要替换
    public boolean checkAppVersionChanged(Context context){
        String appVersionNow = getAppVersion(context);
        String appVersionInLocal = obtainLocalSavedVersion(context);
        // True only when the installed version name equals the saved one. With no saved file the
        // saved value is empty, so the result is then false.
        return  appVersionNow.equals(appVersionInLocal);
    }


    public String[] obtainAllNeedResourceUrls(aeTryOnPlayer manager, ArGlassInfor data){
        String[] urls = resourceMap.get(data.suId);
        if(urls == null) {
            urls = obtainAllRemoteUrlListOnly(manager, data.rs);
            resourceMap.put(data.suId, urls);
        }
        return urls;
    }

    public void obtainRenderInfoOfGlassAndDownLoad(final Context context, final ArGlassInfor data, String payKey, final aeTryOnPlayer manager, final Callback callback){
        // Marks the item as downloading before the request; both failure paths below undo this
        // with shutDownDownloadResources.
        data.startDownLoadResource();
        NetApi.getSuInfo(new GsonCallback<GlassRenderDataBean>(GlassRenderDataBean.class) {
            @Override
            public void onSuccess(GlassRenderDataBean response) throws Exception {
                // An empty rs is treated like a network failure. Otherwise rs is stored on the
                // item, saved to disk and used to start the resource download, whose result goes
                // to the same callback.
                if(!TextUtils.isEmpty(response.rs)){
                    data.rs = response.rs;
                    saveJsonDataToLocal(context, data.suId, data.rs);
                    goToDownLoadJsonStr(manager,data, callback);
                }else{
                    data.shutDownDownloadResources();
                    callback.onFail(new VolleyError("当前网络不可用，请稍后重试"));
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                data.shutDownDownloadResources();
                callback.onFail(new VolleyError("当前网络不可用，请稍后重试"));
            }
        },data.suId, payKey);
    }

    public void saveJsonDataToLocal(Context context, String suId, String json){
        // Without a suId there is no file name, so nothing is written.
        if(TextUtils.isEmpty(suId)){
            return;
        }
        // Writes files/ae/arglass/jsonData/<suId>, the file that isGlassRenderDataInLocal checks
        // and that obtainGlassRenderDataLocalPath names relative to ae.
        File targetFile = new File(context.getFilesDir(), "ae" + "/arglass/jsonData");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        String filePath = targetFile.getAbsolutePath() + "/" + suId;
        JSONObject jsonObject = new JSONObject();
        // If json is not a valid JSON object, the exception is swallowed and the file gets {}
        // instead.
        try {
            jsonObject.put("rs", new JSONObject(json));
        } catch (Exception e){
            e.printStackTrace();
        }

        FileUtil.writeBytesToPath(filePath,jsonObject.toString().getBytes());
    }

    private String[] obtainAllRemoteUrlListOnly(aeTryOnPlayer manager, String json) {
        // Same {"rs": ...} wrapping as the saved file; json that cannot be parsed leaves {} for
        // the player.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rs", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rs = jsonObject.toString();
        return manager.obtainAllRemoteUrlListOnly(rs);
    }

    //保存当前版本号到本地
    private boolean saveAppVersionToLocal(Context context, String appVersion) {
        // Get the target save path. This is the absolute path of the file's work directory
        final File targetFile = new File(context.getFilesDir() + "/ae");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        FileOutputStream outStream = null;

        boolean isSaveAppVersionToLocal = false;
        try {
            // Overwrites files/ae/ARGlassActivity with the raw version bytes and no newline, which
            // obtainLocalSavedVersion reads back.
            final File saveFile = new File(targetFile, "ARGlassActivity");
            if (saveFile.exists() == false) {
                saveFile.createNewFile();
            }
            outStream = new FileOutputStream(saveFile);
            outStream.write(appVersion.getBytes());
            isSaveAppVersionToLocal = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed flush or close reports failure even though the write itself
                    // succeeded.
                    isSaveAppVersionToLocal = false;
                }

            }
        }
        return isSaveAppVersionToLocal;
    }

    //获取当前本地保存的版本号
    private String obtainLocalSavedVersion(Context context){
        final File targetFile = new File(context.getFilesDir() + "/ae");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        FileInputStream inputStream = null;
        BufferedReader br = null;
        String appVersionInLocal="";
        try {
            final File saveFile = new File(targetFile, "ARGlassActivity");
            // Returns an empty string when nothing has been saved yet.
            if (saveFile.exists() == false) {
                return "";
            }
            inputStream = new FileInputStream(saveFile);

            InputStreamReader inputStreamReader;

            inputStreamReader = new InputStreamReader(inputStream);
            br = new BufferedReader(inputStreamReader);
            String line = "";

            // Lines are joined without separators until end of file or the first empty line. The
            // version is written as a single line, so one pass normally reads all of it; on an
            // exception, whatever was read so far is returned.
            while (!TextUtils.isEmpty((line = br.readLine()))) {
                appVersionInLocal += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close file input stream.
            try {
                if (br != null) {
                    br.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appVersionInLocal;
    }

    public void showSaveSuccessToast(Activity ac){
        View layout = LayoutInflater.from(ac).inflate(R.layout.toast_savesuccess_in_arglass, null);
        Toast toast = new Toast(ac);
        // #9a000000 is black with alpha 0x9a (154 of 255, about 60 percent opaque); the corner
        // radius of 2 is in pixels.
        int backgroundColor = Color.parseColor("#9a000000");
        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setColor(backgroundColor);
        backgroundShape.setCornerRadius((2));
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            layout.setBackground(backgroundShape);
        } else {
            layout.setBackgroundDrawable(backgroundShape);
        }
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 将服务器下发的资源链接地址转成本地资源的相对地址(/arglass/32位md5.后缀)
     * * @param httpUrl http资源地址
     */
    public String convertHttpResourcePath(String httpUrl) {
        String localPath = "";
        // Get http url suffix (1.jpg).
        String fileNameSuffix = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
        if (fileNameSuffix.contains(".")) {
            // Get original file name suffix(.png/.jpg/.babylon...)
            String fileType = httpUrl.substring(httpUrl.lastIndexOf("."));
            // Get https resource local path.
            localPath = "/arglass/" + new Md5FileNameGenerator().generate(httpUrl).concat(fileType);
        } else {
            localPath = "/arglass/" + new Md5FileNameGenerator().generate(httpUrl);
        }
        return localPath;
    }


    public String convertHttpResourcePath(String httpUrl,String spuid,String suid) {
        // Same naming as the one-argument overload, but nested under the spuid and suid folders,
        // for example /arglass/<spuid>/<suid>/<hash>.png.
        String localPath = "";
        // Get http url suffix (1.jpg).
        String fileNameSuffix = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
        if (fileNameSuffix.contains(".")) {
            // Get original file name suffix(.png/.jpg/.babylon...)
            String fileType = httpUrl.substring(httpUrl.lastIndexOf("."));
            // Get https resource local path.
            localPath = "/arglass/" + spuid + "/" + suid + "/" + new Md5FileNameGenerator().generate(httpUrl).concat(fileType);
        } else {
            localPath = "/arglass/" + spuid + "/" + suid + "/" +new Md5FileNameGenerator().generate(httpUrl);
        }
        return localPath;
    }


    //拷贝资源到本地
    public void copyAssetDirToFiles(Context context, String dirname) throws IOException {
        copyAssetDirToFiles(context, dirname, true);
    }

    private void copyAssetDirToFiles(Context context, String dirname, boolean saveVersion) throws IOException {
        // The target directory is created before its children are copied; copyAssetFileToFiles
        // depends on this because it does not create parent folders.
        File dir = new File(context.getFilesDir() + "/" + dirname);
        if (!dir.exists())
            dir.mkdirs();

        AssetManager am = context.getAssets();
        // An entry whose own list is non-empty is recursed into, and anything else is copied as a
        // file, so an empty asset directory is handled as a file.
        String[] files = am.list(dirname);
        for (String fileName : files) {
            String filePath = dirname + "/" + fileName;
            if (am.list(filePath).length > 0)//如果是目录
                copyAssetDirToFiles(context, filePath, false);
            else
                copyAssetFileToFiles(context, filePath);
        }

        // Reached only when no IOException escaped this level. Only the outermost call saves the
        // version, once the whole tree has been copied.
        if (saveVersion) {
            String appVersionNow = getAppVersion(context);
            saveAppVersionToLocal(context,appVersionNow);
        }
    }


    //保存文件
    public void copyAssetFileToFiles(Context context, String filename) throws IOException {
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

        // Writes to the same relative path under files. createNewFile does nothing when the file
        // already exists, and FileOutputStream truncates it.
        File of = new File(context.getFilesDir() + "/" + filename);
        of.createNewFile();
        FileOutputStream os = new FileOutputStream(of);
        try {
            os.write(buffer);
        } finally {
            os.close();
        }
    }

    public boolean isDownLoadQueueFull() {
        // True once five or more downloads are tracked.
        return (downLoadIngRes != null && downLoadIngRes.size() >= 5);
    }

    //下载该款眼镜所需的全部资源
    public void goToDownLoadJsonStr(aeTryOnPlayer manager,final ArGlassInfor data,  final Callback callback){
        // A second call for a suId that is already downloading does nothing and never calls its
        // callback; only the first caller receives the result.
        final String[] urls = obtainAllNeedResourceUrls(manager, data);
        ResourceDownLoad downLoad = downLoadIngRes.get(data.suId);
        if(downLoad == null) {
            downLoad = new ResourceDownLoad(data.suId,urls,mContext);
            data.startDownLoadResource();
            downLoad.resultListener = (complete, success) -> {
                // Item state changes and map removal are posted to the main looper, while the
                // callback below runs at once on the listener's thread, so it may run before
                // data's state is updated.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (success) {
                        data.downLoadAllResources();
                    } else {
                        data.shutDownDownloadResources();
                    }
					//从正在下载列表里面删除
                    if(downLoadIngRes != null) {
                        downLoadIngRes.remove(data.suId);
                    }
                }, 0);

                if (success) {
                    callback.onSuccess(data.suId);
                } else {
                    callback.onFail(new VolleyError("当前网络不可用，请稍后重试"));
                }
            };
            downLoad.startDownload();

            // Registered after startDownload. Because removal is posted to the main looper, a
            // result delivered during startDownload on the main thread is still removed after this
            // put.
            downLoadIngRes.put(data.suId, downLoad);
        }
    }

//初始化当前SPU的缓存列表
    public void initSKUCacheStatus(Context context, ArrayList<ArGlassInfor> skuList, SPUCacheStatus spuCacheStatus){
        // Loads the stored SPU cache only once; isInited prevents repeat reads.
        if(!spuCacheStatus.isInited){
            spuCacheStatus.obtainSPUCacheFromLocal(context);
        }
        
        // With stored entries, each item gets its stored status or a fresh one, replacing whatever
        // it held. Fresh statuses are not added to skuCacheList here.
        if(spuCacheStatus.skuCacheList.size() > 0){
            for(ArGlassInfor item : skuList){
                SKUCacheStatus cacheStatus = spuCacheStatus.obtainSkuById(item.suId);
                if(cacheStatus == null){
                    cacheStatus = new SKUCacheStatus();
                    cacheStatus.SKUID = item.suId;
                    cacheStatus.SPUID = spuCacheStatus.SPUID;
                }
                item.skuCacheStatus = cacheStatus;
            }
        }else{
            //如果数据中获取的为空而且当前item也为空，则初始化一下，以便保存数据
            for(ArGlassInfor item : skuList){
                if(item.skuCacheStatus == null){
                    SKUCacheStatus cacheStatus = new SKUCacheStatus();
                    cacheStatus.SKUID = item.suId;
                    cacheStatus.SPUID = spuCacheStatus.SPUID;
                    item.skuCacheStatus = cacheStatus;
                }
            }
        }
    }

    //Glass资源是否缓存
    public boolean isAllResourceFileDownloaded(aeTryOnPlayer manager, ArGlassInfor data) {
        String[] urls = obtainAllNeedResourceUrls(manager, data);
        // The first ten characters of suId are passed next to the full suId; a suId shorter than
        // ten characters throws StringIndexOutOfBoundsException.
        return ResourceDownLoad.isCached(mContext, urls, data.suId.substring(0,10), data.suId);
    }

    //json数据本地的存储路径
    public String obtainGlassRenderDataLocalPath(ArGlassInfor data){
        // Relative to files/ae, matching the file saveJsonDataToLocal writes.
        return "/arglass/jsonData/" + data.suId;
    }

    public boolean isGlassRenderDataInLocal(Context context, ArGlassInfor data) {
        File jsonFile = new File(context.getFilesDir(), "ae/arglass/jsonData/" + data.suId);
        return jsonFile.exists();
    }

    public String obtainJsonLocalPath(ArGlassInfor data){
        // Writes the wrapped rs once per suId and remembers the local form of the path. If the
        // write fails, nothing is cached, null is returned and the next call tries again.
        String path = suIdLocalJsonPath.get(data.suId);
        if(TextUtils.isEmpty(path)){
            String jsonPath = MapFileUtil.obtainJsonFilePath(mContext, data.suId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rs", new JSONObject(data.rs));
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean writeFile = FileUtil.writeBytesToPath(jsonPath,jsonObject.toString().getBytes());
            if(writeFile){
                path = MapFileUtil.toLocalPath(jsonPath);
                suIdLocalJsonPath.put(data.suId, path);
            }
        }
        return path;

    }
}
