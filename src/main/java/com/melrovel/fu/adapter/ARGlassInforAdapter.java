/*
 * Binds a list of ArGlassInfor entries to a RecyclerView and keeps one entry visibly selected: the
 * selected row's content is scaled to 1.1, its background view is shown and it gets a bottom
 * margin. selectedPosition records which position is styled that way, and a marker tag on
 * contentLayout lets a recycled holder that was styled as selected be reset when it is rebound
 * elsewhere. On the first bind of initialPosition while autoSelectPending is set, the adapter
 * selects that row and reports it through onItemSelected. Later clicks move the selection, rebind
 * the old and new rows, and report through onItemSelectedAt. Blank-tab entries are bound as
 * hidden, unclickable placeholders.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.arhelp.GlassItemHolder;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class ARGlassInforAdapter extends RecyclerView.Adapter<GlassItemHolder>{

    /**
     * -1 means no row is selected yet; it becomes a real position on auto-select or on the first
     * click.
     */
    private int selectedPosition = -1;
    /**
     * Marker value put on contentLayout to show that the holder currently carries the selected
     * styling; it is compared with equals, so any distinct string would work.
     */
    private String selectedTag = "aa";
    public List<ArGlassInfor> glassInfors;
    private Context context;
    public OnGlassInforItemClickListener onItemClickListener;
    /**
     * Bottom margin in pixels for the selected row, converted once from 8dp, e.g. 16 px on a
     * screen with density 2.0.
     */
    private int bottomMargin = 0;

    /**
     * One-shot auto-select: set these before the list is bound, because the flag clears itself the
     * first time initialPosition is bound as a non-selected, non-blank row.
     */
    public boolean autoSelectPending = true;
    public int initialPosition = 0;

    public ARGlassInforAdapter(Context context) {
        this.context = context;
        bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so binding never starts before glassInfors is set.
        return glassInfors==null?0:glassInfors.size();
    }

    @NonNull
    @Override
    public GlassItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GlassItemHolder(LayoutInflater.from(context).inflate(R.layout.item_arglass_infor,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GlassItemHolder holder, int position) {

        ArGlassInfor glassInfor = glassInfors.get(position);
        // Blank tabs use INVISIBLE rather than GONE for the root, so they still take up layout
        // space. Their image tags are cleared to "", so a holder reused for a real item later
        // fails the suId check and reloads its image.
        if(glassInfor.isBlankTab){
            holder.rootLayout.setVisibility(View.INVISIBLE);
            holder.bgView.setVisibility(View.GONE);
            holder.rootLayout.setOnClickListener(null);
            holder.glassImage.setTag("");
            holder.glassImage.setVisibility(View.INVISIBLE);
            holder.downLoadStatusImage.setTag("");
            holder.downLoadStatusImage.setVisibility(View.INVISIBLE);
            holder.downLoadStatusImage.clearAnimation();
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.glassImage.setVisibility(View.VISIBLE);
            holder.downLoadStatusImage.setVisibility(View.VISIBLE);

            // The image is reloaded only when the holder's tag differs from the item's suId, so a
            // rebind of the same item (for example after notifyItemChanged) does not reload it.
            if(holder.glassImage.getTag()==null || !holder.glassImage.getTag().equals(glassInfor.suId)){
                holder.glassImage.setTag(glassInfor.suId);
                ImageLoaderUtil.displayDiskOnly(glassInfor.imageUrl,holder.glassImage);
            }
            // Rewritten on every bind so a recycled holder never keeps a previous item's suId on
            // the status image.
            holder.downLoadStatusImage.setTag(glassInfor.suId);

            if (position == selectedPosition) {
                holder.contentLayout.setScaleX(1.1f);
                holder.contentLayout.setScaleY(1.1f);
                holder.bgView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, bottomMargin);
                holder.contentLayout.setLayoutParams(layoutParams);

                holder.contentLayout.setTag(selectedTag);
            } else {
                // The reset runs only for holders marked as previously selected, so ordinary rows
                // skip the layout-params update.
                if(holder.contentLayout.getTag()!=null && holder.contentLayout.getTag().equals(selectedTag)){
                    holder.contentLayout.setTag("");
                    holder.bgView.setVisibility(View.GONE);
                    holder.contentLayout.setScaleX(1.0f);
                    holder.contentLayout.setScaleY(1.0f);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.contentLayout.setLayoutParams(layoutParams);
                }

                // Auto-select lives in the non-selected branch, so it fires only if
                // initialPosition is not already the selection. Example: with initialPosition 2
                // and selectedPosition -1, binding position 2 sets selectedPosition to 2, styles
                // the row and calls onItemSelected once.
                if ( autoSelectPending && (position == initialPosition)){
                    autoSelectPending = false;
                    selectedPosition = initialPosition;
                    holder.contentLayout.setTag(selectedTag);
                    holder.contentLayout.setScaleX(1.1f);
                    holder.contentLayout.setScaleY(1.1f);
                    holder.bgView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, bottomMargin);
                    holder.contentLayout.setLayoutParams(layoutParams);
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemSelected(glassInfor);
                    }
                }
            }

            // The listener captures the bind-time position and item. A click stores the old
            // selection, switches to the clicked position and rebinds both rows, so the old row is
            // unstyled through the tag check and the new row gets the selected styling. Nothing
            // happens without a listener or when ReClickHelper.canClick() returns false.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null&&ReClickHelper.canClick()&&!glassInfor.isBlankTab){
                        int temp = selectedPosition;

                        selectedPosition = position;

                        holder.contentLayout.setTag(selectedTag);
                        notifyItemChanged(temp);
                        notifyItemChanged(selectedPosition);

                        onItemClickListener.onItemSelectedAt(glassInfor,position);
                    }

                }
            });
        }

    }

    /**
     * onItemSelected is called only by the auto-select path; onItemSelectedAt is called by clicks
     * and also carries the clicked position.
     */
    public interface OnGlassInforItemClickListener {
        void onItemSelected(ArGlassInfor glassInfor);
        void onItemSelectedAt(ArGlassInfor glassInfor,int position);
    }
}
