/*
 * Inflates an image-pick area whose content follows imageUrl: with a URL the chosen image is
 * loaded and shown, and without one a camera icon appears. Setting the URL always refreshes that
 * state, and clicks on the area go to whatever listener the caller supplies.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;

public class ImageUploadView extends FrameLayout {
	private FrameLayout chooseLayout;
	private ImageView cameraIcon;
	private ImageView chooseIcon;
	private TextView tipView;

	private String imageUrl = "";

	public ImageUploadView(Context context) {
		super(context);
		initViews();
	}

	public ImageUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ImageUploadView(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		initViews();
	}
	
	private void initViews() {
		// Inflated with attachToRoot true, so the layout's views become children of this frame
		// before the lookups below.
		LayoutInflater.from(getContext()).inflate(R.layout.view_image_upload, this, true);
		chooseLayout = (FrameLayout) findViewById(R.id.fl_choose_image);
		cameraIcon = (ImageView) findViewById(R.id.iv_camera);
		chooseIcon = (ImageView) findViewById(R.id.iv_choose);
		tipView = (TextView) findViewById(R.id.tv_tip);
	}
	
	public void refreshState() {
		if(!TextUtils.isEmpty(imageUrl)) {
			// INVISIBLE rather than GONE keeps the space of both icons, so the area keeps its size
			// when it switches.
			cameraIcon.setVisibility(View.INVISIBLE);
			chooseIcon.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(imageUrl, chooseIcon, ImageLoaderUtil.defaultImageOptions);
		}
		else {
			cameraIcon.setVisibility(View.VISIBLE);
			chooseIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setImageClickListener(OnClickListener clickListener) {
		chooseLayout.setOnClickListener(clickListener);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		refreshState();
	}
}
