/*
 * Holds URL allow and deny rules for loading pages, plus a flag for showing a code, as JSON in
 * private shared preferences. The static updater fetches the rules from the server and stores
 * them; each instance reads the stored JSON once in its constructor, so an update reaches only
 * instances created afterwards.
 */
package com.melrovel.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.base.net.Callback;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class UrlLimit
{
    /**
     * Created lazily; BYApplication.mContext must be set before the first read or write.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String KEY_LIMIT_DATA = "limit_data";

    /**
     * 是否允许显示二维码,从来没设置过，为false，默认不显示
     */
    public boolean getCodeConfig()
    {
        if(mLimitData == null)
            return false;
        return mLimitData.isShowCode;
    }

    /**
     * 是否允许加载该url
     *
     */
    public boolean isAllowLoad(String url)
    {
        // A null config allows every URL. Otherwise the URL must start with at least one allow entry
        // and contain no deny entry. An empty allow list therefore blocks everything.
        if(mLimitData == null) 
        	return true;
        // 如果不在允许里面，就不让显示。 如果在禁止里面，也不让显示
        if (!isInAllowUrls(url))
            return false;
        // Example: with allow entry "ab" and deny entry "x", "abc" loads, "abx" is blocked by the
        // deny check, and "cab" is blocked because allow entries must be prefixes.
        if (isInDenyUrls(url))
            return false;
        return true;
    }

    /**
     * Prefix match: the url must start with the entry. The url must not be null once a config is loaded.
     */
    private boolean isInAllowUrls(String url)
    {
        for (String u : mLimitData.allow)
            if (url.startsWith(u))
                return true;
        return false;
    }

    private boolean isInDenyUrls(String url)
    {
        // Deny entries match anywhere in the url, unlike allow entries, which must match at its
        // start.
        for (String u : mLimitData.deny)
            if (url.contains(u))
                return true;
        return false;
    }

    private LimitConfig mLimitData;
    public UrlLimit()
    {
        readLocalLimitData();
    }

    /**
     * 读取本地的限制数据
     */
    private void readLocalLimitData()
    {
        try {
            String json = getSharedPreferences().getString(KEY_LIMIT_DATA,null);
            // With nothing stored the string is null, Gson returns null and mLimitData stays null,
            // so every URL is allowed; malformed JSON takes the catch path with the same result.
            mLimitData = NBSGsonInstrumentation.fromJson(new Gson(), json, LimitConfig.class);
        }catch (Exception e)
        {
            e.printStackTrace();
            mLimitData = null;
        }
    }

    
    /**
     * 写入限制数据
     */
    private static void writeLocalLimitData(String data)
    {
        getSharedPreferences().edit().putString(KEY_LIMIT_DATA, data).commit();
    }

    private static SharedPreferences getSharedPreferences()
    {
        if(mSharedPreferences == null)
            mSharedPreferences = BYApplication.mContext.getSharedPreferences("urlLimit", Context.MODE_PRIVATE);
        return mSharedPreferences;
    }

    /**
     * 从服务器更新本地的限制数据
     */
    public static void updateLocalLimitData()
    {
        NetApi.getUrlLimitConfig(new Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Only a reply whose success field is 1 is stored; the urlLimit object under
                    // data replaces any earlier config. Parse errors and network failures leave
                    // the stored config untouched.
                    JSONObject root = NBSJSONObjectInstrumentation.init(json);
                    // 请求成功
                    if (root.getInt("success") == 1) {
                        JSONObject data = root.getJSONObject("data").getJSONObject("urlLimit");
                        writeLocalLimitData(NBSJSONObjectInstrumentation.toString(data));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
    }

    /**
     * Whether the page shown is on the host of the page the web screen was opened with.
     */
    public static boolean isSameHost(String startUrl, String pageUrl)
    {
        if (TextUtils.isEmpty(startUrl) || TextUtils.isEmpty(pageUrl))
            return false;
        // Scheme and path are ignored and hosts compare case-insensitively, so two urls on the
        // same host with different schemes match; a url without a host gives false.
        String host = Uri.parse(startUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    public static class LimitConfig
    {
        public boolean isShowCode;
        /**
         * When the JSON omits a list, Gson keeps these empty defaults, and an empty allow list
         * then blocks every URL.
         */
        public ArrayList<String> allow = new ArrayList<>();
        public ArrayList<String> deny = new ArrayList<>();
    }
}
