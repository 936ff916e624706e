/*
 * Persists the cache timestamps of the SKUs of one SPU as a JSON array in a file under the app's
 * files directory. SPUID must be set first, since it names the file; a null SPUID becomes the
 * suffix "null". obtainSPUCacheFromLocal loads the file into skuCacheList, and obtainSkuById looks
 * entries up by SKU id. updateToLocal writes the whole map back to the same file.
 */
package com.melrovel.fu.domain.ar;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.utils.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SPUCacheStatus {
    public static final String ROOT_PATH = "/ae/arglass";
    public static final String CACHE_FILE_NAME = "glassCacheStatus";
    /**
     * Turns true only after a file has been read and parsed as an array without error.
     */
    public boolean isInited = false;
    public String SPUID;

    public HashMap<String, SKUCacheStatus> skuCacheList = new HashMap<>();


    /**
     * Returns this so calls can chain. When the file is missing, skuCacheList and isInited are
     * left unchanged.
     */
    public SPUCacheStatus obtainSPUCacheFromLocal(Context context) {
        File root = new File(context.getFilesDir() + ROOT_PATH);
        if (!root.exists()) {
            root.mkdirs();
        }
        File file = new File(root, CACHE_FILE_NAME + SPUID);
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder stringBuffer = new StringBuilder();
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Stops at end of file or at the first empty line, dropping anything after it;
                // lines are joined with no separator.
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    stringBuffer.append(line);
                }
                reader.close();
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //解析生成json
            try {
                // Empty or malformed text throws JSONException, which is caught below, so isInited
                // stays false.
                JSONArray array = new JSONArray(stringBuffer.toString());
                // The map is cleared only once the text parses as an array; if a later element
                // lacks a key, the entries read before it stay and isInited stays false.
                skuCacheList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String SKUID = object.getString("SKUID");
                    String SPUID = object.getString("SPUID");
                    long pretime = object.getLong("preCacheTime");
                    SKUCacheStatus skuCacheStatus = new SKUCacheStatus();
                    skuCacheStatus.preCacheTime = pretime;
                    skuCacheStatus.SKUID = SKUID;
                    skuCacheStatus.SPUID = SPUID;
                    // Keyed by SKUID, so when an SKUID repeats, the last element wins.
                    skuCacheList.put(SKUID, skuCacheStatus);
                }
                isInited = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Returns null when the id is unknown or nothing has been loaded.
     */
    public SKUCacheStatus obtainSkuById(String skuid) {
        return skuCacheList.get(skuid);
    }

    /**
     * Each object's SKUID is taken from the stored value, not the map key. The path matches the
     * one obtainSPUCacheFromLocal reads: files dir + "/ae/arglass/glassCacheStatus" + SPUID.
     */
    public void updateToLocal(Context context) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, SKUCacheStatus> entry : skuCacheList.entrySet()) {
            SKUCacheStatus value = entry.getValue();
            JSONObject object = new JSONObject();
            try {
                object.put("SKUID",value.SKUID);
                object.put("SPUID",value.SPUID);
                object.put("preCacheTime",value.preCacheTime);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FileUtil.writeBytesToPath(context.getFilesDir() + ROOT_PATH + "/" + CACHE_FILE_NAME + SPUID, NBSJSONArrayInstrumentation.toString(array).getBytes());
    }
}
