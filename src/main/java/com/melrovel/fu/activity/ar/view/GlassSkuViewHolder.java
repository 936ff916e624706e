/*
 * Holds one frame SKU item's views: the product image, a download icon, a downloading foreground
 * with a progress wheel, and a local-status image. Binding code switches their visibility to show
 * the item's download state.
 */
package com.melrovel.fu.activity.ar.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.ui.ProgressWheel;

public class GlassSkuViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout rootLayout;
    /**眼镜的商品图*/
    public ImageView labelImage;
    /**下载到本地的图标*/
    public ImageView downloadIcon;
    /**眼镜正在下载中的背景*/
    public FrameLayout foreground;
    public ProgressWheel progressWheel;
    /**眼镜已在本地的背景*/
    public ImageView downloadedStatus;

    /**
     * Every view is looked up by id once, so rebinding a recycled holder needs no further
     * searches.
     */
    public GlassSkuViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rootView);
        labelImage = itemView.findViewById(R.id.glassLabel);
        downloadIcon = itemView.findViewById(R.id.imgDownLoadIcon);
        foreground = itemView.findViewById(R.id.glassForGround);
        progressWheel = itemView.findViewById(R.id.progressWheel);
        downloadedStatus = itemView.findViewById(R.id.downLoadedStatus);
    }

}
