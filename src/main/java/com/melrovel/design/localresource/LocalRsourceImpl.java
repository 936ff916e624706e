/*
 * Picks a bundled scene folder for a design's model type, checks that it has files, and copies it
 * into app-private storage on a background AsyncTask before reporting to the Callback. Types with
 * no folder succeed at once with an empty result, and a missing or empty folder fails at once.
 * cancel stops a running copy, after which the callback receives nothing.
 */
package com.melrovel.design.localresource;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melrovel.base.net.Callback;
import com.melrovel.design.module.DesignBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.FileUtil;

import java.io.File;

public class LocalRsourceImpl implements LocalResourceInterface {

    /**
     * Static, so every instance shares it; it alternates the two-part shoe scene between new and
     * old on each such load, starting with new.
     */
    private static boolean useNewShoe = true;



    private AsyncTask<String,Void,Boolean> copyTask;

    @Override
    public void load(Context context, DesignBean designBean, Callback callback) {
        String path = null;
        // Codes 1, 4, 2 and 8 map to the T-shirt, bolster, shoe and phone-case scenes; any other
        // code leaves path null.
        switch (designBean.getModelType()){
            case "1":
                path = LocalPath.T_Shirt_Old.getPath();
                break;
            case "4":
                path = LocalPath.Bolster_Old.getPath();
                break;
            case "2":
                // A shoe with four parts uses the old four-sided scene; otherwise the flag chooses
                // the scene and then flips.
                if (designBean.getPartList().size() == 4){
                    BYMyToast.makeToast(context, "旧版4面鞋",Toast.LENGTH_SHORT).show();
                    path = LocalPath.Shoe_4_Old.getPath();
                }else{
                    if (useNewShoe){
                        BYMyToast.makeToast(context, "新版2面鞋",Toast.LENGTH_SHORT).show();
                        path = LocalPath.New_Shoe_2.getPath();
                    }else{
                        BYMyToast.makeToast(context, "旧版2面鞋",Toast.LENGTH_SHORT).show();
                        path = LocalPath.Shoe_2_Old.getPath();
                    }
                    useNewShoe = !useNewShoe;
                }
                break;
            case "8":
                path = LocalPath.Iphone_X.getPath();
                break;
        }

        if (!TextUtils.isEmpty(path)){
            // Enum paths are relative, so ROOT_PATH is prefixed to form the absolute folder.
            path = LocalPath.ROOT_PATH.getPath() + path;
            if (hasLocalFiles(path)){
                copyLocalResource(context,path, callback);
            }else{
                callback.onFail(new VolleyError("缺少本地资源"));
            }
        }else{
            callback.onSuccess("");
        }
    }


    private void copyLocalResource(final Context c, final String path, final Callback callback){
        copyTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return copyFiles(c, path);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                onResult(c, callback, aBoolean);
            }
        };
        copyTask.execute(path);
    }

    private Boolean copyFiles(Context c, String path){
        // The destination is emptied first so files from an earlier scene do not remain alongside
        // the new one.
        String aePath = c.getFilesDir().getAbsolutePath() + "/ae/doc";
        File aeFile = new File(aePath);
        if (!aeFile.exists()){
            aeFile.mkdirs();
        }
        FileUtil.clearDirectory(aeFile);//清空目录

        return FileUtil.copyFolder(path, aePath, true);
    }

    /**
     * On failure the callback is told of it; the caller's onFail shows the message.
     */
    private void onResult(Context c, Callback callback, Boolean result){
        if (result) {
            callback.onSuccess("");
        } else {
            callback.onFail(new VolleyError("本地资源文件复制失败"));
        }
    }

    /**
     * Creates the folder when it is missing, as a side effect, then returns true only for a
     * directory with at least one entry, so a freshly created folder yields false.
     */
    private boolean hasLocalFiles(String path){
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        File[] array = null;
        if(file.isDirectory()){
            array = file.listFiles();
        }
        if (array != null && array.length > 0){
            return true;
        }
        return false;
    }

    @Override
    public void cancel() {
        if (copyTask != null){
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so onResult and the
            // callback are skipped.
            copyTask.cancel(true);
        }
    }
}
