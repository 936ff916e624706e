/*
 * Share card that is filled with a title, subtitle, avatar, QR code and invite code, then turned
 * into a bitmap for sharing. The capture shows whatever setShareInfo last put into the child
 * views, so setShareInfo must be called before getViewBitmap for that content to appear.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.utils.BitmapUtils;
import com.melrovel.play.R;
import com.melrovel.ui.CircleImageView;


public class LiveShareView extends FrameLayout {
    private TextView titleView, subtitleView, inviteCodeView;
    private ImageView qrcodeView;
    private CircleImageView avatarView;

    public LiveShareView(Context context) {
        super(context);
        initViews();
    }

    public LiveShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout, which
        // the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_share, this, true);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        avatarView = (CircleImageView) findViewById(R.id.avatarView);
        qrcodeView = (ImageView) findViewById(R.id.qrcodeView);
        inviteCodeView = (TextView) findViewById(R.id.inviteCode);

    }

    /**
     * Subtitle is a CharSequence, so styled text with spans can be passed in. The bitmaps are set
     * as given, with no scaling here.
     */
    public void setShareInfo(String title, CharSequence subtitle, Bitmap avatar, Bitmap qrcode, String inviteCode) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        avatarView.setImageBitmap(avatar);
        qrcodeView.setImageBitmap(qrcode);
        inviteCodeView.setText(inviteCode);
    }

    /**
     * Hands this view to BitmapUtils.captureView for the rendering.
     */
    public Bitmap getViewBitmap() {
        return BitmapUtils.captureView(this);
    }
}
