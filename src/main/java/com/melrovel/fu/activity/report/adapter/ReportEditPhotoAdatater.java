/*
 * Drives an editable photo grid of up to ten URL cells, plus a trailing add cell while there are
 * fewer than ten. getItemCount and getItemViewType agree on which positions are photos (type 1)
 * and which is the add cell (type 0); onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder wires clicks per type. Add and delete taps go to the registered
 * OnChooseChangeListener, and the adapter never changes photoUrls itself, so the owner updates the
 * list through setPhotoUrls and refreshes. Tapping a photo opens ImageShowerOfFragmentActivity
 * with the photo views currently on screen.
 */
package com.melrovel.fu.activity.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.business.friends.custom.SelectDetailShareRoundImageView;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ReportEditPhotoAdatater extends RecyclerView.Adapter {


    private Activity activity;


    private List<String> photoUrls;


    private OnChooseChangeListener listener;

    /**
     * Callbacks for the owner: onAddClick when the add cell is tapped, and onPhotoDelete with the
     * URL whose delete icon was tapped.
     */
    public interface OnChooseChangeListener {

        void onAddClick();

        void onPhotoDelete(String url);
    }


    public ReportEditPhotoAdatater(Activity activity) {

        this.activity = activity;
    }

    /**
     * Keeps the reference and does not notify; the grid redraws only after the caller notifies the
     * adapter.
     */
    public void setPhotoUrls(List photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1 (only the add cell), 3 URLs give 4, and 10 or more give 10,
        // so URLs past the tenth are never shown and no add cell appears.
        if (photoUrls == null || photoUrls.isEmpty()) {
            return 1;
        }

        if (photoUrls.size() < 10) {
            return photoUrls.size() + 1;  //增加一个+号的位置
        }


        return 10;
    }

    @Override
    public int getItemViewType(int position) {

        if (photoUrls == null || photoUrls.isEmpty()) {
            return 0;
        }


        // With 3 URLs, positions 0 to 2 are photos and position 3 is the add cell; with ten or
        // more, every position is a photo.
        if (photoUrls.size() < 10) {

            if (position < photoUrls.size()) {
                return 1;
            } else {
                return 0;
            }
        } else {

            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

        // The type is recomputed from the current list rather than read from the holder, so it
        // matches getItemCount as long as the list is unchanged since the last notify.
        int viewType = getItemViewType(position);


        switch (viewType) {

            case 0:
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        NBSActionInstrumentation.onClickEventEnter(view, this);


                        if(listener!=null){
                            listener.onAddClick();
                        }


                        NBSActionInstrumentation.onClickEventExit();


                    }
                });


                viewHolder.imageView.setImageResource(R.mipmap.ico_picture_uploading);

                break;

            case 1:
                GlideUtil.loadImage(activity, photoUrls.get(position), viewHolder.imageView);


                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);


                        if (listener != null) {
                            // Looks up the URL through the position captured at bind time;
                            // removing it is left to the listener.
                            listener.onPhotoDelete(photoUrls.get(position));
                        }


                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        NBSActionInstrumentation.onClickEventEnter(view, this);


                        List<ImageView> imageViewList = new ArrayList<>();
                        // Collects image views from the children currently attached to the parent
                        // RecyclerView and keeps only SelectDetailShareRoundImageView instances,
                        // so the list holds on-screen cells at tap time, in child order.
                        RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {

                            View childView = recyclerView.getChildAt(i);
                            ImageView childImageView = childView.findViewById(R.id.image);
                            if (childImageView instanceof SelectDetailShareRoundImageView) {
                                imageViewList.add(childImageView);
                            }

                        }


                        // position and photoUrls are passed as they stand; the view list can be
                        // shorter than photoUrls when some cells are off screen.
                        ImageShowerOfFragmentActivity.startWithList(activity,
                                imageViewList, photoUrls, position, false, 1);

                        NBSActionInstrumentation.onClickEventExit();


                    }
                });
                break;
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // Type 1 gets the photo layout; type 0 and any other value get the add-cell layout.
        switch (viewType) {

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_edit_real_item_view, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_edit_empty_item_view, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_edit_empty_item_view, parent, false);
                break;
        }

        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;

        public ImageView deleteIcon;


        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            deleteIcon = itemView.findViewById(R.id.iconDelete);


            //每个照片方形显示，边长为屏幕宽度去掉边距和间隔后的四分之一
            int itemWidth = (BYSystemHelper.getScreenWidth(itemView.getContext()) - BYSystemHelper.dpToPx(12.0F)*2
                    - BYSystemHelper.dpToPx(5.0F) * 3) / 4;
            // Sizes the image square with the same formula as the detail grid: a 1080-pixel screen
            // with 36-pixel and 15-pixel spacings gives 240 pixels.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height=itemWidth;
            params.width=itemWidth;
            imageView.setLayoutParams(params);
        }
    }


    public void setOnChooseChangeListener(OnChooseChangeListener listener) {
        this.listener = listener;
    }
}
