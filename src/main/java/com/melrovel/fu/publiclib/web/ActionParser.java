/*
 * Checks a URL for tel: or mailto: actions and hands any match to a listener supplied at
 * construction, which must not be null. parseUrl returns true when it dispatched the URL and false
 * otherwise. The listener also declares other callbacks that parseUrl does not invoke.
 */
package com.melrovel.fu.publiclib.web;

import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.fu.model.H5WebShareSingleBean;

import java.util.ArrayList;

/***
 * URL action 拦截器 给实现该接口的界面处理
 *
 */
public class ActionParser {

    private OnActionParseListener actionListener;


    public ActionParser(OnActionParseListener actionListener) {
        if (actionListener == null) {
            throw new IllegalArgumentException("actionListener 不能为null");
        }
        this.actionListener = actionListener;
    }

    public boolean parseUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Tested with contains before mailto, so any URL holding "tel:" anywhere, e.g.
        // "mailto:tel:x", goes to onCallTel. Every "tel:" occurrence is stripped from the number.
        if (url.contains(ActionUrl.TEL)) {
            String phoneStr = url.replace(ActionUrl.TEL, "");
            actionListener.onCallTel(phoneStr);
            return true;
        }
        if (url.startsWith(ActionUrl.MAILTO)) {
            // Drops the 7-character "mailto:" prefix and adds it back before the string is parsed
            // into a Uri.
            url = url.substring(7, url.length());
            url = ActionUrl.MAILTO + url;
            Uri mailUri = Uri.parse(url);
            actionListener.onCallMailto(mailUri);
            return true;
        }
        return false;
    }


    public static interface ActionUrl {
        public static final String TEL = "tel:";
        public static final String MAILTO = "mailto:";
    }

    /**
     * 接收并处理 url action
     *
     */
    public static interface OnActionParseListener {

        /**
         * 处理tel
         *
         * @param phoneStr 去掉 tel: 之后的号码
         */
        public abstract void onCallTel(String phoneStr);

        public abstract void onCallClose();

        public abstract void onCallSetTitle(String titleStr);

        public abstract void onCallMailto(Uri uri);

        public abstract void onCallGetLoginInfo(String funcId);

        public abstract void onCallShowBigImage(ArrayList<String> imageList, int position);

        public void onCallShareWindow();

        public void onShareSingle(H5WebShareSingleBean bean);


    }


}
