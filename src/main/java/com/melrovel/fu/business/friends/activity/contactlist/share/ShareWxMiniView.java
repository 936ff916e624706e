/*
 * Builds the cover image for a WeChat mini-program share and sends it through the share utility
 * along with the bean's title and URL. The constructor inflates the card layout and registers this
 * view as its own render listener. renderShare stores the bean, activity and loading view. It then
 * either loads the share image as the card background and waits for onRenderResult, or, when the
 * content, image URL or share URL is empty, shares a bundled default cover at once. Both paths end
 * in shareMiniProgram, which reads the stored bean, so renderShare must run before any render
 * result.
 */
package com.melrovel.fu.business.friends.activity.contactlist.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 生成分享到微信小程序所需的分享图
 */
@NBSInstrumented
public class ShareWxMiniView extends BaseTemplateView implements BaseTemplateView.OnRenderListener {

    @NonNull
    private Context context;
    @Nullable
    private LinearLayout cardLayout;
    @Nullable
    private TextView shareContentText;

    private BYBaseActivity activity;
    private IBaseView baseView;
    /**
     * Stored by renderShare. shareMiniProgram reads the title and URL from it, so it must be set
     * before any share.
     */
    private ShareSourceSyntheticImgBean shareBean;

    public ShareWxMiniView(@NonNull final Context context) {
        this(context, null);
    }


    public ShareWxMiniView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareWxMiniView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflates the card layout and binds the card and text views before any render can use
        // them.
        notifyRenderFailed();
        setRenderListener(this);
    }


    /**
     * 分享到微信
     *
     * @param activity 上下文
     * @param bean     内容的原始数据
     */
    public void shareWithTitleBar(@NonNull final TitleBarActivity activity,
                                  @NonNull final ShareSourceSyntheticImgBean bean) {
        renderShare(activity, activity, bean);
    }

    /**
     * 判断内容是否为空
     *
     * @param bean 内容数据
     */
    private boolean isShareBeanValid(@NonNull final ShareSourceSyntheticImgBean bean) {
        if (bean == null) {
            return false;
        }
        return !TextUtils.isEmpty(bean.shareContent) && !TextUtils.isEmpty(bean.shareImageUrl) &&
                !TextUtils.isEmpty(bean.shareUrl);
    }


    /**
     * 初始化视图
     */
    private void notifyRenderFailed() {
        LayoutInflater.from(context).inflate(R.layout.layout_contact_list_welfare_share_wxmini_image, this);

        cardLayout = (LinearLayout) findViewById(R.id.llCard);
        shareContentText = (TextView) findViewById(R.id.tvSecond);
    }

    /**
     * 静态的默认分享图
     */
    private Bitmap getDefaultShareBitmap() {
        // Decodes the bundled default cover through the instrumented BitmapFactory wrapper each
        // time it is called.
        return NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_contact_list_welfare_share_mini_default);
    }

    /**
     * 更新content的元素
     *
     * @param activity  上下文
     * @param baseView  需要展示Loading的View
     * @param shareBean content的原始数据
     */
    public void renderShare(@NonNull final BYBaseActivity activity, @NonNull final IBaseView baseView,
                            @NonNull final ShareSourceSyntheticImgBean shareBean) {
        // Unlike the long image view, the fields are stored before the validity check. This means
        // the default path also has the bean and activity that shareMiniProgram needs.
        if (shareBean != null && activity != null && baseView != null) {
            reset();
            this.shareBean = shareBean;
            this.activity = activity;
            this.baseView = baseView;
            // shareContent, shareImageUrl and shareUrl must all be non-empty. shareTitle is not
            // checked.
            if (isShareBeanValid(shareBean)) { // 内容不为空
                baseView.showLoading3();
                shareContentText.setText(shareBean.shareContent);

                // Loading the card background starts the render. The result comes back through
                // onRenderResult.
                loadBackground(shareBean.shareImageUrl, cardLayout); // 分享图
            } else { // 内容为空, 使用default图片
                // No loading is shown on this path, so there is nothing to hide.
                shareMiniProgram(getDefaultShareBitmap());
            }
        }
    }

    @Override
    public void onRenderResult(boolean success, Bitmap preview) {
        // Ignores the success flag and decides only on whether a bitmap came back. A null preview
        // shares the default cover.
        baseView.hideLoading();
        if (preview == null) {
           shareMiniProgram(getDefaultShareBitmap());
        } else {
            shareMiniProgram(preview);
        }
    }

    /**
     * 使用分享组件分享微信小程序image
     *
     * @param shareImage 分享图
     */
    private void shareMiniProgram(Bitmap shareImage) {
        // Uses the activity stored by renderShare as the share target, together with the stored
        // bean's title and URL.
        WeChatMiniShareBean miniShareBean = new WeChatMiniShareBean();
        miniShareBean.shareImage = shareImage;
        miniShareBean.shareTitle = shareBean.shareTitle;
        miniShareBean.shareUrl = shareBean.shareUrl;
        Utils.getShareUtils().shareToWeChatMini(activity, miniShareBean);
    }

}
