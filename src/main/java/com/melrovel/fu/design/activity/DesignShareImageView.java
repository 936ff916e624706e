/*
 * Builds a share card from an inflated layout that holds a title, subtitle, product image, author
 * avatar and names, slogan, QR code and price. Each constructor inflates the layout and caches its
 * child views. A caller fills the card with bindData and then calls getViewBitmap to render the
 * whole view into a Bitmap. bindData has to run first for the rendered bitmap to contain the bound
 * text and images.
 */
package com.melrovel.fu.design.activity;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.utils.BitmapUtils;
import com.melrovel.view.FixRatioImageView;

public class DesignShareImageView extends FrameLayout {

    private TextView          titleView;
    private TextView          subtitleView;
    private FixRatioImageView productImageView;

    private ImageView avatarView;
    private TextView  nickNameView;
    private TextView  nameMoreView;
    private TextView  sloganView;
    private ImageView qrCodeView;
    private ImageView melrovelLogoView;
    private LinearLayout priceContainer;
    private TextView  priceView;

    public DesignShareImageView(Context context) {
        super(context);
        initViews();
    }

    public DesignShareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DesignShareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its views become children of this
     * FrameLayout and findViewById can find them here. Each cast throws ClassCastException if a
     * layout id points to a view of another type.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_design_share_image, this, true);
        titleView = (TextView) findViewById(R.id.titleTV);
        subtitleView = (TextView) findViewById(R.id.subtitleTV);
        productImageView = (FixRatioImageView) findViewById(R.id.imageIV);

        avatarView = (ImageView) findViewById(R.id.avatarIV);
        nickNameView = (TextView) findViewById(R.id.nickName);
        nameMoreView = (TextView) findViewById(R.id.nameMore);
        sloganView = (TextView) findViewById(R.id.slognTV);
        qrCodeView = (ImageView) findViewById(R.id.QRCodeIV);
        melrovelLogoView = (ImageView) findViewById(R.id.melrovelIV);
        priceContainer=(LinearLayout)findViewById(R.id.priceView);
        priceView = (TextView) findViewById(R.id.priceTV);
    }

    /**
     * Each argument goes straight to one child view. The price arrives as a preformatted string in
     * money and is shown as is. The fields used here are assigned in initViews, which every
     * constructor runs.
     */
    public void bindData(String title, String subtitle,
                            Bitmap productImage, String nickName, String nameMore,
                            String slogan, Bitmap avaterImage, Bitmap qrCodeImage, String money) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        productImageView.setImageBitmap(productImage);

        avatarView.setImageBitmap(avaterImage);
        nickNameView.setText(nickName);
        nameMoreView.setText(nameMore);
        sloganView.setText(slogan);
        qrCodeView.setImageBitmap(qrCodeImage);
        priceView.setText(money);
    }

    /**
     * Renders this view's current state, so the bitmap shows whatever was last bound.
     */
    public Bitmap getViewBitmap() {
        return BitmapUtils.viewToBitmap(this);
    }
}
