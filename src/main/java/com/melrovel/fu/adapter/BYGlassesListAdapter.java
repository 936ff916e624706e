/*
 * Displays a list of glasses, each row showing a small image and a selection mark that is visible
 * only for the design whose id equals selectedId. Rows reuse convertView when one is given and
 * look up their views on every call. setSelectedId only stores the id, so the caller must call
 * notifyDataSetChanged to update the marks on screen.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYVolleyHelper;

import java.util.List;

public class BYGlassesListAdapter extends BaseAdapter {

    class ViewHolder {

    }
    private Context           context;
    private List<BYGlasses>   glassesList;
    private ViewHolder viewHolder = null;
    private ImageLoader imageLoader;
    private int itemImageSize;
    private String selectedId;

    /**
     * selectedId may be null, in which case no row's design id equals it and no mark is shown.
     */
    public BYGlassesListAdapter(Context context, List<BYGlasses> glassesList, String selectedId) {
        this.context = context;
        this.glassesList = glassesList;
        this.selectedId = selectedId;
        this.imageLoader = BYVolleyHelper.getImageLoader();
        itemImageSize = BYSystemHelper.dp2px(context, 67f);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return glassesList.size();
    }

    @Override
    public Object getItem(int position) {
        return glassesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {

            // Inflates only when there is no recycled row, so the image and mark below must be set
            // on every call to overwrite an old row's content.
            convertView = View.inflate(context, R.layout.layout_glasses_list_item, null);


        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView selectorView = (ImageView) convertView.findViewById(R.id.iv_selector);

        final BYGlasses glasses = glassesList.get(position);
        // A null list entry returns a null view for that position.
        if (glasses == null) {
            convertView = null;
        } else {
            //图片
            ImageLoaderUtil.displayDefaultImage(glasses.getSmallImgUrl(), imageView);

            //选择标记
            selectorView.setTag("selector" + glasses.getDesignId());
            // Both branches set the visibility so that a recycled row never keeps the mark from
            // its previous item; INVISIBLE keeps the mark's space in the layout.
            if (glasses.getDesignId().equals(selectedId))
                selectorView.setVisibility(View.VISIBLE);
            else
                selectorView.setVisibility(View.INVISIBLE);

        }

        return convertView;
    }
}
