/*
 * Builds pages for a list of glass entries, reusing ArGlassItemView instances handed back by the
 * recycling base class, loading each entry's image, and forwarding item taps to a caller-set
 * listener with the position and entry. It also tracks the status icon of whichever view currently
 * shows position 0.
 */
package com.melrovel.fu.view.ar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ArGlassAdapter extends RecyclingPagerAdapter {

    /**
     * getCount and getView read this list on each bind, and positions index straight into it.
     */
    public final List<ArGlassInfor> glassList = new ArrayList<>();
    private final Context context;
    public ImageView firstStatusIcon;

    public ArGlassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return glassList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Reused views come from the recycling pool, which holds only views this adapter
            // returned, so the cast below holds.
            convertView = new ArGlassItemView(context);
        }

        final ArGlassInfor info = glassList.get(position);
        // The tag carries the page position that ClipViewPager reads to pick the tapped page.
        convertView.setTag(position);

        String imageUrl = info.imageUrl;
        ArGlassItemView itemView = (ArGlassItemView) convertView;

        ImageLoaderUtil.displayDiskOnly(imageUrl, itemView.glassImage);
        // Whenever position 0 is bound, this is replaced, so it points at the icon of the latest
        // view bound there; it is cleared when that view is rebound to another position.
        if (position == 0) {
            firstStatusIcon = itemView.downloadStatusIcon;
        } else if (firstStatusIcon == itemView.downloadStatusIcon) {
            firstStatusIcon = null;
        }

        // A new listener is set on each bind, capturing this bind's position and entry, so a
        // reused view never reports its earlier item.
        itemView.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap is dropped when ReClickHelper.canClick() returns false or no listener has
                // been set.
                if (ReClickHelper.canClick() && itemClickListener != null) {
                    itemClickListener.onGlassItemClick(position, info);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    public OnGlassItemClickListener itemClickListener;

    public interface OnGlassItemClickListener {
        void onGlassItemClick(int position, ArGlassInfor bean);
    }
}
