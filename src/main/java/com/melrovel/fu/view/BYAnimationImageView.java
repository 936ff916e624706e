/*
 * Image view that replays the platform fade-in animation whenever its content is set by bitmap,
 * drawable or resource, and can load a remote image through a Volley ImageLoader.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYVolleyHelper;

public class BYAnimationImageView extends ImageView {
	private Animation am;
	public BYAnimationImageView(Context ct) {
		super(ct);
		init(ct);
	}
	
	private void init(Context ct) {
		// One Animation is loaded per view and reused by each setter, restarting on every change.
		am = AnimationUtils.loadAnimation(ct, android.R.anim.fade_in);
	}

	public BYAnimationImageView(Context ct, AttributeSet att) {
		super(ct, att);
		init(ct);
	}

	public BYAnimationImageView(Context ct, AttributeSet att, int de) {
		super(ct, att, de);
		init(ct);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		startAnimation(am);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		startAnimation(am);
	}
	
	@Override
	public void setImageResource(int imgRes) {
		super.setImageResource(imgRes);
		startAnimation(am);
	}

	/** 给图片控件设置图片地址 */
	public void setImageUrl(ImageLoader imageLoader, String url) {
		// An empty url leaves the current image in place; otherwise the url is passed through the
		// helper and the response goes to the listener built for this view.
		if (BYStringHelper.isNotEmpty(url)) {
			imageLoader.get(BYSystemHelper.getRightImageUrl(url), BYVolleyHelper.getImageListener(this));
		}
	}
}
