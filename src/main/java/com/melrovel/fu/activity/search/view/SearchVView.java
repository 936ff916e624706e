/*
 * Renders a profile card: a blurred background picture under a partly transparent dark layer, a
 * round avatar, nickname, identity title with a badge chosen by vtype, and a description. initView
 * builds the views and rounds both background layers at construction; setData then fills them, the
 * background arriving later through an asynchronous load.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.utils.FastBlurUtils;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.view.RoundImageView;
import com.melrovel.helper.BYSystemHelper;

public class SearchVView extends FrameLayout {

    private View container;
    private RoundImageView bgImageView;
    private RoundImageView bgImageViewLayer;
    private ImageView avatar;
    private TextView nickName ;
    private TextView title;
    private TextView intro;

    private SearchResultBean.VModel vModel;

    public SearchVView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setData(SearchResultBean.VModel vModel) {
        this.vModel = vModel;
        // The background appears only after the load succeeds, and then as a blurred copy; a
        // failed load leaves whatever the image view held before.
        GlideUtil.loadImageWithCallback(getContext(), this.vModel.vbackgroundImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap resultBitmap) {
                Bitmap blurBitmap = FastBlurUtils.blur(getContext(), resultBitmap, 5, 1.0f);
                bgImageView.setImageBitmap(blurBitmap);
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onStart() {

            }
        });
        GlideUtil.loadCircleImage(getContext(),this.vModel.vdisplayPhotoUrl,avatar,R.mipmap.icon_personal_center_avatar_default);
        nickName.setText(this.vModel.vnickName);
        title.setText(this.vModel.videntity);
        intro.setText(this.vModel.vdesc);

        // vtype "2" and "3" pick different badges left of the title; any other value leaves the
        // title's drawables unchanged, so a reused card keeps an earlier badge.
        if ("2".equals(this.vModel.vtype)) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_friend_v_nomal);
            title.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        } else if ("3".equals(this.vModel.vtype)) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_company_v_normal);
            title.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_dav_view,this);

        container = findViewById(R.id.container);
        bgImageView = findViewById(R.id.bgImageView);
        bgImageViewLayer = findViewById(R.id.bgImageViewLayer);
        avatar = findViewById(R.id.avatar);
        nickName = findViewById(R.id.nickName);
        title = findViewById(R.id.title);
        intro = findViewById(R.id.intro);

        // Both layers get the same 3 dp corner radius so the overlay covers the picture exactly.
        bgImageView.setRadius(BYSystemHelper.dp2px(getContext(), 3.0f));
        bgImageViewLayer.setRadius(BYSystemHelper.dp2px(getContext(), 3.0f));
        // Fixed translucent overlay that darkens the blurred picture behind the text.
        bgImageViewLayer.setImageDrawable(new ColorDrawable(0x66232323));
    }

}
