/*
 * Binds products to grid cells for one page and tracks the single highlighted product through
 * static fields on ChooseGlassGoodsFragment, so the highlight carries across pages. A tap on a
 * different product updates the shared id, hides the overlay on the previously recorded holder,
 * asks for a partial rebind of the tapped row and then calls clickListener.
 */
package com.melrovel.fu.activity.ar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.ChooseGlassGoodsFragment;
import com.melrovel.fu.activity.ar.view.GlassGoodsViewHolder;
import com.melrovel.fu.domain.ar.ArGlassSpuBean;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class GlassGoodsAdapter extends RecyclerView.Adapter<GlassGoodsViewHolder> {
    public interface GlassGoodsClickListener {
        void onSpuClick(String spuId);
    }

    public ArrayList<ArGlassSpuBean> spuList;
    public GlassGoodsClickListener clickListener;
    private Context context;

    public GlassGoodsAdapter(Fragment fragment) {
        context = fragment.getContext();
    }

    @Override
    public void onBindViewHolder(@NonNull GlassGoodsViewHolder holder, int position) {

        ArGlassSpuBean spuBean = spuList.get(position);

        // Whichever bound holder matches the selected id becomes the recorded holder, so a freshly
        // bound copy of the selected product takes over.
        if (ChooseGlassGoodsFragment.selectedSpuId.equals(spuBean.spuId)){
            holder.frameLayout.setVisibility(View.VISIBLE);
            ChooseGlassGoodsFragment.selectedHolder = holder;
        }else {
            holder.frameLayout.setVisibility(View.GONE);
        }

        holder.labelImage.setTag(R.id.imageid,spuBean.backgroundImage);
        // The tag was set to this same reference just above, so the image loads whenever
        // backgroundImage is non-null.
        if (holder.labelImage.getTag(R.id.imageid) != null &&  spuBean.backgroundImage == holder.labelImage.getTag(R.id.imageid)){
            GlideUtil.loadImageWithPlaceholder(context,spuBean.backgroundImage,holder.labelImage,R.drawable.base_bg_default_image);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the product that is already selected does nothing.
                if (ReClickHelper.canClick() && !ChooseGlassGoodsFragment.selectedSpuId.equals(spuBean.spuId)){
                    ChooseGlassGoodsFragment.selectedSpuId = spuBean.spuId;
                    if (ChooseGlassGoodsFragment.selectedHolder != null &&
                           ChooseGlassGoodsFragment.selectedHolder.frameLayout != null){
                        ChooseGlassGoodsFragment.selectedHolder.frameLayout.setVisibility(View.GONE);
                    }
                    // "abc" only makes the payload list non-empty, so the payload overload below
                    // reapplies the overlay for the new id.
                    notifyItemChanged(position,"abc");

                    if (clickListener != null){
                        clickListener.onSpuClick(spuBean.spuId);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return spuList == null ? 0 : spuList.size();
    }

    @NonNull
    @Override
    public GlassGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.arglass_item_glass_good,null);
        return new GlassGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GlassGoodsViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // super has already run the full bind; this repeats the overlay check and records the
        // holder again if the row is selected.
        if (payloads.size() > 0){
            if (ChooseGlassGoodsFragment.selectedSpuId.equals(spuList.get(position).spuId)){
                holder.frameLayout.setVisibility(View.VISIBLE);
                ChooseGlassGoodsFragment.selectedHolder = holder;
            }else {
                holder.frameLayout.setVisibility(View.GONE);
            }
        }
    }
}
