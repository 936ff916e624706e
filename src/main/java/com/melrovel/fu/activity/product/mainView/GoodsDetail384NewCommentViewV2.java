/*
 * Shows a goods comment summary in one of two states: a comment count with an optional best
 * comment, or a no-comment view. setData hides the whole view for null and chooses the state from
 * allCommentCount. It then fills in the best comment, loading the avatar with the shared rounded
 * options. Taps on either jump view go to the listener given to setListener and are ignored while
 * none is set. Each click is wrapped by the trace engine's enter and exit calls.
 */
package com.melrovel.fu.activity.product.mainView;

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
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@NBSInstrumented
public class GoodsDetail384NewCommentViewV2 extends FrameLayout implements View.OnClickListener {


	/**
	 * Shared by every instance; the same person icon is shown while loading, for an empty URL and
	 * on failure, and bitmaps are drawn with a rounded-corner radius of 200.
	 */
	public static final DisplayImageOptions avatarOptions = ImageLoaderUtil.newOptionsBuilder()
			.displayer(new RoundedBitmapDisplayer(200))
			.showImageOnLoading(R.drawable.icon_goods_person)
			.showImageForEmptyUri(R.drawable.icon_goods_person)
			.showImageOnFail(R.drawable.icon_goods_person)
			.build();

	private View hasCommentView;
	private TextView commentCountText;
	private View bestCommentView;
	private ImageView avatarView;
	private TextView userNameText;
	private TextView commentContentText;
	private View jumpToCommentListView;
	private View noCommentView;
	private GoodsDetailJumpViewV2 commentJumpView;

	/**
	 * Holds the last value passed to setData, null included.
	 */
	private SimpleCommentInfo commentInfo;

	public GoodsDetail384NewCommentViewV2(Context context) {
		super(context);
		initView(context);
	}

	public GoodsDetail384NewCommentViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GoodsDetail384NewCommentViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Both jump views use this object as their click listener, and onClick sends both to the same
	 * callback.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.goods_detail_384_new_comment_view_2, this, true);
		hasCommentView = findViewById(R.id.hasCommentView);
		commentCountText = (TextView) findViewById(R.id.commentCount);
		bestCommentView = findViewById(R.id.bestCommentView);
		avatarView = (ImageView) findViewById(R.id.avatar);
		userNameText = (TextView) findViewById(R.id.userName);
		commentContentText = (TextView) findViewById(R.id.commentContent);
		jumpToCommentListView = findViewById(R.id.jumpToCommentList);
		noCommentView = findViewById(R.id.noCommentView);
		commentJumpView = (GoodsDetailJumpViewV2) findViewById(R.id.commentJumpView);

		jumpToCommentListView.setOnClickListener(this);
		commentJumpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        // The enter and exit trace calls bracket the whole handler, so a return added between them
        // would skip the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.commentJumpView:
		case R.id.jumpToCommentList:
			if (listener != null) {
				listener.onCommentJump();
			}
			break;
		}

        NBSEventTraceEngine.onClickEventExit();
	}

	public void setData(SimpleCommentInfo data) {
		this.commentInfo = data;
		if (commentInfo == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);

			// An empty count or the literal "0" selects the no-comment state. Any other string,
			// such as "12", is shown as "(12)" without being parsed as a number.
			if (TextUtils.isEmpty(commentInfo.allCommentCount)
					|| "0".equals(commentInfo.allCommentCount)) {
				hasCommentView.setVisibility(GONE);
				noCommentView.setVisibility(VISIBLE);
			} else {
				hasCommentView.setVisibility(VISIBLE);
				noCommentView.setVisibility(GONE);

				commentCountText.setText("(" + commentInfo.allCommentCount + ")");

				// Only the rank decides whether the best comment is shown; avatar, nickname and
				// content are passed on as they are.
				if (commentInfo.bestComment == null || TextUtils.isEmpty(commentInfo.bestComment.rank)) {
					bestCommentView.setVisibility(GONE);
				} else {
					bestCommentView.setVisibility(VISIBLE);

					// An empty URL shows the placeholder of avatarOptions and cancels an earlier load.
					ImageLoaderUtil.displayImage(commentInfo.bestComment.avatarUrl,avatarView, avatarOptions);
					userNameText.setText(commentInfo.bestComment.nickname);
					commentContentText.setText(commentInfo.bestComment.content);
				}
			}
		}
	}

	/**
	 * Null until setListener is called; onClick checks it before each use.
	 */
	private GoodsDetail384NewCommentViewListener listener;

	public void setListener(GoodsDetail384NewCommentViewListener listener) {
		this.listener = listener;
	}

	/**
	 * One callback serves both jump views, so the receiver cannot tell which one was tapped.
	 */
	public interface GoodsDetail384NewCommentViewListener {
		void onCommentJump();
	}

}
