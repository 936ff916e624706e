/*
 * Bottom-anchored share menu dialog. The Builder gathers items, a column count, an optional custom
 * view and listeners, and build() hands them to a new ShareDialog through its setters. onCreate
 * inflates the layout, inserts the custom view and places one ShareItemView per item in a
 * GridLayout at that item's own row and column. Because this happens only once, changes made
 * afterwards through the item, column or custom-view setters do not reach the screen. Every click
 * goes through onClick, which routes the cancel button and item ids to their listeners.
 */
package com.melrovel.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.gridlayout.widget.GridLayout;

import com.melrovel.share.model.ShareItemInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShareDialog extends Dialog implements IShareContainer, View.OnClickListener{

    private LinearLayout shareViewContainer;
    private GridLayout gridContainer;
    private Context context;

    /**
     * The dialog's own item list: setShareItems replaces its contents, and containsItem checks
     * clicked ids against it.
     */
    private ArrayList<ShareItemInfo> shareItems = new ArrayList<>();
    private View customView;
    /**
     * Grid column count, also the divisor for each cell's width in populateItems, so it must be
     * positive whenever items exist.
     */
    private int columnCount = 5;
    private boolean dismissOnItemClick = false;

    private OnShareItemClickListener itemClickListener;
    private OnShareCancleClickListener cancelClickListener;

    /**
     * Inserts the custom view at index 0, making it the first child of share_view; does nothing if
     * either is missing, e.g. before onCreate has looked the container up.
     */
    private void addCustomViewToContainer() {
        if (shareViewContainer != null && customView != null){
            shareViewContainer.addView(customView, 0);
        }
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated dialog_share
     * layout; the dialog itself handles the cancel button's clicks.
     */
    private void initViews() {
        this.shareViewContainer = findViewById(R.id.share_view);
        this.gridContainer = findViewById(R.id.gvContainer);

        findViewById(R.id.tvCancel).setOnClickListener(this);
        addCustomViewToContainer();
    }

    private void populateItems() {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        float density = context.getResources().getDisplayMetrics().density;
        // 20dp converted to pixels with rounding: at density 3.0, 3 * 20 + 0.5 = 60.5, cast to 60.
        int padding = (int)(density * 20 +0.5f);
        int screenWidth = display.getWidth() - padding;

        if (shareItems != null && shareItems.size() != 0) {

            gridContainer.setColumnCount(columnCount);

                gridContainer.setVisibility(View.VISIBLE);
            //使用循环创建 ShareItemView
            for (ShareItemInfo itemInfo : shareItems) {

                try{

                    ShareItemView item = new ShareItemView(getContext());
                    // id = 0是为了站位
                    if(itemInfo.vId != 0) {
                        item.setContent(itemInfo.text, itemInfo.imgResId);
                        item.setId(itemInfo.vId);
                        item.setOnClickListener(this);
                    }

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.setGravity(Gravity.CENTER);
                    // Row and column come straight from the item, as computed by Builder.addItem
                    // or ShareItemFatcory.
                    params.rowSpec = GridLayout.spec(itemInfo.row);
                    params.columnSpec = GridLayout.spec(itemInfo.column);
                    // Each cell gets an equal share of the padded screen width, e.g. (1080 - 60) /
                    // 5 = 204 px on a 1080 px wide screen with five columns.
                    params.width = screenWidth / columnCount;
                    item.setLayoutParams(params);

                    gridContainer.addView(item);
                } catch (Exception e) {
                    throw e;
                }
            }

        } else {
            gridContainer.setVisibility(View.GONE);
        }
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }



    /**
     * Copies the entries into the dialog's own list, so later changes to the caller's list do not
     * reach it; the argument must be non-null.
     */
    public void setShareItems(List<ShareItemInfo> list) {
        shareItems.clear();
        shareItems.addAll(list);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnShareCancleClickListener(OnShareCancleClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }

    /**
     * Cancel always dismisses after notifying its listener; an item id dismisses only when
     * dismissOnItemClick is set, and any other id is ignored. The instrumentation enter and exit
     * calls bracket all of this handling.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int vId = view.getId();
        if (vId == R.id.tvCancel) {
            if (cancelClickListener != null) {
                cancelClickListener.onCancel();
            }
            dismiss();

        } else if(containsItem(vId)) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(vId, view, this);
            }
            if (dismissOnItemClick) {
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean containsItem(int vId) {
        if (shareItems == null || shareItems.size() == 0) {
            return false;
        }

        for(ShareItemInfo itemInfo: shareItems){
            if(vId == itemInfo.vId){
                return true;
            }
        }

        return false;
    }

    /**
     * Order matters: layout first, then window animation, then view lookups, then grid population,
     * which needs gridContainer from initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
        initViews();
        populateItems();
    }

    /**
     * With exactly one item the dialog is never displayed: a bare View carrying that item's id
     * goes to onClick, so the item listener, if set, fires at once. Otherwise the dialog is shown
     * and its window is pinned to the bottom at full width and content height, with the decor
     * view's padding removed.
     */
    @Override
    public void show() {
        if (shareItems!= null&&shareItems.size() == 1){
            View testView = new View(context);
            testView.setId(shareItems.get(0).vId);
            onClick(testView);
        }else{
            super.show();
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(attributes);

        }
    }

    /**
     * Private, so instances come from Builder.build; the context is kept for display metrics and
     * system services.
     */
    private ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static Builder createBuilder(Activity context) {
        return new Builder(context);
    }


    //生成器（构造器）
    public static class Builder {
        private Activity activity;
        private View customView;
        private int columnCount = 5;
        private ArrayList<ShareItemInfo> items;

        private OnShareItemClickListener itemClickListener;
        private OnShareCancleClickListener cancelClickListener;
        private DialogInterface.OnDismissListener dismissListener;

        private int row = 0;
        private int column = 0;

        private boolean dismissOnItemClick = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        /**
         * Places items left to right and wraps once column reaches columnCount, so setColumnCount
         * must come first. With 3 columns, four calls yield cells (0,0), (0,1), (0,2), (1,0).
         */
        public Builder addItem(@IdRes int resId, @DrawableRes int imgResId, String text) {
            if (items == null) {
                items = new ArrayList<>();
            }

            if(column >= columnCount){  //换行操作
                column = 0;
                row++;
            }

            ShareItemInfo info = new ShareItemInfo(resId, imgResId, text, row , column);
            items.add(info);
            column++;
            return this;
        }

        /**
         * Appends already positioned items without touching row or column; if the total is under
         * 5, columnCount shrinks to that total, e.g. 3 items give 3 columns.
         */
        public Builder addItems(ArrayList<ShareItemInfo> shareItems) {
            if (items == null) {
                items = new ArrayList<>();
            }

            items.addAll(shareItems);
            if (items.size()<5){
                columnCount = items.size();
            }
            return this;
        }


        public Builder setItemClickListener(OnShareItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setCancelClickListener(OnShareCancleClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        public Builder setDismissOnItemClick(boolean dismissOnItemClick) {
            this.dismissOnItemClick = dismissOnItemClick;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * A null item list becomes an empty one, so setShareItems never receives null; the dismiss
         * listener is set on the Dialog itself.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(activity, R.style.ThirdLibShareDialog);
            dialog.setColumnCount(columnCount);
            dialog.setShareItems(items != null ? items : new ArrayList<ShareItemInfo>());
            dialog.setCustomView(customView);
            dialog.setOnShareItemClickListener(itemClickListener);
            dialog.setOnShareCancleClickListener(cancelClickListener);
            dialog.setDismissOnItemClick(dismissOnItemClick);
            dialog.setOnDismissListener(dismissListener);

            return dialog;
        }
    }



}
