/*
 * Binds a list of paired image items to two-column grid rows. Each row shows a left thumbnail and
 * an optional right one, and a marker on each tile whose item has isDownLoad set. Tile size is
 * computed once in the constructor and applied to every inflated row. The ViewHolder gives both
 * tile layouts a click handler that reads the ImageItem stored in the layout's tag and passes it
 * to the ItemClickListener. Because of this, getView must refresh those tags on every bind.
 */
package com.melrovel.fu.design.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BaseListAdapter;
import com.melrovel.fu.design.model.ImageItemBean;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CategoryProductAdapter extends BaseListAdapter<ImageItemBean.DoubleImageItem> {

    private int itemWidth;
    private int itemHeight;
    private ItemClickListener itemClickListener;

    public CategoryProductAdapter(List<ImageItemBean.DoubleImageItem> items, Context context, ItemClickListener listener) {
        super(items, context);
        this.itemClickListener = listener;
        // Three 6dp gaps (left edge, middle, right edge) are taken from the screen width, and the
        // rest is split between two tiles. For example, a 1080px screen at density 3 gives (1080 -
        // 18*3)/2 = 513px. Integer division drops any odd pixel.
        itemWidth = (BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dp2px(context, 6.0F) * 3) / 2;
        // Tiles are square, so the height equals the width.
        itemHeight = itemWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Standard view recycling: a new row is inflated and gets a holder in its tag, and a
        // recycled row reuses the holder already stored there.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.layout_double_imglib_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ImageItemBean.DoubleImageItem doubleImageItem = items.get(position);
        ImageItemBean.ImageItem leftItem = doubleImageItem.leftItem;
        ImageLoaderUtils.displayWithDefault(leftItem.getImageThumbUrl(), vh.leftImage);
        vh.leftDownload.setVisibility(leftItem.isDownLoad() ? View.VISIBLE : View.GONE);

        ImageItemBean.ImageItem rightItem = doubleImageItem.rightItem;
        // The last row has a null right item when the list has an odd count. The right image and
        // marker are then hidden, so a recycled row does not keep stale content.
        if (null != rightItem) {
            vh.rightImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayWithDefault(rightItem.getImageThumbUrl(), vh.rightImage);
            vh.rightDownload.setVisibility(rightItem.isDownLoad() ? View.VISIBLE : View.GONE);
        } else {
            vh.rightImage.setVisibility(View.GONE);
            vh.rightDownload.setVisibility(View.GONE);
        }

        vh.leftLayout.setTag(doubleImageItem.leftItem);
        // Tags are reset on every bind because recycled rows keep their listeners. The right tag
        // can be null, and a tap on the right layout then passes null to the listener.
        vh.rightLayout.setTag(doubleImageItem.rightItem);

        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout leftLayout;
        private ImageView leftImage;
        private ImageView leftDownload;
        private RelativeLayout rightLayout;
        private ImageView rightImage;
        private ImageView rightDownload;

        public ViewHolder(View v) {
            leftLayout = (RelativeLayout) v.findViewById(R.id.rl_left);
            leftImage = (ImageView) v.findViewById(R.id.iv_image_left);
            leftDownload = (ImageView) v.findViewById(R.id.iv_download_left);
            rightLayout = (RelativeLayout) v.findViewById(R.id.rl_right);
            rightImage = (ImageView) v.findViewById(R.id.iv__image_right);
            rightDownload = (ImageView) v.findViewById(R.id.iv_download_right);
            // The square size is set once per inflated row, so scrolling through recycled rows
            // does not recompute it.
            leftImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            rightImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // With no listener, taps are ignored.
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick((ImageItemBean.ImageItem) v.getTag());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick((ImageItemBean.ImageItem) v.getTag());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Receives the ImageItem taken from the tapped tile's tag; it can be null for the empty right
     * side of an odd last row.
     */
    public interface ItemClickListener {
        void onItemClick(ImageItemBean.ImageItem imageItem);
    }
}
