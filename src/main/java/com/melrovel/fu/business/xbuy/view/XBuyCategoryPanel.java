/*
 * Shows category choices in a grid inside a full-screen overlay. The overlay routes each touch
 * gesture by where it starts: touches on the grid go through normally; touches elsewhere in the
 * panel container are consumed and report a click to the outside listener; touches outside the
 * container are passed to the sibling view just below this one. show attaches the panel to the
 * given parent and slides the grid in. hide slides the grid out and detaches the panel after a 200
 * ms delay. setItems wraps each item with a selected flag for the adapter, and a grid click moves
 * that flag and reports the item.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean.CategoryItem;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

import java.util.ArrayList;

public class XBuyCategoryPanel extends FrameLayout {

    private View panelContainer;
    private GridView categoryGrid;
    private CategoryItemAdapter adapter;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Becomes true as soon as show runs, but false only when hide's delayed removal runs, so show
     * calls made during the 200 ms hide animation return early.
     */
    private boolean showing;

    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryItem item);
    }

    private ArrayList<CategoryItem> items;

    public interface OnClickOutSideListener {
        void onClickOutside();
    }

    private OnClickOutSideListener outsideListener;

    private OnCategorySelectedListener listener;

    public XBuyCategoryPanel(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this panel as the root attaches the layout's views directly to the panel,
        // so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_category_panel, this);
        panelContainer = findViewById(R.id.panelContainer);
        categoryGrid = findViewById(R.id.categoryItemContainer);
        adapter = new CategoryItemAdapter();
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Selection is marked and reported only while a listener is set; without one, a tap
            // leaves the highlighted item unchanged.
            if (listener != null) {
                CategoryItemWrapper wrapper = adapter.getItem(position);
                adapter.setSelectedPosition(position);
                listener.onCategorySelected(wrapper.item);
            }
        });
        // The Y offset is measured in the grid's own height: the show animation moves from -1 (one
        // full height above) down to 0, and the hide animation moves from 0 back up to -1.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        showAnimation.setDuration(200);
        // This duration matches the 200 ms delay in hide, so the panel is removed once the
        // slide-out has finished.
        hideAnimation.setDuration(200);

    }

    // Returns the sibling placed directly below this panel in its parent, if any.
    private View getPreChild(){
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)){
            return null;
        }
        ViewGroup pGroup = (ViewGroup) parent;
        int index = -1;
        for (int i = 0;i<pGroup.getChildCount();i++){
            if (pGroup.getChildAt(i) == this){
                index = i;
                break;
            }
        }
        // An index of 0 (this is the first child) or -1 (not found among the parent's children)
        // gives null. Later children draw on top, so index-1 is the view drawn directly beneath
        // this panel.
        if (index>0){
            return pGroup.getChildAt(index-1);
        }else {
            return null;
        }

    }

    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture, so move and up events follow the
     * same route even if the finger leaves the region where it started.
     */
    private boolean touchedGrid, touchedContainer, touchedOutside;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchedGrid = false;
            touchedContainer = false;
            touchedOutside = false;
            // The grid is tested before the container, presumably because it sits inside it;
            // reversing the order would treat grid taps as container taps.
            if (isTouchInside(ev, categoryGrid)) {
                touchedGrid = true;
            } else if (isTouchInside(ev, panelContainer)) {
                touchedContainer = true;
            } else {
                touchedOutside = true;
            }
        }
        if (touchedGrid) {
            return super.dispatchTouchEvent(ev);
        } else if (touchedContainer) {
            // The whole gesture is consumed, and the callback fires only on ACTION_UP, so one tap
            // gives one callback.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (outsideListener != null) {
                    outsideListener.onClickOutside();
                }
            }
            return true;
        } else if (touchedOutside) {
            // Touches outside the panel go to the view underneath, except move events.
            View preChild = getPreChild();
            if (preChild != null){
                if (ev.getAction()!=MotionEvent.ACTION_MOVE){
                    return preChild.dispatchTouchEvent(ev);
                }
            }
        }
        // Reached for outside moves, for outside touches with no sibling beneath, and before any
        // ACTION_DOWN has set a flag.
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public void setOnClickOutSideListener(OnClickOutSideListener outsideListener) {
        this.outsideListener = outsideListener;
    }

    private boolean isTouchInside(MotionEvent ev, View view) {
        // Raw screen coordinates are compared against the view's position in the window. The
        // comparisons are strict, so a touch exactly on an edge counts as outside.
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return x > loc[0] && x < loc[0] + view.getWidth() && y > loc[1] && y < loc[1] + view.getHeight();
    }

    /**
     * Sizes and positions the container inside the full-screen panel; top is a Y position within
     * this panel, in pixels.
     */
    public void setPanelLayout(int top, int height) {
        panelContainer.getLayoutParams().height = height;
        panelContainer.setY(top);
    }

    public void show(ViewGroup parent) {
        if (showing) {
            return;
        }
        showing = true;
        categoryGrid.startAnimation(showAnimation);
        // Match-parent size makes the panel cover the whole parent, so touches anywhere in the
        // parent reach dispatchTouchEvent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(XBuyCategoryPanel.this);
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        if (!showing) {
            return;
        }
        categoryGrid.startAnimation(hideAnimation);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                ViewParent parent = getParent();
                // The check skips removal if the panel was already detached before the delayed
                // task ran.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(XBuyCategoryPanel.this);
                }
            }
        }, 200);
    }

    /**
     * Items must be non-null. An empty selectedCode leaves every item unselected.
     */
    public void setItems(ArrayList<CategoryItem> items, String selectedCode) {
        this.items = items;
        ArrayList<CategoryItemWrapper> wrappers = new ArrayList<>();
        int sel = -1;
        for (int i = 0; i < items.size(); i++) {
            CategoryItem item = items.get(i);
            boolean selected = false;
            if (!TextUtils.isEmpty(selectedCode)) {
                selected = selectedCode.equals(item.code);
            }
            CategoryItemWrapper wrapper = new CategoryItemWrapper();
            wrapper.selected = selected;
            wrapper.item = item;
            wrappers.add(wrapper);
            // If several items share the selected code, all of them are flagged, but sel ends on
            // the last one, and the grid scrolls to that one.
            if (selected) {
                sel = i;
            }
        }
        adapter.setItems(wrappers);
        if (sel > -1) {
            int selection = sel;
            // Posted so the selection is applied after the grid has processed the new adapter
            // data.
            categoryGrid.post(() -> categoryGrid.setSelection(selection));
        }
    }

    private class CategoryItemAdapter extends BaseAdapter {
        private ArrayList<CategoryItemWrapper> items = new ArrayList<>();

        public void setItems(ArrayList<CategoryItemWrapper> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CategoryItemWrapper getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Flags only the item at pos; a position outside the list clears every flag.
         */
        public void setSelectedPosition(int pos) {
            for (int i = 0; i < items.size(); i++) {
                CategoryItemWrapper wrapper = items.get(i);
                wrapper.selected = i == pos;
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryItemWrapper wrapper = getItem(position);
            // Rows are built in code as a 30 dp centred LinearLayout. The tag lets recycled rows
            // find their TextView again.
            if (convertView == null) {
                LinearLayout l = new LinearLayout(getContext());
                convertView = l;
                l.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30)));
                l.setGravity(Gravity.CENTER);
                TextView tv = new TextView(getContext());
                tv.setTextSize(12);
                tv.setMaxLines(1);
                // The length filter also applies to setText, so titles longer than four characters
                // show only their first four.
                tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                tv.setTag("CategoryItemTv");
                tv.setGravity(Gravity.CENTER);
                l.addView(tv);
            }
            TextView tv = convertView.findViewWithTag("CategoryItemTv");
            // The selected background uses the selected text colour's RGB with a low alpha byte;
            // other rows get an opaque light fill.
            convertView.setBackground(ByDrawableUtils.createRoundedDrawable(wrapper.selected ?0x1AFF5750: 0xFFF3F3F3, dpToPx(4)));
            tv.setTextColor(wrapper.selected ? 0xFFFF5750 : 0xFF333333);
            if (wrapper.selected) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tv.setText(wrapper.item.title);
            return convertView;
        }
    }

    /**
     * Holds the selection flag next to each item, so the CategoryItem objects themselves are not
     * changed.
     */
    private class CategoryItemWrapper {
        CategoryItem item;
        boolean selected;
    }

    private int dpToPx(float num) {
        return BYSystemHelper.dpToPx(num);
    }
}
