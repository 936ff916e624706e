/*
 * Drives a selectable grid of media URLs with an upper limit on how many can be selected. The
 * owner supplies the URLs with setPhotos, any preselected URLs with setSelectedPhotos and the
 * limit with setMaxCount. Each cell shows a rounded thumbnail and a select mark based on whether
 * its URL is in selectedPhotos. Tapping the mark toggles the URL in that shared list, enforces
 * maxCount with a toast and reports the new count through the listener; getSelectedPhotos hands
 * back that same list.
 */
package com.melrovel.fu.activity.report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseAdapter extends RecyclerView.Adapter {


    private Context context;

    private ArrayList<String> photos;


    /**
     * URLs chosen so far, matched by equals, so duplicate URLs in photos share one selection
     * state.
     */
    private ArrayList<String> selectedPhotos;


    /**
     * Stays 0 until setMaxCount is called, and while it is 0 every attempt to select shows the
     * limit toast.
     */
    private int maxCount;


    private OnChooseChangeListener listener;

    public interface OnChooseChangeListener {

        void onSelectionChanged(int selectCount, int maxCount);

        void onAddClick();
    }

    public VideoChooseAdapter(Context context) {

        this.context = context;
        this.photos = new ArrayList<>();
        this.selectedPhotos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {


        // One cell per URL; no extra cell is counted.
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Only PictureHolder cells are bound, and onCreateViewHolder creates only that type.
        if (holder instanceof VideoChooseAdapter.PictureHolder) {


            ((VideoChooseAdapter.PictureHolder) holder).bind(false, photos.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoChooseAdapter.PictureHolder(
                LayoutInflater.from(this.context).inflate(R.layout.item_photo_choose_select, parent, false));
    }


    /**
     * Copies the given URLs into the adapter's own list, and null clears it. No notify is issued,
     * so the grid redraws only after the caller notifies.
     */
    public void setPhotos(List<String> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
    }


    /**
     * Copies into the existing list object, so a list obtained earlier from getSelectedPhotos sees
     * the change.
     */
    public void setSelectedPhotos(List<String> photos) {
        this.selectedPhotos.clear();
        if (photos != null) {
            this.selectedPhotos.addAll(photos);
        }
    }

    /**
     * Returns the live internal list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    private class PictureHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View selectLayout;
        private ImageView selectIcon;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgPic);
            selectLayout = itemView.findViewById(R.id.selectLayout);
            selectIcon = itemView.findViewById(R.id.imgSelect);
        }

        public void bind(boolean isCamera, String url, int position) {


            if (isCamera) {

                selectLayout.setVisibility(View.GONE);

                imageView.setImageResource(R.mipmap.icon_photo_choose_camera);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (selectedPhotos.size() >= maxCount) {
                            BYMyToast.makeShortToast(context, "最多可添加" + maxCount + "个视频").show();
                            return;
                        }


                        if (listener != null) {
                            listener.onAddClick();
                        }

                    }
                });


            } else {

                selectLayout.setVisibility(View.VISIBLE);

                // The mark is recomputed from selectedPhotos on every bind, so recycled cells show
                // the right state.
                if (selectedPhotos.contains(url)) {
                    selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_select);
                } else {
                    selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_normal);
                }

                BYImageLoaderUtil.loadRoundImage(context, url, imageView, (float) ConvertUtils.dp2px(4.0F));


                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (context instanceof Activity) {
                        }




                    }
                });



                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Toggles the URL: a selected one is removed, and an unselected one is
                        // added only while the count is below maxCount. For example, with maxCount
                        // 3 and three selected, tapping a fourth shows the toast and leaves the
                        // list unchanged.
                        if (selectedPhotos.contains(url)) {
                            selectedPhotos.remove(url);
                            selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_normal);
                        } else {
                            if (selectedPhotos.size() < maxCount) {
                                selectedPhotos.add(url);

                                selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_select);
                            } else {
                                BYMyToast.makeShortToast(context, "最多可添加" + maxCount + "个视频").show();
                            }
                        }


                        // Called after every tap, including a refused add, so in that example the
                        // owner still receives (3, 3).
                        if (listener != null) {
                            listener.onSelectionChanged(selectedPhotos.size(), maxCount);
                        }


                    }
                });


            }
        }
    }


    public void setOnChooseChangeListener(OnChooseChangeListener listener) {
        this.listener = listener;
    }
}
