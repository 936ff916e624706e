/*
 * Shows a horizontal strip of image filters and reports the user's choice to a listener. The views
 * are looked up in setupView, and initData, run from onActivityCreated, fills the list of nine
 * FilterItem entries in a fixed order. initData then highlights the entry whose key matches the
 * "sel_filterName" argument. A tap on another entry updates selectedIndex and selectedName,
 * redraws the list and calls onFilterSelected. Confirm rebuilds an item from selectedName through
 * createFilterItem and sends it to onFilterApplied with cancelled false; cancel sends true and
 * null.
 */
package com.melrovel.design.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.design.activity.DesignActivity;
import com.melrovel.design.view.BottomActionBar;
import com.melrovel.helper.BYSystemHelper;
import com.valrovel.skindesigner.FilterEffect;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDPlayer;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BottomActionBar actionBar;
    private View transparentView;

    /**
     * Taken from the active player in initData, where createImageFilter is called on it once
     * before the list is built.
     */
    private aeSDController controller;
    private aeSDPlayer player;
    private RelativeLayout rootView;
    private OnFilterSelectListener listener;

    /**
     * Position of the highlighted row. It keeps its default of 0, the "ftNone" entry, when no key
     * in the list matches the argument.
     */
    private int selectedIndex;
    private PartAdapter adapter;

    /**
     * Key of the current choice. It is seeded from the arguments and replaced on each tap, and
     * confirm resolves it through createFilterItem, so the listener receives a newly built item
     * rather than the list entry.
     */
    private String selectedName;

    /**
     * Callbacks to the host: onFilterSelected fires on each change of highlight, and
     * onFilterApplied fires once when the user confirms or cancels.
     */
    public interface OnFilterSelectListener {
        void onFilterSelected(FilterItem filterItem);

        void onFilterApplied(boolean cancelled, FilterItem filterItem);
    }

    /**
     * Immutable bundle of a thumbnail, a display label, the engine effect and the string key used
     * to match selections.
     */
    public static class FilterItem {
        public final Drawable drawable;
        public final String label;
        public final FilterEffect effect;
        public final String key;

        public FilterItem(Drawable drawable, String label, FilterEffect effect, String key) {
            this.drawable = drawable;
            this.label = label;
            this.effect = effect;
            this.key = key;
        }
    }

    /**
     * Maps a key to its item by exact string comparison, and any unknown key falls back to the
     * "ftNone" item. For example, "ftMexico" yields the mexico drawable with
     * FilterEffect.ftMexico, while "foo" yields the same result as "ftNone". The keys and effects
     * here must match the list in initData, or confirm would return a different effect than the
     * one shown as selected.
     */
    public static FilterItem createFilterItem(Context context, String key) {
        if (key.equals("ftNone")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.lsq_style_default_filter_normal), "无",
                    FilterEffect.ftNone, "ftNone");
        } else if (key.equals("ftLycra")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_noir), "黑白",
                    FilterEffect.ftLycra, "ftLycra");
        } else if (key.equals("ftSilent")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_silentera), "无声时代",
                    FilterEffect.ftSilent, "ftSilent");
        } else if (key.equals("ftLonging")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_longing), "憧憬",
                    FilterEffect.ftLonging, "ftLonging");
        } else if (key.equals("ftAroma")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_fragrance), "馥郁",
                    FilterEffect.ftAroma, "ftAroma");
        } else if (key.equals("ftPinkLady")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_pinklady), "粉嫩佳人",
                    FilterEffect.ftPinkLady, "ftPinkLady");
        } else if (key.equals("ftPortrait")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_skinsugar), "糖水色",
                    FilterEffect.ftPortrait, "ftPortrait");
        } else if (key.equals("ftMexico")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_mexico), "墨西哥",
                    FilterEffect.ftMexico, "ftMexico");
        } else if (key.equals("ftIllusion")) {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.bg_filter_dream), "梦幻",
                    FilterEffect.ftIllusion, "ftIllusion");
        } else {
            return new FilterItem(context.getResources()
                    .getDrawable(R.mipmap.lsq_style_default_filter_normal), "无",
                    FilterEffect.ftNone, "ftNone");
        }
    }

    /**
     * PartViewHolder is an inner class of the adapter, so it is created through the adapter
     * instance, which must already be assigned by initData.
     */
    private PartAdapter.PartViewHolder createPartViewHolder(ViewGroup parent) {
        return adapter.new PartViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.view_mask_or_filter_item, parent, false));
    }

    private void bindPartViewHolder(PartAdapter.PartViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        holder.imageView.setImageDrawable(item.drawable);
        holder.labelView.setText(item.label);
        // The position is stored on the view so that the click handler reads the position of the
        // current binding from the clicked view.
        holder.frameView.setTag(position);
        // The selected state drives the highlight of the frame, so only the row at selectedIndex
        // appears chosen.
        holder.frameView.setSelected(selectedIndex == position);
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored entirely, and the selection does not change
                // either.
                if (listener != null) {
                    int selPos = (int) v.getTag();
                    // A tap on the row that is already selected does nothing, so onFilterSelected
                    // fires only when the choice changes.
                    if (selectedIndex != selPos) {
                        selectedIndex = selPos;
                        selectedName = item.key;
                        // A full refresh rebinds every row, which clears the old highlight and
                        // draws the new one.
                        adapter.notifyDataSetChanged();
                        listener.onFilterSelected(item);
                    }
                }
            }
        });
    }

    private void initViews(View root) {
        transparentView = root.findViewById(R.id.transparentView);
        rootView = (RelativeLayout) root.findViewById(R.id.rootView);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        actionBar = (BottomActionBar) root.findViewById(R.id.bottomActionBar);
        actionBar.setMessage("选择滤镜");

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallow clicks so they do not reach the views underneath
            }
        });
    }

    private void bindActions() {
        actionBar.confirmButton.setVisibility(View.VISIBLE);

        actionBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel reports cancelled true with no item, so the host does not read any
                    // selection.
                    listener.onFilterApplied(true, null);
                }
            }
        });
        actionBar.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm reports the key that was last tapped, or the argument key if nothing
                    // was tapped, converted back into a full item.
                    listener.onFilterApplied(false,
                            createFilterItem(getActivity(), selectedName));
                }
            }
        });
    }

    /**
     * Needs recyclerView from initViews and the fragment arguments. The adapter is attached before
     * the items are added, and the final notifyDataSetChanged makes the list appear.
     */
    private void initData() {
        player = getPlayer();

        controller = getPlayer().getController();
        controller.createImageFilter();

        // If the argument is missing, this is null, nothing matches in the loop below, and the
        // first row stays highlighted.
        selectedName = getArguments().getString("sel_filterName");
        adapter = new PartAdapter();
        recyclerView.setAdapter(adapter);

        // The insertion order fixes the positions: ftNone is 0, ftLycra is 1 and so on up to
        // ftIllusion at 8. The search loop below relies on these positions.
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.lsq_style_default_filter_normal), "无",
                FilterEffect.ftNone, "ftNone"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_noir), "黑白",
                FilterEffect.ftLycra, "ftLycra"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_silentera), "无声时代",
                FilterEffect.ftSilent, "ftSilent"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_longing), "憧憬",
                FilterEffect.ftLonging, "ftLonging"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_fragrance), "馥郁",
                FilterEffect.ftAroma, "ftAroma"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_pinklady), "粉嫩佳人",
                FilterEffect.ftPinkLady, "ftPinkLady"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_skinsugar), "糖水色",
                FilterEffect.ftPortrait, "ftPortrait"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_mexico), "墨西哥",
                FilterEffect.ftMexico, "ftMexico"));
        items.add(new FilterItem(getResources().getDrawable(R.mipmap.bg_filter_dream), "梦幻",
                FilterEffect.ftIllusion, "ftIllusion"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getContext(), 6.0F)));

        // Linear search by key. For example, "ftAroma" stops the loop at i = 4, which becomes
        // selectedIndex.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).key.equals(selectedName)) {
                selectedIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupView() {
        View root = inflateContentView(R.layout.fragment_design_part_mask_indesign);
        initViews(root);
        bindActions();
    }

    @Override
    protected void onPostInit() {

    }

    /**
     * Always returns the player that DesignActivity currently exposes, so the controller is tied
     * to that player.
     */
    public aeSDPlayer getPlayer() {
        return DesignActivity.getActivePlayer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The data is built here, once the activity exists, because it needs resources, arguments
        // and the views found in setupView.
        initData();
    }

    /**
     * Shared by the adapter count and by the bind method. It is filled only in initData.
     */
    private List<FilterItem> items = new ArrayList<>();

    class PartAdapter extends RecyclerView.Adapter<PartAdapter.PartViewHolder> {

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPartViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(PartAdapter.PartViewHolder holder, int position) {
            bindPartViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class PartViewHolder extends RecyclerView.ViewHolder {

            View frameView;
            ImageView imageView;
            TextView labelView;

            private PartViewHolder(View itemView) {
                super(itemView);
                frameView = itemView.findViewById(R.id.view_frame);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                labelView = (TextView) itemView.findViewById(R.id.tv_label);
            }
        }
    }

    /**
     * Spaces the strip: the first item gets padding on both sides and each later item only on its
     * right. For example, with 6dp every gap between items and both ends of the strip come out at
     * 6dp.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing = 0;

        private SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) == 0) {// 第一项距离
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }
}
