/*
 * Package-private helpers for a personal center screen: member level icons, lenient number
 * parsing, top margins, show-or-hide text, tab offset measurement and pre-built WeChat
 * mini-program shares. setTopMargin caches two pixel sizes in instance fields, so reusing one
 * instance avoids converting them again. The other helpers keep no state between calls, and
 * release has nothing to free.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

class PersonalCenterAssistTool{

    /**
     * 设置会员图标
     */
    void setLevelIcon(ImageView imageView, String level) {
        // Levels "0" to "5" each map to an icon, and anything else, including null, hides the
        // view. Example: "3" gives icon_level_v3 with the view made visible.
        int levelIconId = -1;
        if("1".equals(level)){
            levelIconId = R.mipmap.icon_level_v1;
        }else if("2".equals(level)){
            levelIconId = R.mipmap.icon_level_v2;
        }else if("3".equals(level)){
            levelIconId = R.mipmap.icon_level_v3;
        }else if("4".equals(level)){
            levelIconId = R.mipmap.icon_level_v4;
        }else if("5".equals(level)){
            levelIconId = R.mipmap.icon_level_v5;
        }else if("0".equals(level)){
            levelIconId = R.mipmap.icon_level_v;
        }else{
            levelIconId = -1;
        }

        if (levelIconId != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(levelIconId);
        }else{
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Long.valueOf throws on null, empty, non-numeric or out-of-range input. The stack trace is
     * printed and 0 is returned. Example: "12a" gives 0, which a caller cannot tell apart from a
     * parsed "0".
     */
    long parseLongOrZero(String s){
        long parsed = 0l;
        try{
            parsed = Long.valueOf(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return parsed;
    }

    // cached top margins in px, -1 until computed
    private int shareImageAlpha = -1;
    private int shareImageBeta = -1;

    /**
     * withMargin picks 22dp, otherwise 12.5dp. Each value is converted once with the app's display
     * metrics and truncated to int, so at density 3.0 they become 66px and 37px (37.5 truncated).
     * The layout params must be MarginLayoutParams, and left, right and bottom margins are
     * overwritten with 0.
     */
    void setTopMargin(FrameLayout layout, boolean withMargin) {

        if(withMargin){

            if(shareImageAlpha == -1) {
                shareImageAlpha = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, BYApplication.getAppContext().getResources().getDisplayMetrics());
            }
        } else {
            if(shareImageBeta == -1) {
                shareImageBeta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.5f, BYApplication.getAppContext().getResources().getDisplayMetrics());
            }
        }

        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        lps.setMargins(0, withMargin?shareImageAlpha:shareImageBeta, 0, 0);
        layout.setLayoutParams(lps);
    }

    /**
     * Visibility is set only when it differs from the current state. Hidden views keep their old
     * text, because the text is updated only on the non-empty path.
     */
    void setTextOrHide(TextView textView, String text) {

        if(TextUtils.isEmpty(text)){
            if(textView.getVisibility() != View.GONE)
                textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            if(textView.getVisibility() != View.VISIBLE)
                textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得 tab 下表线 相对顶部偏移量
     * 顶部偏移量相对状态栏底部
     */
    int getTabTopOffset(RecommendMidPagerSlidingTab tab, Context context) {

        if(context == null)
            return 0;

        //获得组件位置
        int[] gps = new int[2];
        // getLocationOnScreen fills the x and y of the tab's top-left corner. Only y is used
        // below.
        tab.getLocationOnScreen(gps);
        //状态栏
        int statusHeight = 0;
        // Looks up the system status bar height by resource name; when the resource is missing,
        // the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        int tabHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());

        // Takes the tab's screen top, adds a fixed 36dp tab height and subtracts the status bar.
        // Example: top 300px, density 2 (tab 72px), status bar 48px gives 324.
        return gps[1] + tabHeight - statusHeight;
    }

    /**
     * Holds the activity-result values given at construction. Subclasses implement onLoginResult,
     * which receives the same three values as parameters.
     */
    abstract static class AbstractLoginCallback{
        int requestCode;
        int resultCode;
        Intent data;
        AbstractLoginCallback(int requestCode, int resultCode, Intent data){
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
        abstract void onLoginResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * 提前生成好微信小程序分享图、并分享
     */
    void shareWeChatMiniAll(Activity activity, List<ShareSourceBean> shareSourceBean){
        // A null list is ignored. Only entries whose shareType equals "2" are shared, and each one
        // starts its own image load, so several shares can be in flight at once.
        if (shareSourceBean == null) {return ;}
        
        for (int i=0; i<shareSourceBean.size() ; i++ ) {
            
            if (shareSourceBean.get(i).shareType.equals(String.valueOf(2))) {
                loadImageAndShare(new WeakReference<>(activity), shareSourceBean.get(i));
            }
        }
    }

    /**
     * The activity is held weakly, so a pending load does not keep it alive; if it is gone when
     * the image arrives, nothing is shared. A failed load calls onLoadingComplete with a null
     * bitmap, so the share still goes out without an image.
     */
    private void loadImageAndShare(final WeakReference<Activity> activity, final ShareSourceBean shareSource) {

        String imageUrl = shareSource.shareImageUrl;

        ImageLoaderUtil.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if(activity.get() != null)
                    Utils.getShareUtils().shareToWeChatMini(activity.get(), new WeChatMiniShareBean(shareSource.shareTitle, shareSource.shareContent, loadedImage, shareSource.shareUrl, shareSource.shareUrl));

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoadingComplete(null, null, null);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });

    }

    /**
     * 删除文件
     */
    void deleteFile(String path) {
        // Deletes only when the path exists. The result of delete is not passed back, so the
        // caller cannot tell whether the file was removed.
        File f = new File(path);
        if (f.exists())
            f.delete();
    }

    void release() {

    }
}
