/*
 * Binds rows of up to three design images (left, middle and right) into square cells sized to fit
 * three across the screen. A tap on a cell is forwarded to an ItemClickListener along with that
 * cell's image item. getView reuses row views through a ViewHolder, shows each item's thumbnail
 * and hides the download icon once the item reports it is downloaded. It also stores the cell's
 * download icon and progress bar on the item. The middle and right cells are hidden when a row has
 * no item there, while the left item is read without a null check.
 */
package com.melrovel.design.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.ImageItemBean;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 描述: 设计图片列表用到的adapter
 */
public class CategoryProductAdapter extends BaseListAdapter<ImageItemBean.DoubleImageItem> {

    //设计的宽和高
    private int imageWidth;
    /**
     * Set equal to imageWidth, so each cell is square.
     */
    private int imageHeight;

    /**
     * This listener may be null, and every click handler checks for that before calling it.
     */
    private ItemClickListener listener;

    public CategoryProductAdapter(List<ImageItemBean.DoubleImageItem> list, Context context, ItemClickListener listener) {
        super(list, context);
        this.listener = listener;
        //根据屏幕宽度计算设计的宽和高，一屏显示三个图片
        imageWidth = (BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dp2px(context, 4.5f) * 4) / 3;
        imageHeight = imageWidth;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a freshly inflated row creates a holder. A recycled row brings its holder back
        // through the tag, so the view lookups happen once per inflated row.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_double_imglib_item_indesign, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageItemBean.DoubleImageItem item = items.get(i);
        //左侧的数据
        ImageItemBean.ImageItem leftItemData = item.leftItem;
        //设置左侧设计独有的tag、用作下载依据
        ImageLoaderUtil.displayDefaultImage(leftItemData.getImageThumbUrl(), holder.leftImage);
        // The download icon disappears once isDownLoad reports true.
        holder.leftDownload.setVisibility(leftItemData.isDownLoad() ? View.GONE : View.VISIBLE);
        holder.leftDownload.setTag(leftItemData.getImageUrl());
        holder.leftProgress.setTag(leftItemData.getImageUrl());
        // The item keeps references to this cell's download icon and progress bar, and both
        // widgets are tagged with the item's full image URL.
        leftItemData.imageView = holder.leftDownload;
        leftItemData.mProgressbar = holder.leftProgress;
        //中间的数据
        /**
         * 如果没数据，设置隐藏
         */
        if (item.middleItem != null) {
            holder.middleImage.setVisibility(View.VISIBLE);
            ImageItemBean.ImageItem middleItemData = item.middleItem;
            //设置中间设计独有的tag、用作下载依据
            ImageLoaderUtil.displayDefaultImage(middleItemData.getImageThumbUrl(), holder.middleImage);
            holder.middleDownload.setVisibility(middleItemData.isDownLoad() ? View.GONE : View.VISIBLE);
            holder.middleDownload.setTag(middleItemData.getImageUrl());
            holder.middleProgress.setTag(middleItemData.getImageUrl());
            middleItemData.imageView = holder.middleDownload;
            middleItemData.mProgressbar = holder.middleProgress;
        } else {
            // In a row with no middle item, the thumbnail, the download icon and the progress bar
            // of that cell are all hidden.
            holder.middleImage.setVisibility(View.GONE);
            holder.middleDownload.setVisibility(View.GONE);
            holder.middleProgress.setVisibility(View.GONE);
        }
        //右侧的数据
        /**
         * 如果没数据，设置隐藏
         */
        if (item.rightItem != null) {
            holder.rightImage.setVisibility(View.VISIBLE);
            ImageItemBean.ImageItem rightItemData = item.rightItem;
            //设置右侧设计独有的tag、用作下载依据
            ImageLoaderUtil.displayDefaultImage(rightItemData.getImageThumbUrl(), holder.rightImage);
            holder.rightDownload.setVisibility(rightItemData.isDownLoad() ? View.GONE : View.VISIBLE);
            holder.rightDownload.setTag(rightItemData.getImageUrl());
            holder.rightProgress.setTag(rightItemData.getImageUrl());
            rightItemData.imageView = holder.rightDownload;
            rightItemData.mProgressbar = holder.rightProgress;
        } else {
            // The right cell is hidden the same way when the row has no right item.
            holder.rightImage.setVisibility(View.GONE);
            holder.rightDownload.setVisibility(View.GONE);
            holder.rightProgress.setVisibility(View.GONE);
        }
        //用作onClick的tag
        holder.leftContainer.setTag(item.leftItem);
        // A null middle or right tag makes the click handlers for that cell do nothing.
        holder.middleContainer.setTag(item.middleItem);
        holder.rightContainer.setTag(item.rightItem);
        return view;
    }

    private class ViewHolder {
        private RelativeLayout leftContainer;
        private ImageView leftImage;
        private ImageView leftDownload;
        private ProgressBar leftProgress;
        private RelativeLayout middleContainer;
        private ImageView middleImage;
        private ImageView middleDownload;
        private ProgressBar middleProgress;
        private RelativeLayout rightContainer;
        private ImageView rightImage;
        private ImageView rightDownload;
        private ProgressBar rightProgress;

        public ViewHolder(View rootView) {
            leftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_left);
            leftImage = (ImageView) rootView.findViewById(R.id.iv_image_left);
            leftDownload = (ImageView) rootView.findViewById(R.id.iv_download_left);
            leftProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_left);

            middleContainer = (RelativeLayout) rootView.findViewById(R.id.rl_middle);
            middleImage = (ImageView) rootView.findViewById(R.id.iv_image_middle);
            middleDownload = (ImageView) rootView.findViewById(R.id.iv_download_middle);
            middleProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_middle);

            rightContainer = (RelativeLayout) rootView.findViewById(R.id.rl_right);
            rightImage = (ImageView) rootView.findViewById(R.id.iv__image_right);
            rightDownload = (ImageView) rootView.findViewById(R.id.iv_download_right);
            rightProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_right);

            // The left and middle thumbnails share one params object, and the right one gets its
            // own of the same size. Either way each thumbnail is imageWidth by imageHeight.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            leftImage.setLayoutParams(params);
            middleImage.setLayoutParams(params);
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            rightImage.setLayoutParams(params_);

            leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick((ImageItemBean.ImageItem) v.getTag());
                    }
                    // The exit call pairs with the enter call even when no listener is set.
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            middleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null && v.getTag() != null) {
                        listener.onItemClick((ImageItemBean.ImageItem) v.getTag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null && v.getTag() != null) {
                        listener.onItemClick((ImageItemBean.ImageItem) v.getTag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Receives the ImageItem stored in the tapped cell's tag. The fragment uses it to start a
     * download or return a file that is already saved.
     */
    public interface ItemClickListener {
        void onItemClick(ImageItemBean.ImageItem item);
    }
}
