/*
 * Navigation bar for a WebView page with back, close and more buttons. Back steps through the web
 * history and finishes the hosting Activity once there is none left, while close finishes it at
 * once. More reads the page URL. For view type "1" it requests share info through getUrlD8 and
 * shows a share list dialog; for any other type it uses getUrlInfo and shows a menu with refresh
 * and, when allowed, share. setWebView must be called first, and loadingShareInfo is shared by
 * both requests so only one runs at a time.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareInfoModel;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ShareInfoBean;
import com.melrovel.share.IShare;
import com.melrovel.share.IShareEventListener;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * H5页面导航
 *
 */
public class WebViewTitleBar extends RelativeLayout implements View.OnClickListener{

    private WebView webView;
    public TextView titleView;
    public TextView backView;

    public TextView closeView;
    public ImageView moreView;
    /**
     * "1" selects the H5 share flow and its own share icon; any other value, including null, uses
     * the menu flow.
     */
    private String webViewType;
    private String webUrl;
    /**
     * Reset to null at the start of each loadShareInfo call and set only when getUrlInfo succeeds,
     * so it stays null after a failure.
     */
    ShareInfoBean shareInfo;

    public WebViewTitleBar(Context context) {
        this(context, null);
    }

    public void goBack(){
        // Without a WebView there is no history to walk, so back behaves like close.
        if (webView == null){
            finishActivity();
            return;
        }

        if (webView.canGoBack()){
            webView.goBack();
        }else{
            finishActivity();
        }
    }

    /**
     * Set when a share-info request starts and cleared in both of its callbacks; while it is true,
     * new requests from either path return early.
     */
    boolean loadingShareInfo;

    private void finishActivity() {
        Context context = getContext();
        // Only an Activity context can be finished, and it exits with the left-in/right-out slide
        // animation. With any other context the call does nothing.
        if (context instanceof Activity) {
            ((Activity)context).finish();
            ((Activity) context).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
        }else if (context instanceof FragmentActivity) {
            ((FragmentActivity)context).finish();
            ((FragmentActivity) context).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
        }
    }

    public WebViewTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are looked up among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_webview,this);
        titleView = findViewById(R.id.title);
        backView = findViewById(R.id.back);
        closeView = findViewById(R.id.close);
        moreView = findViewById(R.id.more);
        bindClicks();
    }

    private boolean isH5Type(){
        return "1".equals(webViewType);
    }


    private void bindClicks(){
        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back:
                goBack();
                break;
            case R.id.close:
                finishActivity();
                break;
            case R.id.more:
                // Without a WebView the more button does nothing.
                if (webView != null){
                    // Refreshes webUrl from the WebView first, because both requests send it.
                    getWebUrl();
                    if (isH5Type()) {
                        getShareInfoNew();
                    }else {
                        loadShareInfo(1);
                    }
                }
                break;
        }
    }

    private void updateShareIcon(){
        if (isH5Type()){
            moreView.setImageResource(R.drawable.ic_share_h5);
        }
    }

    private void getShareInfoNew() {
        if (loadingShareInfo){
            return;
        }
        loadingShareInfo = true;
        NetApi.getUrlD8(webUrl, new GsonCallback2<ShareInfoModel>(ShareInfoModel.class) {
            @Override
            public void onSuccess(ShareInfoModel shareInfoModel) throws Exception {
                loadingShareInfo = false;
                // The dialog needs an Activity, so with any other context a successful response is
                // dropped without showing anything.
                if(getContext() instanceof Activity){
                    Utils.getShareUtils().showShareListDialog((Activity) getContext(),  shareInfoModel.shareInfoList,
                            (platform, shareContainer, contentView) -> false, true);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingShareInfo = false;
                // Failures that carry no message show no toast.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        },WebViewTitleBar.class.getSimpleName());
    }

    private void getWebUrl() {
        webUrl = webView.getUrl();
        // An empty or null URL is stored as is, and no trimming is attempted.
        if (TextUtils.isEmpty(webUrl)){
            return;
        }

        try {
            String path  = webUrl.substring(webUrl.indexOf("://") + 3);
            // 仅为域名根路径时去掉末尾的 /
            if(path.endsWith("/") && path.indexOf("/") == path.lastIndexOf("/") ){
                webUrl = webUrl.substring(0, webUrl.length() - 1);
            }
        }catch (Exception e){

        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setWebViewType(String webViewType){
        this.webViewType = webViewType;
        // Applied immediately, so the more button shows the share icon as soon as the H5 type is
        // set.
        updateShareIcon();
    }

    ShareDialog shareDialog;
    ShareInfoBean.ShareInfo shareData;
    Dialog menuDialog;

    /**
     * showDialog picks what follows a successful load: 1 shows the menu, 2 opens the share dialog
     * directly, and any other value only stores the result.
     */
    public void loadShareInfo(int showDialog) {

        // Cleared before the busy check, so even a call that returns early leaves shareInfo null
        // until a pending request succeeds.
        shareInfo = null;
        if (loadingShareInfo){
            return;
        }
        loadingShareInfo = true;

        NetApi.getUrlInfo(webUrl, new GsonCallback<ShareInfoBean>(ShareInfoBean.class) {
            @Override
            public void onSuccess(ShareInfoBean shareInfoBean) {
                loadingShareInfo = false;
                shareInfo = shareInfoBean;
                // The menu is rebuilt on each response. Index 0 is refresh, and index 1, present
                // only when the response allows sharing, is share; these match the cases in
                // menuClickListener.
                menuItems.clear();
                menuItems.add("刷新");
                if (shareInfo != null && shareInfo.isShowShareButton()){
                    menuItems.add("分享");
                }

                if (showDialog == 1) {
                    // Dismisses any menu still open before the reference is replaced, so an older
                    // menu is not left on screen.
                    if (menuDialog != null) menuDialog.dismiss();
                    menuDialog = PromptManager.showBottomListDialog(getContext(), menuItems,
                            "", menuClickListener);
                    menuDialog.show();
                }else if (showDialog == 2){
                    showShareDialog();
                }
            }

            @Override
            public void onFail(BYError error) {
                loadingShareInfo = false;
                // On failure the menu offers refresh only, and a showDialog of 2 shows nothing.
                menuItems.clear();
                menuItems.add("刷新");
                if(showDialog == 1) {
                    if (menuDialog != null) menuDialog.dismiss();
                    menuDialog = PromptManager.showBottomListDialog(getContext(), menuItems,
                            "", menuClickListener);
                    menuDialog.show();
                }

            }
        },WebViewTitleBar.class.getSimpleName());
    }

    public void showShareDialog(){
        if (shareInfo == null) {
            return;
        }
        // Takes the share fields from the latest response; the dialog's listener reads them when a
        // platform is picked.
        shareData = shareInfo.shareInfo;
        // The dialog and its listener are created once and reused on later calls; the listener
        // reads shareData, so it shares the latest page's info.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareEventListener(new IShareEventListener() {
                @Override
                public void onShareMessage(String shareType) {
                    // Builds the sharer for the picked platform and shares the page as a link with
                    // its title, text, image and URL.
                    IShare share = ShareFactory.createShare(getContext(), shareType);
                    share.shareLink(shareData.shareTitle,
                            shareData.shareContent,
                            shareData.shareImageUrl, shareData.shareUrl);
                }

                @Override
                public void onShareFinished() {
                }

                @Override
                public void onShareError(int errorCode) {
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Raw-typed list filled by loadShareInfo; its order defines the index that each menu tap
     * reports.
     */
    List<String> menuItems = new ArrayList();

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast to int, so each menu item view must carry its index as an Integer
            // tag. Index 0 reloads the page and index 1 opens sharing.
            int index = (int) v.getTag();
            switch (index) {
                case 0:
                    if (webView != null) {
                        webView.reload();
                    }
                    break;
                case 1:   //分享
                    showShareDialog();
                    break;
            }
        }
    };
}
