/*
 * Feeds a ViewPager a horizontal strip of photo pages preceded by one camera tile. Page 0 is
 * always the camera tile, and page n shows photos[n-1] loaded from a local file path. Taps on the
 * camera tile, on a photo and on a photo's delete icon are passed to OnOperateListener with the
 * position or photo index. The adapter reads the caller's LinkedList directly, and getItemPosition
 * returns POSITION_NONE so that after the caller changes the list and calls notifyDataSetChanged,
 * every page is rebuilt.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.LinkedList;

/**
 * 相册adapter
 */

public class BYCameraPhotoAdapter extends PagerAdapter {

    private Context context;
    private LinkedList<BYPhoto> photos;
    private BYGlassesHelper glassesHelper;
    private OnOperateListener listener;

    public BYCameraPhotoAdapter(Context context, LinkedList<BYPhoto> photos, OnOperateListener listener) {
        this.context = context;
        this.photos = photos;
        glassesHelper = BYGlassesHelper.getInstance(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One extra page for the camera tile, so an empty photo list still shows one page.
        return photos.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 80% of the pager width, leaving part of the next page visible.
        return 0.8f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_photo, null);

        ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv);
        ImageView ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        // Position 0 is the camera tile: a placeholder image, no delete icon, and a tap reports to
        // onCameraClick.
        if (position == 0) {
            ivPhoto.setImageResource(R.drawable.bg_photolist_none);
            ivDelete.setVisibility(View.GONE);
            ivCamera.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onCameraClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Shifts past the camera tile: position 3 shows photos.get(2), and 2 is also the index
            // passed to the delete and photo callbacks.
            final int photoIndex = position - 1;
            ImageLoaderUtil.displayDefaultImage("file://" + photos.get(photoIndex).getPhoto2Name(), ivPhoto);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onDeleteClick(photoIndex);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onPhotoClick(photoIndex);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as stale on
        // notifyDataSetChanged, so a delete rebuilds the pages and their captured indexes.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of layout_camera_photo to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Callbacks for the three tap targets; onCameraClick receives the page position (0), while the
     * other two receive the index into the photo list.
     */
    public interface OnOperateListener {

        void onDeleteClick(int index);

        void onCameraClick(int index);

        void onPhotoClick(int index);
    }
}
