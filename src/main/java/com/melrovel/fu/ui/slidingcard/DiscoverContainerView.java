/*
 * Shows products as a stack of swipeable SlidingCard views and recycles them through a shared
 * queue. initCardView moves the given products into the queue and builds one card per product,
 * each inserted at child index 0, so the first product ends up as the last child, drawn on top.
 * While a card scrolls, this view tints it and slides the card beneath toward the top position.
 * After a swipe animation ends, the top child is removed and a card for the queue's head is added
 * at the bottom. The host learns of each swipe and of a low queue through ContainerInterface.
 */
package com.melrovel.fu.ui.slidingcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYProduct;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DiscoverContainerView extends RelativeLayout implements
		SlidingCard.OnPageChangeListener {

	private static final String TAG = "DiscoverContainerView";
	private Activity activity;

	/**
	 * Created in each constructor, started when attached to a window and stopped when detached, so
	 * image requests run only while the view is on screen.
	 */
	private RequestQueue reqQueue;
	private ImageLoader imgLoader;

	private ContainerInterface containerInterface;
	
	/**
	 * Shared between setup and swipe handling: products wait here until a card is built for them,
	 * and swiped products are appended again.
	 */
	private ConcurrentLinkedQueue<BYProduct> dataList = new ConcurrentLinkedQueue<BYProduct>();

	private OnGoBtnClickListener goBtnClickListener;
	private OnCancelBtnClickListener cancelBtnClickListener;

	private int dataSize;
	
	/**
	 * Set by onPageScrolled and passed to the host after the swipe; it starts as TYPE_HEARTBEAT.
	 */
	private int feelType = TYPE_HEARTBEAT;
	public static int TYPE_NOFEEL = -1;
	public static int TYPE_HEARTBEAT = 1;

	public DiscoverContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageLoader(context);
	}
	
	public DiscoverContainerView(Context context) {
		super(context);
		initImageLoader(context);
	}
	
	private void initImageLoader(Context ct)
	{
		reqQueue = Volley.newRequestQueue(ct);
		imgLoader = new BYImageHelper().getImageLoader(reqQueue);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reqQueue.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		reqQueue.stop();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Inserting at index 0 places the new card behind every existing child, since later children
	 * are drawn on top.
	 */
	public void addToView(View view) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(view, 0, p);
	}
	
	@Override
	public void addView(View child) {
		LayoutParams p = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(child, 0, p);
	}
	
	/**
	 * Cards are polled from the head of the queue, one for each product queued when the loop
	 * starts. Swiped products are queued again for recycling. The index starts at
	 * 1, so the first card has no top margin.
	 */
	public void initCardView(Activity activity, List<BYProduct> dataList) {
		this.activity = activity;
		for (BYProduct prodInfo : dataList) {
			this.dataList.add(prodInfo);
			dataSize = dataList.size();
		}
		
		if (this.dataList != null && this.dataList.size() > 0) {
			// The count is taken before polling because each poll shrinks the queue.
			int count = this.dataList.size();
			for (int i = 1; i <= count; i++) {
				SlidingCard mSlidingCard = null;
				final BYProduct designInfo = this.dataList.poll();
				if (null != designInfo) {
					mSlidingCard = generateSldingCard(i, designInfo);
					addToView(mSlidingCard);
				}
			}
		}
	}

	/**
	 * Builds a card for position i. Each margin grows by one card_item_margin per step, so deeper
	 * cards look inset: with a margin of 10px, i=1 gets top 0 and sides 10, and i=3 gets top 20
	 * and sides 30.
	 */
	private SlidingCard generateSldingCard(int i, final BYProduct designInfo)
	{
		SlidingCard mSlidingCard = new SlidingCard(activity);
		mSlidingCard.setContent(R.layout.view_slding_card_item);
		mSlidingCard.setUserVo(designInfo, imgLoader);

		final View contentView = mSlidingCard.getContentView();
		mSlidingCard.getGoBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (null != goBtnClickListener) 
				{
					goBtnClickListener.onClick();
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		});
		mSlidingCard.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (null != cancelBtnClickListener)
				{
					cancelBtnClickListener.onCancel();
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				contentView.getLayoutParams());
		lp.topMargin = (i - 1)
				* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
		lp.leftMargin = i
				* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
		lp.rightMargin = i
				* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
		contentView.setLayoutParams(lp);
		mSlidingCard.setListIndex(i);
		mSlidingCard.setSlidingMode(2);
		mSlidingCard.setCurrentItem(1, false);
		mSlidingCard.setOnPageChangeListener(this);
		
		
		return mSlidingCard;
	}
	

	public SlidingCard getCurrentView() {
		// The last child is the top card, which the user is swiping.
		return getChildCount() > 0 ? (SlidingCard) getChildAt(getChildCount() - 1) : null;
	}

	public SlidingCard getNextView() {
		// Needs at least two children; returns the card directly beneath the top one.
		return getChildCount() - 1 > 0 ? (SlidingCard) getChildAt(getChildCount() - 2) : null;
	}

	@Override
	public void onPageScrolled(final SlidingCard v, final int iIndex, float fPosition, int iOffset) {
		// A position of exactly 0 is treated as 1, so it counts as a NOFEEL direction and gives
		// full shading.
		if (fPosition == 0) {
			fPosition = 1;
		}
		if (fPosition > 0) {
			feelType = TYPE_NOFEEL;
		}else if (fPosition < 0) {
			feelType = TYPE_HEARTBEAT;
		}
		if (null != v) {
			v.setUserImageShady(Math.abs(fPosition), feelType);
		}
		
			// Moves the card beneath from its resting inset toward the top slot as the swipe
			// progresses. With margin m, |fPosition|=0 gives top 0 and sides 2m, |fPosition|=0.5
			// gives top 0.5m and sides 1.5m, and |fPosition|=1 gives top 0 and sides m, the top
			// card's own offsets.
			SlidingCard slidingCard = getNextView();
			if (null != slidingCard) {
				// Margins change only while there is a non-zero pixel offset.
				if (Math.abs(iOffset) != 0) {
					View contentView = slidingCard.getContentView();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentView.getLayoutParams());
					lp.topMargin = (int)((1 - Math.abs(fPosition)) * getResources().getDimensionPixelSize(R.dimen.card_item_margin));
					lp.leftMargin = (int)((2 - Math.abs(fPosition)) * getResources().getDimensionPixelSize(R.dimen.card_item_margin));
					lp.rightMargin = (int)((2 - Math.abs(fPosition)) * getResources().getDimensionPixelSize(R.dimen.card_item_margin));
					contentView.setLayoutParams(lp);
				}
			}
	}
	
	@Override
	public void onPageSelectedAfterAnimation(SlidingCard v, final int iIndex, final int iTarget) {
		// Does nothing until initCardView has stored the activity, which new cards need.
		if (activity != null) {
		// The swiped product goes to the tail before the head is polled. If nothing else is
		// queued, the same product is polled straight back and becomes the bottom card.
		dataList.add(v.getUserVo());
		// Removes the top child, the card that getCurrentView reports.
		this.removeViewAt(this.getChildCount() - 1);
		final BYProduct prodInfo = this.dataList.poll();
		if (null != prodInfo) {
			SlidingCard mSlidingCard = new SlidingCard(activity);
			mSlidingCard.setContent(R.layout.view_slding_card_item);
			mSlidingCard.setUserVo(prodInfo, imgLoader);
			
			final View contentView = mSlidingCard.getContentView();
			mSlidingCard.getGoBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (null != goBtnClickListener) 
					{
						goBtnClickListener.onClick();
					}
					NBSEventTraceEngine.onClickEventExit();
				}

			});
			mSlidingCard.getCancelBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (null != cancelBtnClickListener)
					{
						cancelBtnClickListener.onCancel();
					}
					NBSEventTraceEngine.onClickEventExit();
				}

			});

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					contentView.getLayoutParams());
			// New bottom cards get a fixed inset of two margins, whatever the stack depth.
			lp.topMargin = 2
					* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
			lp.leftMargin = 2
					* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
			lp.rightMargin = 2
					* getResources().getDimensionPixelSize(R.dimen.card_item_margin);
			contentView.setLayoutParams(lp);
			mSlidingCard.setSlidingMode(2);
			mSlidingCard.setCurrentItem(1, false);
			mSlidingCard.setOnPageChangeListener(this);
			addView(mSlidingCard);
		} 
		
		if (null != containerInterface){
			// Checked after the poll, so loadMore fires once fewer than three products are still
			// waiting.
			if (this.dataList.size() < 3) {
				containerInterface.loadMore();
			}
			// Receives the product just swiped, with the feelType from the
			// last scroll.
			containerInterface.onFeelOperat(v.getUserVo(), feelType);
		}
	}
	}

	@Override
	public void onPageSelected(SlidingCard v, final int iIndex, final int iTarget) {
		// Logs the product of the card being selected; nothing else changes here.
		BYLogHelper.LogI(TAG, "onPageSelected__: " + v.getUserVo().getProductID());
	}

	@Override
	public void onPageScrollStateChanged(SlidingCard v, final int iState) {
		// Logs only; the scroll state itself is not used.
		BYLogHelper.LogI(TAG, "onPageScrollStateChanged__: " + v.getUserVo().getProductID());
	}

	public ConcurrentLinkedQueue<BYProduct> getDataList()
	{
		// Returns the live queue, so changes made by the caller affect which cards are recycled.
		return dataList;
	}

	public void setDataList(ConcurrentLinkedQueue<BYProduct> dataList)
	{
		// Replaces the queue; cards already built are not rebuilt.
		this.dataList = dataList;
	}
	
	public ContainerInterface getContainerInterface() {
		return containerInterface;
	}

	public void setContainerInterface(ContainerInterface containerInterface) {
		this.containerInterface = containerInterface;
	}

	/**
	 * onFeelOperat reports each finished swipe with its product and direction, and loadMore asks
	 * for more products when the queue runs low.
	 */
	public interface ContainerInterface{
		public void onFeelOperat(final BYProduct product, int feelType);
		
		public void loadMore();
	} 
	
	/**
	 * Receives clicks from the go button of every card built after this is set.
	 */
	public void setOnGoBtnClickListener(OnGoBtnClickListener goBtnClickListener) {
		this.goBtnClickListener = goBtnClickListener;
	}
	
	/**
	 * Receives clicks from the cancel button of every card built after this is set.
	 */
	public void setOnCancelBtnClickListener(OnCancelBtnClickListener cancelBtnClickListener) {
		this.cancelBtnClickListener = cancelBtnClickListener;
	}
	
	public interface OnGoBtnClickListener{
		public void onClick();
	}
	
	public interface OnCancelBtnClickListener{
		public void onCancel();
	}
	
}
