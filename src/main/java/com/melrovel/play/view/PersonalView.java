/*
 * Prize-winner tile that shows either an avatar image or a text ID, plus a price with the 元 suffix
 * appended. showImagePrize and showNamePrize each switch which of the two is visible, so the last
 * one called sets the look. The tile also carries a position index that callers set and read;
 * nothing in the class uses it.
 */
package com.melrovel.play.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.play.R;

public class PersonalView extends FrameLayout {
    private ImageView avatarImage;
    private TextView priceText, nickName;
    private int position;

    public PersonalView(Context context) {
        this(context, null);
    }

    public PersonalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_prize_person, this);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        priceText = (TextView) findViewById(R.id.priceText);
        nickName = (TextView) findViewById(R.id.nickName);
    }

    public void showImagePrize(String imgUrl, String price) {
        // An empty URL skips loading, so the ImageView keeps whatever it showed before, but it is
        // still made visible.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.displayImage(imgUrl, avatarImage, ImageLoaderUtil.avatarOptions);
        }
        nickName.setVisibility(View.GONE);
        avatarImage.setVisibility(View.VISIBLE);
        // Example: "8.8" becomes "8.8元".
        price += "元";
        priceText.setText(price);
    }

    public void showNamePrize(String yyId, String price) {
        nickName.setText(yyId);
        nickName.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.GONE);
        // Same suffixing as showImagePrize, applied to the price text under the name.
        price += "元";
        priceText.setText(price);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
