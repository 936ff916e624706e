/*
 * Helpers for WebView teardown and settings, plus two small conversions. destroyWebView tears down
 * a WebView, allowMixedContent relaxes the mixed-content policy, decodeBase64 turns Base64 text
 * into a string, and bitmapToByteArray encodes a thumbnail as JPEG bytes. The class carries the
 * NBSInstrumented annotation and clears the WebView client through NBSWebLoadInstrument.
 */
package com.melrovel.utils;

import android.graphics.Bitmap;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

@NBSInstrumented
public class Util {

    /**
     * Nothing happens if either argument is null. The order is: stop loading, detach from the
     * parent, load a blank page, clear child views and clients, unregister the context menu, then
     * destroy. destroy comes last because the WebView should be out of the view hierarchy first.
     */
    public static void destroyWebView(Activity activity, WebView webView) {
        if (activity != null && webView != null) {
            webView.stopLoading();

            // The parent is cast to ViewGroup to remove the WebView from it.
            ViewParent viewParent =  webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }

            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.setWebChromeClient(null);

            if (!(webView instanceof WebView)) {
                webView.setWebViewClient(null);
            } else {
                NBSWebLoadInstrument.setWebViewClient(webView, null);
            }

            activity.unregisterForContextMenu(webView);
            webView.destroy();
        }
    }

    public static void pauseWebView(WebView webView) {
    }

    public static void resumeWebView(WebView webView) {
    }

    public static void allowMixedContent(WebView webView) {
        if (webView != null) {
            // setMixedContentMode exists from API 21 on, so older devices skip this.
            if (Build.VERSION.SDK_INT >= 21) {
                //设置允许网页加载http和https混合资源
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }

    /**
     * Any decode failure is swallowed and returns "". The bytes are turned into a String with the
     * platform default charset.
     */
    public static String decodeBase64(String pswd) {
        BYCharacterDecoder decoder = new BYBASE64Decoder();
        String src = "";
        try {
            byte[] res = decoder.decodeString(pswd);
            src = new String(res);
        } catch (Exception e) {

        }
        return src;
    }

    /**
     * 缩略图数据：缩小到最长边150px后的JPEG字节（微信缩略图上限32KB）
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        Bitmap thumb = com.melrovel.helper.BYImageHelper.getThumbBitmap(bitmap);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // JPEG quality is 85 out of 100.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
