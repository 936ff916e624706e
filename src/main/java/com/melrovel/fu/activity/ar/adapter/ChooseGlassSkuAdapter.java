/*
 * Lists the variants of one glasses product as selectable rows, marking the row at selectedIndex
 * and showing per-row download state. Binding writes the row's progress, status and icon views
 * back into each ArGlassInfor, so code holding the info can update the row while a download runs.
 * The selected first row starts its own download on bind when it is neither cached nor already
 * downloading; any other row starts only when tapped, through clickListener.
 */
package com.melrovel.fu.activity.ar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.view.GlassSkuViewHolder;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class ChooseGlassSkuAdapter extends RecyclerView.Adapter<GlassSkuViewHolder> {
    public interface OnGlassInfoItemClickListener {
        void onItemClick(ArGlassInfor info, int index);
    }

    public List<ArGlassInfor> infos;
    public OnGlassInfoItemClickListener clickListener;
    public Context context;
    /**
     * Zero-based and 0 by default, which is what lets the first row start its download on bind.
     */
    public int selectedIndex = 0;

    /**
     * Marks the row at position as selected and redraws the list.
     */
    public void selectSku(int position) {
        // Rebinds every row but leaves isChecked untouched, unlike setSelectedIndex.
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public ChooseGlassSkuAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GlassSkuViewHolder holder, int position) {

        ArGlassInfor info = infos.get(position);

        holder.labelImage.setTag(R.id.imageid,info.suId);

        // The tag was set to this same reference just above, so the image loads whenever suId is
        // non-null.
        if (holder.labelImage.getTag(R.id.imageid) != null && info.suId == holder.labelImage.getTag(R.id.imageid) ){
            GlideUtil.loadRoundedImage(context,info.imageUrl,holder.labelImage,2,R.drawable.base_bg_default_image);
        }

        holder.foreground.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        // Both status views start hidden because holders are reused; the branch below turns on the
        // one this row needs.
        holder.downloadedStatus.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.GONE);

        holder.progressWheel.setTag(info.suId);
        holder.downloadedStatus.setTag(info.suId);
        holder.downloadIcon.setTag(info.suId);

        // The info keeps references to this holder's views; after recycling they may show another
        // row, and the suId tags on them identify which row that is.
        info.progressWheel = holder.progressWheel;
        info.downLoadedStatus = holder.downloadedStatus;
        info.imgDownLoadIcon = holder.downloadIcon;

        // A cached, still valid variant shows the downloaded mark only while selected.
        if (info.skuCacheStatus != null && !info.skuCacheStatus.isCacheInvalided()){
            //已下载好的，不显示下载ICON
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadedStatus.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        }else {
            //未下载或缓存已失效
            if (selectedIndex == (position) && selectedIndex == 0 && !info.isDownloading && clickListener != null){
                // isDownloading is set before the callback so a later rebind of row 0 does not
                // start a second download; the index passed is 0.
                info.isDownloading = true;//被选中的第一个，开始下载
                clickListener.onItemClick(info,0);
            }
            if (info.isDownloading){
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressWheel.setVisibility(View.VISIBLE);
            }else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && ReClickHelper.canClick()){
                    // position is the one captured when this row was bound.
                    clickListener.onItemClick(info,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @NonNull
    @Override
    public GlassSkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.arglass_item_glass_sku,parent,false);
        return new GlassSkuViewHolder(view);
    }

    public void setSelectedIndex(int index){
        // Redraws only the old and new rows and moves the isChecked flag; calling it with the
        // current index does nothing. Example: going from 0 to 3 rebinds rows 0 and 3.
        int oldIndex = selectedIndex;

        if (index != oldIndex){
            selectedIndex = index;

            notifyItemChanged(oldIndex);
            notifyItemChanged(selectedIndex);
            infos.get(oldIndex).isChecked = false;
            infos.get(selectedIndex).isChecked = true;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull GlassSkuViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation runs the full bind above, so a payload update redraws the
        // whole row.
        super.onBindViewHolder(holder, position, payloads);
    }
}
