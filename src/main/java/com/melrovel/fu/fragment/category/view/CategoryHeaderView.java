/*
 * Shows the category page header, a background image with an image gallery drawn over it. setData
 * hides the header root and loads the background bitmap asynchronously. Only on success does it
 * reveal the root, set the bitmap, pass the same header info to the gallery and start the gallery
 * animations. If loading fails, the header stays hidden.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;

public class CategoryHeaderView extends FrameLayout {

    ImageGalleryView galleryView;
    private ImageView bgImageView;
    private View headerRootView;

    public CategoryHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }


    /**
     * headerInfo must be non-null, because bgImageUrl is read at once. The gallery receives its
     * data only inside the success callback.
     */
    public void setData(CategoryBean.HeaderInfo headerInfo) {
        headerRootView.setVisibility(GONE);
        GlideUtil.loadImageWithCallback(getContext(), headerInfo.bgImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                headerRootView.setVisibility(VISIBLE);
                bgImageView.setImageBitmap(resource);
                galleryView.setData(headerInfo);
                refreshGallery();
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_header, this);
        galleryView = findViewById(R.id.galleryView);
        bgImageView = findViewById(R.id.bgImageView);
        headerRootView = findViewById(R.id.headerRootView);
    }

    /**
     * Public so callers can restart the gallery animations without reloading any data.
     */
    public void refreshGallery() {
        galleryView.startAnimations();
    }

}
