/*
 * Frame layout that inflates the edit_del_bar_indesign layout into itself and exposes its edit and
 * delete images as public fields, so a caller can attach its own listeners to them. Every
 * constructor calls initViews after super, so both fields are set once construction returns.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.design.R;

public class EditDelBar extends FrameLayout {

	public EditDelBar(Context context) {
		super(context);
		initViews();
	}

	public EditDelBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public EditDelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public ImageView editImage;

	public ImageView deleteImage;

	private void initViews(){

		//用LayoutInflater简单快速引入
		LayoutInflater.from(getContext()).inflate(R.layout.edit_del_bar_indesign, this, true);
		editImage = (ImageView) findViewById(R.id.imgEdit);
		deleteImage = (ImageView) findViewById(R.id.imgDelete);
	}
}
