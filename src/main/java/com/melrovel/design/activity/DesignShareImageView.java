/*
 * Builds the share poster: each constructor inflates the poster layout into this FrameLayout,
 * fillContent writes the supplied texts and bitmaps into its child views, and getViewBitmap
 * captures the whole view as one bitmap.
 */
package com.melrovel.design.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.view.FixRatioImageView;

/**
 * 短期内不再维护
 */
@Deprecated
public class DesignShareImageView extends FrameLayout {

    /**
     * References resolved once in initViews; fillContent writes to them on every call.
     */
    private TextView titleText;
    private TextView subtitleText;
    private FixRatioImageView contentImage;
    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView nameMoreText;
    private TextView sloganText;
    private ImageView qrCodeImage;
    private ImageView melrovelLogo;
    private LinearLayout priceLayout;
    private TextView priceValueText;

    /**
     * All three constructors end in initViews, so the children exist whichever inflation path
     * creates the view.
     */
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

    private void initViews() {
        // attachToRoot=true makes the inflated views children of this view, which is why the
        // findViewById lookups below succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.view_design_share_image_indesign, this, true);

        titleText = (TextView) findViewById(R.id.titleTV);
        subtitleText = (TextView) findViewById(R.id.subtitleTV);
        contentImage = (FixRatioImageView) findViewById(R.id.imageIV);
        avatarImage = (ImageView) findViewById(R.id.avatarIV);
        nickNameText = (TextView) findViewById(R.id.nickName);
        nameMoreText = (TextView) findViewById(R.id.nameMore);
        sloganText = (TextView) findViewById(R.id.slognTV);
        qrCodeImage = (ImageView) findViewById(R.id.QRCodeIV);
        melrovelLogo = (ImageView) findViewById(R.id.melrovelIV);
        priceLayout = (LinearLayout) findViewById(R.id.priceView);
        priceValueText = (TextView) findViewById(R.id.priceTV);
    }

    /**
     * Each argument goes straight to one child view with no formatting or null handling, so
     * callers must pass strings that are ready to display.
     */
    public void fillContent(String designName, String authorName, Bitmap imageBitmap, String designTitle,
                            String designDesc, String onlyOne, Bitmap avatarBitmap, Bitmap qrCodeBitmap, String price) {
        titleText.setText(designName);
        subtitleText.setText(authorName);
        contentImage.setImageBitmap(imageBitmap);

        avatarImage.setImageBitmap(avatarBitmap);
        nickNameText.setText(designTitle);
        nameMoreText.setText(designDesc);

        sloganText.setText(onlyOne);
        qrCodeImage.setImageBitmap(qrCodeBitmap);

        priceValueText.setText(price);
    }

    /**
     * The capture reflects whatever the views hold at that moment, so call fillContent first.
     */
    public Bitmap getViewBitmap() {
        return BitmapUtils.captureView(this);
    }
}
