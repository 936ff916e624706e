/*
 * A FrameLayout that is inflated off-screen, filled with a share bean's texts and up to three
 * bitmaps, and rendered into a single Bitmap for sharing. Every constructor chains to the
 * three-argument one, which inflates the layout and caches its child views. Because of that,
 * buildLongImage can be called right after construction, with no attach or measure step in this
 * class.
 */
package com.melrovel.fu.business.walk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.WalkGameShareBean;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BitmapUtils;

/**
 *
 * Describe 步数游戏分享长图布局，填充数据后生成分享用的图片
 */

public class LongImageForShareLayout extends FrameLayout {

    private Context context;
    private View rootView;

    private TextView nicknameText;
    private TextView shareTip1Text;
    private TextView shareTip2Text;
    private TextView inviteText;
    private TextView qrHintText;
    private BYCircleImageView iconImage;
    private ImageView qrImage;

    public LongImageForShareLayout(@NonNull Context context) {
        this(context,null);
    }

    public LongImageForShareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The one- and two-argument constructors pass a null AttributeSet and style 0, so views
     * created in code get the layout's defaults.
     */
    public LongImageForShareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // With attachToRoot true, inflate returns this view, so rootView is the layout itself and
        // the background set later covers the whole image.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_walk_game_share_long_image, this, true);

        nicknameText = rootView.findViewById(R.id.tvNickname);
        shareTip1Text = rootView.findViewById(R.id.tvShareTip1);
        shareTip2Text = rootView.findViewById(R.id.tvShareTip2);
        inviteText = rootView.findViewById(R.id.tvInviteText);
        qrHintText = rootView.findViewById(R.id.tvQrHint);
        iconImage = rootView.findViewById(R.id.imageIcon);
        qrImage = rootView.findViewById(R.id.imageQr);
    }


    /**
     * shareBean is read without a null check, so it must not be null; a null icon keeps whatever
     * the layout already shows, and a null mini code falls back to the bundled image.
     */
    public Bitmap buildLongImage(WalkGameShareBean shareBean, Bitmap bmBackgourd, Bitmap bmIcon, Bitmap bmMiniCode) {
        if(bmBackgourd!=null){
            rootView.setBackground(new BitmapDrawable(getResources(), bmBackgourd));
        }

        if(bmIcon!=null){
            iconImage.setImageBitmap(bmIcon);
        }

        if(bmMiniCode!=null){
            qrImage.setImageBitmap(bmMiniCode);
        }else{
            qrImage.setImageResource(R.mipmap.wx_walk_home_mini_default);
        }


        nicknameText.setText(shareBean.nickName);
        shareTip1Text.setText(shareBean.shareTip1);
        shareTip2Text.setText(shareBean.shareTip2);
        inviteText.setText(shareBean.inviteText);
        qrHintText.setText(shareBean.miniCodeTip);
        // The view is captured as it stands at this point, so all images and texts must be set
        // before this call.
        return BitmapUtils.captureView(rootView);
    }
}
