/*
 * Adapter for the dialog's horizontal picture list. Each item shows a rounded thumbnail, and for
 * videos also a mask and a play icon. Tapping a video opens the full-screen player when the
 * network is connected, or shows a toast when it is not. Tapping a picture opens the image viewer
 * with just that one picture. Each tap also reports a tracking event.
 */
package com.melrovel.fu.activity.product.manufacturersupply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerSupplyDialogPicAdapter extends RecyclerView.Adapter<ManufacturerSupplyDialogPicAdapter.PicViewHolder> {

    private List<GoodsDetailManufacturerSupplyPicBean> picList;

    /**
     * Starts with an empty list; no method here changes it, so this adapter shows zero items.
     */
    public ManufacturerSupplyDialogPicAdapter() {
        picList = new ArrayList<>();
    }

    /**
     * Keeps the given list as is; getItemCount reads it directly, so it must not be null.
     */
    public ManufacturerSupplyDialogPicAdapter(List<GoodsDetailManufacturerSupplyPicBean> picList) {
        this.picList = picList;
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_manufacturer_supply_pic_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        // The item is captured by the click handler created for this bind, so a recycled holder
        // acts on its newest item.
        GoodsDetailManufacturerSupplyPicBean data = picList.get(position);

        // bind data

        BYImageLoaderUtil.loadRoundImageWithPlaceholder(
                holder.itemView.getContext(),
                data.thumbUrl,
                holder.thumbView,
                (float) ConvertUtils.dp2px(3.0f),
                R.mipmap.img_pic_default
        );

        // Both branches set visibility because holders are reused; without the GONE branch, a
        // picture could show a leftover play icon.
        if (data.isVideo()){
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }

        // 点击放大图片/播放视频
        holder.itemView.setOnClickListener(v -> {
            // The video event is reported before the NetworkUtils.isConnected() check, so it is logged even
            // when the toast is shown instead.
            if (data.isVideo()){
                // 播放视频
                UBReportUtils.reportEvent("products_manufacturershow_video", "", holder.itemView.getContext());

                // The thumbnail URL is passed to the player together with the video URL.
                if (NetworkUtils.isConnected()){
                    Utils.getRouterUtils().openFullPlay(v.getContext(),
                            data.videoUrl,
                            data.thumbUrl,
                            (SimpleNavigationCallback) null);
                } else {
                    BYMyToast.makeShortToast(v.getContext(), "当前网络不可用，请检查网络后重试").show();
                }

            } else {
                // 大图浏览
                ArrayList<String> pics = new ArrayList<>();
                pics.add(data.picUrl);

                Utils.getRouterUtils().openImageDetail(v.getContext(),
                        "1",
                        0,
                        pics,
                        null);

                // For pictures, the event is reported only after the viewer has been opened.
                UBReportUtils.reportEvent("products_manufacturershow_pic", "", holder.itemView.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public View maskView;

        public ImageView playIcon;

        /**
         * The three child views are found once per holder and reused on every bind.
         */
        public PicViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.ivManufacturerSupplyDialogPic);
            maskView = itemView.findViewById(R.id.viewManufacturerSupplyDialogPicMask);
            playIcon = itemView.findViewById(R.id.ivManufacturerSupplyDialogPicPlay);
        }
    }
}
