/*
 * Binds a list of photo URLs into square image cells, loading each with GlideUtil and hiding the
 * delete icon so the cells are view-only. The URL list comes in through setPhotoUrls, and each
 * bind records its ImageView in the public imageViews list at that item's position. Tapping a
 * photo passes that view list, the URL list and the tapped position to
 * ImageShowerOfFragmentActivity.startWithList, so the viewer receives one view for each bound
 * position.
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
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailPhotoAdatater  extends RecyclerView.Adapter {
    private Activity activity;
    private List<String> photoUrls;
    /**
     * Indexed by adapter position and holds the ImageView last bound at each position; this class
     * only adds to it or overwrites entries, never removes.
     */
    public List<ImageView> imageViews=new ArrayList<>();

    public ReportDetailPhotoAdatater( Activity activity){

        this.activity=activity;

    }

    /**
     * Keeps the list reference without notifying, so the RecyclerView reflects it only after the
     * caller notifies the adapter.
     */
    public void setPhotoUrls(List photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public int getItemCount() {
        if(photoUrls==null||photoUrls.isEmpty()){
            return 0;
        }

        return photoUrls.size();
    }

    /**
     * For every valid position of a non-empty list this returns 1, because position is always
     * below size; onCreateViewHolder ignores the type in any case.
     */
    @Override
    public int getItemViewType(int position) {

        if(photoUrls==null||photoUrls.isEmpty()){
            return 0;
        }



        if(photoUrls.size()<10){

            if (position < photoUrls.size()) {
                return 1;
            } else {
                return 0;
            }
        }else{

            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {




        PhotoViewHolder viewHolder=(PhotoViewHolder)holder;
            GlideUtil.loadImage(activity, photoUrls.get(position),viewHolder.imageView);

        // Pads the list so the index exists before set: binding position 3 into an empty list adds
        // four entries, then index 3 is overwritten with this view.
        while (imageViews.size() <= position) {
            imageViews.add(viewHolder.imageView);
        }
        imageViews.set(position, viewHolder.imageView);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);

                ImageShowerOfFragmentActivity.startWithList(activity,
                        imageViews, photoUrls, position, false, 1);

                NBSActionInstrumentation.onClickEventExit();


            }
        });




    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_edit_real_item_view, parent, false);
        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;

        public ImageView deleteIcon;


        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            deleteIcon = itemView.findViewById(R.id.iconDelete);
            deleteIcon.setVisibility(View.GONE);
            //每个照片方形显示，边长为屏幕宽度去掉边距和间隔后的四分之一
            int itemWidth = (BYSystemHelper.getScreenWidth(itemView.getContext()) - BYSystemHelper.dpToPx(12.0F)*2
                    - BYSystemHelper.dpToPx(5.0F) * 3) / 4;
            // With dpToPx(12) = 36 and dpToPx(5) = 15 on a 1080-pixel-wide screen, the side is
            // (1080 - 72 - 45) / 4 = 240 pixels after integer division.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height=itemWidth;
            params.width=itemWidth;
            imageView.setLayoutParams(params);
        }
    }


}
