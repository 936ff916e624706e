/*
 * Fills a grid for choosing photos: position 0 is a camera tile and each later position shows one
 * path with a select toggle. The selection lives in the adapter's own list, is capped by maxCount,
 * and is reported to an OnChooseChangeListener after every toggle. Tapping a photo opens
 * PreviewActivity in choose mode with the same lists. The setters copy their input and do not
 * notify the adapter, so the caller must refresh the views after calling them.
 */
package com.melrovel.base.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.R;
import com.melrovel.base.photo.activity.PreviewActivity;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseAdapter extends RecyclerView.Adapter {

    private OnChooseChangeListener listener;

    private ArrayList<String> photos;

    /**
     * Paths currently chosen; getSelectedPhotos hands out this list itself, not a copy, so changes
     * made through it show on the next bind.
     */
    private ArrayList<String> selected;

    private Context context;

    /**
     * Cap on selected paths; until setMaxCount is called it is 0, which blocks the camera tile and
     * every selection.
     */
    private int maxCount;

    public PhotoChooseAdapter(Context context) {
        this.context = context;
        photos = new ArrayList<>();
        selected = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One extra row for the camera tile in front of the photos.
        return photos.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureHolder) {
            // Positions shift by one for the tile: position 3 binds photos.get(2) and passes 2 as
            // its index.
            if (position == 0) {
                ((PictureHolder) holder).bind(true, null, position);
            } else {
                ((PictureHolder) holder).bind(false, photos.get(position - 1), position - 1);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_choose_select,
                parent, false));
    }

    public void setPhotos(List<String> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
    }

    public void setSelectedPhotos(List<String> photos) {
        this.selected.clear();
        if (photos != null) {
            this.selected.addAll(photos);
        }
    }

    public ArrayList<String> getSelectedPhotos() {
        return this.selected;
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public void setChooseListener(OnChooseChangeListener listener) {
        this.listener = listener;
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

        public void bind(boolean isCamera, String filePath, int position) {
            if (isCamera) {
                selectLayout.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.icon_photo_choose_camera);
                // The camera is offered only while the selection is below the cap; otherwise a
                // toast shows the limit.
                imageView.setOnClickListener(v -> {
                    if (selected.size() >= maxCount) {
                        BYMyToast.makeShortToast(context, "最多可添加" + maxCount + "张图片").show();
                        return;
                    }
                    if (PhotoChooseAdapter.this.listener != null) {
                        PhotoChooseAdapter.this.listener.onCameraClick();
                    }
                });
            } else {
                selectLayout.setVisibility(View.VISIBLE);
                // Icon and listeners are set again on every bind because holders are reused for
                // other positions.
                if (selected.contains(filePath)) {
                    selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_select);
                } else {
                    selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_normal);
                }
                BYImageLoaderUtil.loadRoundImage(context, filePath, imageView,
                        (float) ConvertUtils.dp2px(4.0F));
                // Starting the preview needs an Activity, since it waits for a result; the passed
                // position indexes photos, not the adapter.
                imageView.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        PreviewActivity.startChoose((Activity) context, photos, selected, position, maxCount);
                    }
                });
                // Toggles this path; at the cap a toast shows and nothing is added, yet the
                // listener still receives the unchanged count.
                selectLayout.setOnClickListener(v -> {
                    if (selected.contains(filePath)) {
                        selected.remove(filePath);
                        selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_normal);
                    } else {
                        if (selected.size() < maxCount) {
                            selected.add(filePath);
                            selectIcon.setBackgroundResource(R.mipmap.icon_photo_choose_select);
                        } else {
                            BYMyToast.makeShortToast(context, "最多可添加" + maxCount + "张图片").show();
                        }
                    }
                    if (PhotoChooseAdapter.this.listener != null) {
                        PhotoChooseAdapter.this.listener.onSelectionChanged(selected.size(), maxCount);
                    }
                });
            }
        }
    }

    public interface OnChooseChangeListener {
        void onCameraClick();

        void onSelectionChanged(int current, int total);
    }
}
