/*
 * Shows a follow-up comment on a product review: a label, the text and a grid of up to many
 * thumbnails, or a notice with an image and text when the review's visibleType is "2". The
 * constructors inflate the layout and cache the child views, and bindData then fills them from the
 * arguments and the bean. bindData picks the grid's columns and width from the image count,
 * showType and screen width, and the adapter sizes each cell from the same count and oneImageBig.
 * The image list built in bindData is shared by the adapter and the click listener, so a tapped
 * cell opens the viewer at the same position.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.domain.CommentReplyBean;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.view.RoundImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdditionView extends LinearLayout {

	private TextView labelText;

	private TextView contentText;

	private BYNoScrollGridView imageGrid;

	private View tipLayout;

	private ImageView tipImage;

	private TextView tipText;

	private int screenWidth;

	/**
	 * Default 10 is one of the three values (10, 20, 30) that lay out exactly four images as a 2x2
	 * grid; any other value puts four images in three columns.
	 */
	private int showType = 10;

	/**
	 * Used only when exactly one image is bound: true gives a 232dp square cell, false falls back
	 * to the 30%-of-screen square used for every other count.
	 */
	private boolean oneImageBig = true;

	public void setOneImageBig(boolean oneImageBig) {
		this.oneImageBig = oneImageBig;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	private void initView(Context context) {
		// Cached once here and read only by bindData's grid-width rules; the cells re-read the
		// width themselves.
		screenWidth = BYScreenHelper.getScreenWidth(context);
		LayoutInflater.from(getContext()).inflate(R.layout.view_comment_additional, this, true);
		labelText = findViewById(R.id.tvGoodsDetailCommentListAdditionalLabel);
		contentText = findViewById(R.id.tvGoodsDetailCommentListAdditionalContent);
		imageGrid = findViewById(R.id.grvGoodsDetailCommentListAdditionalImages);
		tipLayout = findViewById(R.id.tip_layout);
		tipImage = findViewById(R.id.tip_image);
		tipText = findViewById(R.id.tip_text);
	}
	public CommentAdditionView(Context context) {
		super(context);
		initView(context);
	}

	public CommentAdditionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentAdditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Returns before touching any view when replyBean is null, so the previous bind stays on
	 * screen. Label and content come from the arguments, but the tip-versus-content choice comes
	 * from replyBean. imageUrls is copied into a new list, so later changes to the caller's list
	 * do not reach the adapter or click listener. A new adapter and listener are set on every
	 * call.
	 */
	public void bindData(CommentReplyBean replyBean, String label, String content, List<String> imageUrls) {
		if (replyBean == null) {
			return;
		}
		labelText.setText(label);
		contentText.setText(content);
		final List<String> images = new ArrayList<>();
		if (imageUrls != null && !imageUrls.isEmpty()) {
			images.addAll(imageUrls);
			imageGrid.setVisibility(View.VISIBLE);
		}

		// Columns and grid width depend on the image count. 2, 3 and 5 or more images use three columns at
		// 90% of screen width plus an offset; a 1080px screen gives 972px plus that offset. With 0
		// images, the columns and width from the previous bind stay as they were.
		if (images.size() == 2 || images.size() == 3 || images.size() >= 5) {
			imageGrid.setNumColumns(3);
			imageGrid.getLayoutParams().width = (int)(screenWidth * 0.9) + ConvertUtils.dp2px(10.0F);
		} else if (images.size() == 1) {
			imageGrid.setNumColumns(1);
			imageGrid.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (images.size() == 4) {
			// Four images with showType 10, 20 or 30 give two columns at 60% of the screen plus
			// 5dp: a 1080px screen gives 648px plus that offset, room for two 324px cells.
			if (showType == 30 || showType == 20 || showType == 10) {
				imageGrid.setNumColumns(2);
				imageGrid.getLayoutParams().width = (int)(screenWidth * 0.6) + ConvertUtils.dp2px(5.0F);
			} else {
				imageGrid.setNumColumns(3);
				imageGrid.getLayoutParams().width = (int)(screenWidth * 0.9) + ConvertUtils.dp2px(10.0F);
			}
		}
		CommonAdapter<String> imageAdapter = new CommonAdapter<String>(getContext(), R.layout.item_image, images) {
			@Override
			public void freshViews(ViewHolder viewHolder, int position, String item) {
				RoundImageView riv = (RoundImageView) viewHolder.getView(R.id.ii_imgvi);
				ViewGroup.LayoutParams layoutParams = riv.getLayoutParams();
				// 宽高相等
				riv.setRatio(1.0F);
				riv.setRadius(ConvertUtils.dp2px(4.0F));
				// Local value that shadows the field; each non-big cell is 30% of it on both
				// sides, so a 1080px screen gives 324px squares, three of which fit the 972px
				// grid.
				int screenWidth = BYScreenHelper.getScreenWidth(CommentAdditionView.this.getContext());
				if (images.size() == 1 && CommentAdditionView.this.oneImageBig) {
					layoutParams.width = BYSystemHelper.dp2px(CommentAdditionView.this.getContext(), 232.0F);
					layoutParams.height = BYSystemHelper.dp2px(CommentAdditionView.this.getContext(), 232.0F);
				} else {
					layoutParams.width = layoutParams.height = (int)(screenWidth * 0.3);
				}
				riv.setLayoutParams(layoutParams);
				ImageLoaderUtil.displayImage(item, riv, ImageLoaderUtil.defaultImageOptions);
			}
		};
		imageGrid.setAdapter(imageAdapter);

		imageGrid.setOnItemClickListener((parent, view, position, id) -> {
			// The view's context must be an Activity, since it is cast for the image viewer; the
			// shared list and the tapped position pick the image shown first.
			ImageShowerOfFragmentActivity.startWithGrid((Activity)getContext(), imageGrid, images, position, false, 1);
		});

		// With visibleType "2" the notice replaces both text and images, whatever images were
		// passed in.
		if ("2".equals(replyBean.visibleType)) {
			// 展示提示性文字
			contentText.setVisibility(GONE);
			imageGrid.setVisibility(GONE);
			tipLayout.setVisibility(VISIBLE);

			// 展示图片和文案
			if (!TextUtils.isEmpty(replyBean.tipImage)) {
				GlideUtil.loadImageWithPlaceholderAndError(getContext(), replyBean.tipImage, tipImage, R.mipmap.image_comment_invalid, R.mipmap.image_comment_invalid);
			} else {
				tipImage.setImageResource(R.mipmap.image_comment_invalid);
			}

			tipText.setText(replyBean.tipText);
		} else {
			contentText.setVisibility(VISIBLE);
			// Here the grid's visibility follows replyBean.imageList, not the imageUrls argument
			// used to fill the adapter.
			List<String> imageList = replyBean.imageList;
			if (imageList != null && !imageList.isEmpty()) {
				imageGrid.setVisibility(VISIBLE);
			}
			tipLayout.setVisibility(GONE);
		}
	}

}
