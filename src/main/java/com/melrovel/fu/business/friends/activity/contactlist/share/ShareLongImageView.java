/*
 * Builds a long poster image from a share bean and hands it to the share utility, falling back to
 * a bundled default poster. The constructor inflates the poster layout, binds its child views and
 * registers this view as its own render listener. renderShare fills the nickname, text and three
 * images only when all five bean fields are non-empty, and it shows a loading indicator first. The
 * base template then reports through onRenderResult, which hides the loading and shares either the
 * rendered bitmap or the default. If any field is empty, the default poster is shared at once and
 * nothing is rendered.
 */
package com.melrovel.fu.business.friends.activity.contactlist.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

/**
 * 生成通讯录张贴长图
 */
public class ShareLongImageView extends BaseTemplateView implements BaseTemplateView.OnRenderListener {

    @NonNull
    private Context context;
    @Nullable
    private LinearLayout longImageLayout;
    @Nullable
    private CircleImageView headerImage;
    @Nullable
    private TextView contentText;
    @Nullable
    private ImageView qrCodeImage;
    @Nullable
    private TextView nicknameText;

    private BYBaseActivity activity;
    /**
     * Set by renderShare only on the valid-content path. onRenderResult dereferences it, so a
     * render result must follow a valid renderShare.
     */
    private IBaseView baseView;

    public ShareLongImageView(@NonNull final Context context) {
        this(context, null);
    }

    public ShareLongImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLongImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflates the layout and binds the child views. This must run before renderShare writes
        // to any of them.
        notifyRenderFailed();
        // Registers this view so the base template reports render completion to onRenderResult.
        setRenderListener(this);
    }


    /**
     * 更新content的元素
     *
     * @param activity 上下文
     * @param baseView 需要展示Loading的View
     * @param bean     content的原始数据
     */
    public void renderShare(@NonNull final BYBaseActivity activity,
                            @NonNull final IBaseView baseView, @NonNull final ShareSourceSyntheticImgBean bean) {
        // If any argument is null the call does nothing at all: no loading is shown and nothing is
        // shared.
        if (bean != null && activity != null && baseView != null) {
            // All five of bgImgUrl, firstImgUrl, secondImgUrl, firstContent and secondContent must
            // be non-empty. If any is null or empty, the default poster is shared without showing
            // loading.
            if (isContentValid(bean)) { // 内容不为空
                reset();
                this.activity = activity;
                this.baseView = baseView;
                // Loading is shown here and hidden in onRenderResult.
                baseView.showLoading3();
                nicknameText.setText(bean.firstContent);
                contentText.setText(bean.secondContent);
                // Three loads go to the base template: the avatar with the default-avatar resource
                // as fallback, the background into the poster layout, and the QR code into its
                // ImageView.
                loadImageWithFallback(bean.firstImgUrl, headerImage, R.mipmap.icon_personal_center_avatar_default); // 头像
                loadBackground(bean.bgImgUrl, longImageLayout); // 长图背景
                loadImage(bean.secondImgUrl, qrCodeImage); // 二维码
            } else { // 内容为空, 使用默认图片
                notifyRenderSuccess();
            }
        }
    }


    /**
     * 分享到微信
     *
     * @param activity 上下文
     * @param bean     内容的原始数据
     */
    public void shareWithTitleBar(@NonNull final TitleBarActivity activity,
                                  @NonNull final ShareSourceSyntheticImgBean bean) {
        // The TitleBarActivity serves as both the activity and the view that shows loading.
        renderShare(activity, activity, bean);
    }

    /**
     * 判断内容是否为空
     *
     * @param bean 内容数据
     */
    private boolean isContentValid(@NonNull final ShareSourceSyntheticImgBean bean) {
        // This is checked again here because the annotation does not stop a null at runtime.
        if (bean == null) {
            return false;
        }
        return !TextUtils.isEmpty(bean.bgImgUrl) && !TextUtils.isEmpty(bean.firstImgUrl)
                && !TextUtils.isEmpty(bean.secondImgUrl) && !TextUtils.isEmpty(bean.firstContent)
                && !TextUtils.isEmpty(bean.secondContent);
    }

    /**
     * 初始化视图
     */
    private void notifyRenderFailed() {
        // Inflates with this view as the parent, so the poster layout becomes its content.
        LayoutInflater.from(context).inflate(R.layout.layout_contact_list_welfare_share_long_image, this);

        longImageLayout = (LinearLayout) findViewById(R.id.llLongImg);
        headerImage = (CircleImageView) findViewById(R.id.imageHeader);
        contentText = (TextView) findViewById(R.id.tvContet);
        qrCodeImage = (ImageView) findViewById(R.id.ivMinoCode);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
    }

    /**
     * 使用默认的图片分享
     */
    private void notifyRenderSuccess() {
        // Gets the bundled default poster by casting its drawable to BitmapDrawable and shares it
        // directly with the stored context. No loading indicator is involved on this path.
        Bitmap preview = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_conatct_list_welfare_share_long_img_default)).getBitmap();
        Utils.getShareUtils().shareBitmap(context, preview);
    }

    @Override
    public void onRenderResult(boolean success, Bitmap preview) {
        // Hides the loading shown in renderShare. This needs baseView to be set, which only a
        // valid renderShare does.
        baseView.hideLoading();
        // Both branches share an image: the rendered one on success, and the default poster
        // otherwise.
        if (success) {
            Utils.getShareUtils().shareBitmap(context, preview);
        } else {
            notifyRenderSuccess();
        }
    }
}
