/*
 * Receives calls from web page script and runs them in the app. linkAndroidApp takes a JSON string
 * with a "method" name and a "values" object and posts its handling to a Handler. "web_close"
 * finishes the activity behind the context without animation, and "web_showPictures" opens the
 * image viewer. Empty input and unknown methods are ignored, and any error while parsing or
 * handling is logged.
 */
package com.melrovel.fu.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5与App交互时做桥接
 */
public class BYJsInterface {
    private static final String TAG = "BYJsInterface";

    private Context context;
    public static final String INTERFACE_NAME = "BYLinkAppInterface";
    /**
     * Created on the first call and bound to the looper of the thread making that call.
     */
    private Handler handler;

    public BYJsInterface(Context context) {
        this.context = context;
    }

    /**
     * Each entry must have "imgSrc" and "selected"; if either is missing the parse throws and no
     * viewer opens. The last selected entry wins, and -1 is passed when none is selected.
     */
    private void showImagesDetail(JSONObject jsonObject) {
        try {
            ArrayList<String> photos = new ArrayList<String>();
            int selectedIndex = -1;
            JSONArray imagesArray = jsonObject.getJSONArray("images");
            for (int i = 0; i < imagesArray.length(); i++) {
                JSONObject object = imagesArray.getJSONObject(i);
                photos.add(object.getString("imgSrc"));
                if (object.getBoolean("selected")) {
                    selectedIndex = i;
                }
            }
            ImagesDetailActivity.start(context, photos, selectedIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void linkAndroidApp(final String jsonString) {
        if(BYStringHelper.isEmpty(jsonString))return;
        if(handler==null){
            handler=new Handler();
        }
        handler.post(() -> {
            Log.d("js", jsonString);
            try {
                JSONObject json = new JSONObject(jsonString);
                String method = json.optString("method");
                JSONObject params = json.optJSONObject("values");
                if (!TextUtils.isEmpty(method)) {
                    if (method.equals("web_close")) {
                        BYPageJumpHelper.finishActivityNoAnim(context);
                    } else if (method.equals("web_showPictures")) {
                        // A missing "values" object makes showImagesDetail throw, and the
                        // Throwable catch below absorbs the error.
                        showImagesDetail(params);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d("ActionParser", "wrong json data :" + jsonString);
            }
        });
    }
}
