/*
 * Feeds a comment-photo grid: position 0 is an "add image" tile followed by one tile per image
 * path, and once five images exist the add tile disappears and positions map straight to images.
 * The add tile shows an award tip highlighted with the coin amount when the award info for the
 * current mode applies and no image has been added yet. maxCount 5 selects the satisfied info and
 * 1 the unsatisfied info. Image tiles load a rounded image, and their delete button reports the
 * tile's adapter position to OnBitmapChangeListener. Every getView call inflates a fresh view, and
 * list changes are made through setImageList followed by the caller's own refresh.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.view.ratioview.RatioLinearLayout;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

public class BYCommentImgAdapter extends BaseAdapter{
	
	private Context context;
	private List<String> imageList;
    public OnBitmapChangeListener bitmapChangeListener;
    /**
     * Only picks which award info and tip the add tile uses; the tile count is capped by the
     * literal 5 in getCount and getItemViewType, not by this value.
     */
    private int maxCount = 5;
    /**
     * Compared with a reference width to choose the add tile's shape and margins once images
     * exist.
     */
    private int screenWidth;
    private BYProductInfo.CommentAwardInfoBean satisfiedAwardInfo;
    private BYProductInfo.CommentAwardInfoBean unSatisfiedAwardInfo;

    public BYCommentImgAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
		screenWidth = BYSystemHelper.getScreenWidth(context);

    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
	public int getCount() {
        // Example: 2 images give 3 positions (add tile plus 2 images); 5 images give exactly 5
        // with no add tile.
        int size = imageList.size();
        if(size == 5){
            return size;
        }
        return size + 1;
    }

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        // Returns only 0 (add tile) or 1 (image); with five images every position is an image.
        if(imageList.size() == 5){
            return 1; //显示图片列表
        }
        if(position == 0){
            return 0; //显示添加选项
        }
        return 1; //显示图片列表
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; both handled types inflate a new view on every call.
        int type = getItemViewType(position);
        View view;
        switch (type) {
            case 0:
                AddImgViewHolder addImgViewHolder = new AddImgViewHolder();
                view = View.inflate(context, R.layout.layout_comment_add_img, null);
                view.setTag(addImgViewHolder);
                addImgViewHolder.cardLayout = (RatioLinearLayout) view.findViewById(R.id.card);
                addImgViewHolder.descView = (TextView) view.findViewById(R.id.tvCommentAddDesc);
                if (maxCount == 5) {
                    // The award tip is shown only while no image has been added, the award switch
                    // is on and a picture award exists. In every other case the tile reads "添加图片".
                    // A maxCount other than 5 or 1 leaves the layout's own text.
                    if (this.satisfiedAwardInfo != null && this.satisfiedAwardInfo.awardSwitchOn() && this.satisfiedAwardInfo.pictureAwardExist() && imageList.size() <= 0) {
                        SpannableStringBuilder highlightedTip = highlightTip(this.satisfiedAwardInfo.pictureAwardTip, this.satisfiedAwardInfo.pictureAwardGoldCoin);
                        addImgViewHolder.descView.setText(highlightedTip);
                    } else {
                        addImgViewHolder.descView.setText("添加图片");
                    }
                } else if (maxCount == 1) {
					if (this.unSatisfiedAwardInfo != null && this.unSatisfiedAwardInfo.awardSwitchOn() && this.unSatisfiedAwardInfo.pictureAwardExist() && imageList.size() <= 0) {
                        SpannableStringBuilder highlightedTip = highlightTip(this.unSatisfiedAwardInfo.pictureAwardTip, this.unSatisfiedAwardInfo.pictureAwardGoldCoin);
                        addImgViewHolder.descView.setText(highlightedTip);
                    } else {
                        addImgViewHolder.descView.setText("添加图片");
                    }
                }
                // With no images, the tile uses 17dp vertical padding and ratio 0 at any screen
                // width. Once images exist, screens wider than the reference get ratio 1, no
                // padding and a 6dp top margin, while narrower screens keep the padding with 5dp
                // top and 4dp bottom margins.
                if (imageList.size() == 0) {
                    addImgViewHolder.cardLayout.setPadding(0, BYSystemHelper.dp2px(context, 17), 0, BYSystemHelper.dp2px(context, 17));
                    addImgViewHolder.cardLayout.setAspectRatio(0);
                } else {
                    // The cast requires the card's parent in layout_comment_add_img to be a
                    // RelativeLayout; any other parent would throw ClassCastException here.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addImgViewHolder.cardLayout.getLayoutParams();
					if (screenWidth > HuaWeiDisplayHelper.referenceWidth) {
                        addImgViewHolder.cardLayout.setAspectRatio(1);
                        addImgViewHolder.cardLayout.setPadding(0, 0, 0, 0);
                        params.setMargins(BYSystemHelper.dp2px(context, 0), BYSystemHelper.dp2px(context, 6), BYSystemHelper.dp2px(context, 0), BYSystemHelper.dp2px(context, 0));
                    } else {
                        addImgViewHolder.cardLayout.setAspectRatio(0);
                        addImgViewHolder.cardLayout.setPadding(0, BYSystemHelper.dp2px(context, 17), 0, BYSystemHelper.dp2px(context, 17));
                        params.setMargins(BYSystemHelper.dp2px(context, 0), BYSystemHelper.dp2px(context, 5), BYSystemHelper.dp2px(context, 0), BYSystemHelper.dp2px(context, 4));
                    }
                    addImgViewHolder.cardLayout.setLayoutParams(params);
                }
                bindAddViewHolder((AddImgViewHolder) view.getTag());
                break;
            case 1:
                ImgViewHolder imgViewHolder = new ImgViewHolder();
                view = View.inflate(context, R.layout.layout_comment_img, null);
                imgViewHolder.imageView = (ImageView) view.findViewById(R.id.item_comment_img);
                imgViewHolder.deleteView = (ImageView) view.findViewById(R.id.ivCommentPublicPictureDelete);
                // The position reported is the adapter position, which is the image index plus 1
                // while the add tile is present, e.g. deleting the first of 3 images reports 1.
                imgViewHolder.deleteView.setOnClickListener(v -> {
                    if (bitmapChangeListener != null) {
                        bitmapChangeListener.onBitmapRemoved(position);
                    }
                });
                view.setTag(imgViewHolder);
                loadImage((ImgViewHolder) view.getTag(), position);
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

	/**
	 * A null model leaves the previous award info in place; the add tile picks up new info only
	 * when it is next inflated.
	 */
	public void setAwardInfo(BYProductInfo.CommentAwardInfoModel data) {
		if (data != null) {
			satisfiedAwardInfo = data.satisfiedAwardInfo;
			unSatisfiedAwardInfo = data.unSatisfiedAwardInfo;
		}
	}
	
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setOnBitmapChangeListener(OnBitmapChangeListener listener) {
		this.bitmapChangeListener = listener;
	}

    
    public interface OnBitmapChangeListener {
		void onBitmapRemoved(int position);
	}
	
    private static class ImgViewHolder {
		public ImageView imageView;
		public ImageView deleteView;
	}

    private static class AddImgViewHolder {
        public TextView descView;
        public RatioLinearLayout cardLayout;
    }

    /**
     * Finds the first "{gc2}", replaces every occurrence with awardPrice and colors the first one
     * with the opaque color 0xFFF7A701. Example: "Get {gc2} coins" with "20" becomes "Get 20
     * coins" with characters 4 to 6 colored. Without the placeholder the tip is returned
     * uncolored, and a null argument would throw.
     */
    private SpannableStringBuilder highlightTip(String originTip, String awardPrice) {
        int priceStart = -1;
        if (originTip.contains("{gc2}")) {
            priceStart = originTip.indexOf("{gc2}");
            originTip = originTip.replace("{gc2}", awardPrice);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(originTip);
        if (priceStart >= 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(0xFFF7A701), priceStart, priceStart + awardPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Maps the adapter position to an image index: positions are used directly when five images
     * fill the grid, otherwise shifted by 1 for the add tile, e.g. with 3 images position 1 loads
     * imageList[0]. Images are center-cropped with 2dp corners.
     */
    private void loadImage(ImgViewHolder holder, int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageList.size() == 5) {
            BYImageLoaderUtil.loadRoundImage(context, imageList.get(position), holder.imageView, ConvertUtils.dp2px(2));
        } else {
            BYImageLoaderUtil.loadRoundImage(context, imageList.get(position - 1), holder.imageView, ConvertUtils.dp2px(2));
        }
    }

    private void bindAddViewHolder(AddImgViewHolder holder){
    }

}
