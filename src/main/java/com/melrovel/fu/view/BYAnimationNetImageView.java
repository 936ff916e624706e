/*
 * Volley NetworkImageView that starts the platform fade-in animation after each bitmap, drawable
 * or resource is set, so the images it shows fade in.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.toolbox.NetworkImageView;

public class BYAnimationNetImageView extends NetworkImageView 
{
	private Animation am;
	public BYAnimationNetImageView(Context ct) {
		super(ct);
		init(ct);
	}
	
	private void init(Context ct) {
		// Every constructor calls init, so the three setters share this animation.
		am = AnimationUtils.loadAnimation(ct, android.R.anim.fade_in);
	}

	public BYAnimationNetImageView(Context ct, AttributeSet att) {
		super(ct, att);
		init(ct);
	}

	public BYAnimationNetImageView(Context ct, AttributeSet att, int de) {
		super(ct, att, de);
		init(ct);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The parent sets the image first, then the reused animation restarts on the new content.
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

}
