/*
 * Shows glass colour items, drawing each as checked or unchecked from its isChecked flag, and
 * reports taps to clickListener. A tap passes only when both clickListener and frameView are set
 * and frameView.isActionAllowed() is true, so colour changes are refused during the frame view's
 * animations and rapid repeat clicks.
 */
package com.melrovel.fu.activity.ar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.ar.EyeGlassBean;
import com.melrovel.ui.BYMyToast;

import java.util.ArrayList;

public class ChooseColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
    private Context context;
    /**
     * Assigned from outside; null shows no items.
     */
    public ArrayList<EyeGlassBean> glassList;
    public ChooseGlassFrameView frameView;
    public EyeGlassColorClickListener clickListener;

    public ChooseColorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder colorViewHolder, int position) {

        final EyeGlassBean bean = glassList.get(position);
        // All three views are toggled on every bind, so a recycled holder never keeps the previous
        // item's state.
        if(bean.isChecked) { //如果item被选中了
            colorViewHolder.checkedBg.setVisibility(View.VISIBLE);
            colorViewHolder.checkedImage.setVisibility(View.VISIBLE);
            colorViewHolder.uncheckedImage.setVisibility(View.GONE);
        } else {
            colorViewHolder.checkedBg.setVisibility(View.GONE);
            colorViewHolder.checkedImage.setVisibility(View.GONE);
            colorViewHolder.uncheckedImage.setVisibility(View.VISIBLE);
        }

        colorViewHolder.rootLayout.setOnClickListener(v -> {
            if(clickListener != null && frameView != null) {
                if(frameView.isActionAllowed()) {
                    // Uses the position given at bind time; a toast with that position follows
                    // each accepted tap.
                    clickListener.onColorClick(bean, position);
                    BYMyToast.makeShortToast(context,
                            "点击了" + "--position:" + position).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if(glassList != null) {
            return glassList.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.arglass_item_eyeglass_color, null));
    }

    /**眼镜颜色被点击监听*/
    public interface EyeGlassColorClickListener {
        void onColorClick(EyeGlassBean eyeGlassBean, int position);
    }
}
