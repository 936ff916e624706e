/*
 * Backs a grid of facet option cells, turning each FacetItemValueModel into a single-line TextView
 * whose style follows the model's selected flag. A click toggles that flag, and in single-choice
 * mode clears every other item's flag. It then updates selectedItems, rebuilds the comma-joined
 * selectedText, calls the filter-change listener and then the item-click listener, and redraws the
 * grid. The models in items are shared with the caller and changed in place, so their flags are
 * the state the owner reads later. setShowAll chooses between the full list and a capped prefix.
 */
package com.melrovel.fu.ui.customview.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.filter.FacetItemValueModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FacetItemAdapter extends BaseAdapter {

    private Context context;

    private List<FacetItemValueModel> items;
    /**
     * Holds the models picked through clicks handled here, in click order. It is emptied by
     * clearSelection, is not filled from flags already set on items, and feeds only selectedText.
     */
    private List<FacetItemValueModel> selectedItems;
    private boolean singleChoice;
    private boolean showAll;
    private OnFilterChangeListener filterChangeListener;
    private OnFilterItemCLickListener itemClickListener;

    /** 选中文本拼接（逗号分割） */
    private String selectedText = "";

    public FacetItemAdapter(Context context, List<FacetItemValueModel> items, boolean singleChoice) {
        this.context = context;
        this.items = items;
        this.singleChoice = singleChoice;
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        if (showAll) {
            return items.size();
        } else {
            // When collapsed, at most six cells show: 10 items give 6, 5 give 5, and 2 give 2,
            // because the three-item branch returns the full size for small lists.
            if (items.size() > 3) {
                return Math.min(items.size(), 6);
            } else {
                return Math.min(items.size(), 3);
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so its style, text and click listener are all set again
        // below, since the cell may have shown another position.
        if (convertView == null) {
            convertView = createItemView();
        }
        final TextView tv = (TextView) convertView;
        final FacetItemValueModel valueModel = items.get(position);
        // Only 0 counts as unselected here; any other value gets the selected style.
        if (valueModel.selected == 0) {
            setNormalStyle(tv);
        } else {
            setSelectedStyle(tv);
        }
        tv.setText(valueModel.desc);
        // The listener is bound again on every getView so that it captures the model and position
        // this cell now shows.
        bindClickListener(tv, valueModel, position);
        return convertView;
    }

    private TextView createItemView() {
        TextView tv = new TextView(context);
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine();
        int padding = BYSystemHelper.dp2px(context, 5);
        tv.setPadding(padding, 0, padding, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(context, 28));
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * 拼接所有选中选项文本
     */
    private void updateSelectedText() {
        selectedText = "";
        StringBuilder sb = new StringBuilder();
        // Joins desc values in click order with no trailing comma. For example, clicking "Red"
        // then "Blue" gives "Red,Blue", and an empty list gives an empty string.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (i == selectedItems.size() - 1) {
                sb.append(selectedItems.get(i).desc);
            } else {
                sb.append(selectedItems.get(i).desc);
                sb.append(",");
            }
        }
        selectedText = sb.toString();
    }

    private void bindClickListener(final TextView tv, final FacetItemValueModel valueModel, final int position) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 更新选中状态
                if (valueModel.selected == 0) {
                    valueModel.selected = 1;
                } else {
                    valueModel.selected = 0;
                }

                // 单选模式，更新其他选项状态
                if (singleChoice) {
                    // Runs after the toggle, so the clicked item keeps its new state while every
                    // other item in the shared model list is cleared.
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            items.get(i).selected = 0;
                        }
                    }
                }

                // 更新选择
                updateSelection(valueModel.selected == 1, valueModel);
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(selectedText);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }

                // Redraws all cells, which is what makes cleared siblings in single-choice mode
                // lose their selected style.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 更新选择，并更新已选中选项文案
     */
    private void updateSelection(boolean isAdd, FacetItemValueModel valueModel) {
        if (isAdd) {
            // In single-choice mode the list holds at most one item.
            if (singleChoice) {
                selectedItems.clear();
                selectedItems.add(valueModel);
            } else {
                selectedItems.add(valueModel);
            }
        } else {
            if (singleChoice) {
                selectedItems.clear();
            } else {
                // remove(Object) drops the first element equal to the model by its equals method.
                selectedItems.remove(valueModel);
            }
        }
        updateSelectedText();
    }

    private void setSelectedStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_screening_item_pre_new);
        tv.setTextColor(0xff784DFA);
    }

    private void setNormalStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_screening_item_nor_new);
        tv.setTextColor(0xff666666);
    }

    /**
     * 清空选中，选中文本也需要清空
     */
    public void clearSelection() {
        // Only the list and the text are cleared here. The models' selected flags and the drawn
        // cells are left unchanged, so the owner must zero the flags and call notifyDataSetChanged
        // itself. The listener is still called with an empty string.
        selectedText = "";
        selectedItems.clear();
        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(selectedText);
        }
    }

    /**
     * Takes effect only after notifyDataSetChanged, since getCount reads it when the grid redraws.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public interface OnFilterChangeListener {
        /**
         * 当选中状态发生变化时，回调此方法
         *
         * @param text 选中文案
         */
        void onFilterChanged(String text);
    }

    public void setFilterChangeListener(OnFilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    public void setItemClickListener(OnFilterItemCLickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnFilterItemCLickListener {
        void onItemClick();
    }
}
