/*
 * Fills rows of a horizontal list from a list of strings, showing each entry either as text (type
 * 0) or as an image loaded from the string as a URI with Universal Image Loader (type 1). Rows are
 * recycled through a ViewHolder stored in the row's tag. Null or empty entries clear the row and
 * cancel any pending image load for it.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ARHorizontalScrollViewAdapter extends BaseAdapter {
    // 填充数据的list
    private List<String> items;
    // 用来导入布局
    private LayoutInflater inflater;
    // 显示类型：0 文字，1 图片
    private int displayType;
    /**
     * Built once per adapter and shared by every row: ar_bg_none is the placeholder while loading,
     * on failure and for an empty URI; results are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    public ARHorizontalScrollViewAdapter(Context context, List<String> items, int type) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.displayType = type;
        // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, and EXACTLY_STRETCHED
        // scales each image to the exact size of the target view.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ar_bg_none)
                .showImageOnFail(R.drawable.ar_bg_none)
                .showImageOnLoading(R.drawable.ar_bg_none)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public int getCount() {
        // items must be non-null here, since size() is called on it directly.
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated only when the list offers no recycled view; otherwise its holder is
        // read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.ar_color_item, viewGroup, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.img);
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Null or empty entries clear the row. Display types other than 0 and 1 bind nothing.
        if(items!=null && !TextUtils.isEmpty(items.get(i))){
            // displayType is fixed for the adapter's lifetime, so the view hidden by either branch
            // never needs to be made visible again on recycled rows.
            if(displayType == 0){
                holder.textView.setText(items.get(i));
                holder.imageView.setVisibility(View.GONE);
            }
            if(1 == displayType){
                holder.textView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(items.get(i),holder.imageView,imageOptions);
            }
        } else {
            holder.textView.setText(null);
            // Cancelling first stops an earlier load, started for whatever row this view showed
            // before, from filling the cleared image later.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }


        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
