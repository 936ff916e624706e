/*
 * Shows a horizontal strip of square image thumbnails; the user can select one, and in delete mode
 * can remove them. addImages inflates one item per path into the LinearLayout found in
 * onFinishInflate, so the view must come from XML that contains content_view. itemViews and
 * imagePaths are read as matching position for position. The selection is tracked by path in
 * selectedPath and reported through a Handler to OnItemSelectedListener, which must be set before
 * any click or delete mode because it is called without a null check.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 图片列表横向滑动view
 *
 */
public class DesignImgHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout contentView;

    /**
     * Item views in the order they were added; indexes in this list are what the listener receives
     * on deletion.
     */
    private ArrayList<FrameLayout> itemViews = new ArrayList<>();

    private DisplayImageOptions displayOptions;

    private OnItemSelectedListener itemSelectedListener;
    private OnDeleteAllListener deleteAllListener;

    //图片的所有地址集合
    private LinkedList<String> imagePaths = new LinkedList<>();

    //长按显示删除按钮开关
    public boolean deleteOnLongPress = true;
    //删除模式
    public boolean deleteMode;

    //选中的图片路径
    private String selectedPath = "";

    private final int defaultIndex = 0;

    public DesignImgHorizontalScrollView(Context context) {
        super(context);

        initOptions();
    }

    public DesignImgHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOptions();
    }

    /**
     * 选中一项
     *
     * @param v
     */
    private void selectItem(View v) {
        v.setBackgroundResource(R.color.color_f7b200);
        // Padding is in pixels, so the width of the highlight border depends on screen density.
        v.setPadding(10, 10, 10, 10);
        // A disabled view gets no click callbacks, so tapping the selected item again does
        // nothing, and showDeleteButtons skips it.
        v.setEnabled(false);
    }

    /**
     * 反选一项
     *
     * @param v
     */
    private void deselectItem(View v) {
        // Re-enabling the item makes it clickable again and lets it receive a delete button.
        v.setPadding(0, 0, 0, 0);
        v.setEnabled(true);
        v.setBackgroundResource(R.color.cccccc);
    }

    /**
     * 初始化图片选项
     */
    private void initOptions() {
        setHorizontalScrollBarEnabled(false); // 不显示底下滚动条

        // 加载image的option配置
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.design_img_bg)
                .showImageOnFail(R.drawable.design_img_bg)
                .showImageOnLoading(R.drawable.design_img_bg)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 通知选中项的Handler
     */
    private Handler handler = new Handler(){
        // The message is posted rather than handled directly, so the listener runs after the click
        // handler returns, on the looper of the thread that created the view. It receives the
        // first index of selectedPath in imagePaths.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    itemSelectedListener.onItemSelected(imagePaths.indexOf(selectedPath));
                    break;
            }
        }
    };

    /**
     * 反选选中项以便重新再选
     */
    public void clearSelection() {
        // The lookup goes by path in imagePaths but the index is used on itemViews; with no
        // selection the index is -1 and nothing changes.
        int index = imagePaths.indexOf(selectedPath);
        if (index > -1) {
            FrameLayout item = itemViews.get(index);
            if (item != null) {
                deselectItem(item);
                selectedPath = "";
            }
        }
    }

    /**
     * 添加图片路径
     *
     * @param imageSrcs 路径集合
     * @param localPath 是否本地路径
     */
    public void addImages(LinkedList<String> imageSrcs, boolean localPath) {
        // Keeps the caller's list itself rather than a copy; because this runs before the null
        // check, passing null also clears the stored paths.
        imagePaths = imageSrcs;

        if (imageSrcs == null) {
            return;
        }

        for (final String path : imageSrcs) {
            // Each item is 77 dp square, with a 6 dp gap on its left.
            LinearLayout.LayoutParams vl_lp = new LinearLayout.LayoutParams(BYSystemHelper
                    .dp2px(getContext(), 77), BYSystemHelper
                    .dp2px(getContext(), 77));
            vl_lp.setMargins(BYSystemHelper.dp2px(getContext(), 6), 0, 0, 0);

            FrameLayout item = (FrameLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_design_img_m, null, false);
            item.setLayoutParams(vl_lp);
            item.setTag(path);

            contentView.addView(item);
            itemViews.add(item);

            // 与选中路径相同的项选中
            if (path.equals(selectedPath)) {
                selectItem(item);
            }

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler body for the tracing library.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // 清除所有选中边框
                    for (FrameLayout itemView : itemViews) {
                        deselectItem(itemView);
                    }

                    // 为当前选中的加上边框
                    selectItem(item);

                    selectedPath = path;

                    // 发送选中
                    handler.sendEmptyMessage(0);
                    NBSEventTraceEngine.onClickEventExit();
                }

            });

            // 长按时显示删除按钮
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (deleteOnLongPress) {
                        showDeleteButtons();
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            // Local paths get the file scheme prefix the image loader uses to read from disk.
            if (localPath) {
                ImageLoader.getInstance().displayImage("file://" + path,
                        (ImageView) item.findViewById(R.id.imgItem),
                        displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(path,
                        (ImageView) item.findViewById(R.id.imgItem), displayOptions);
            }
        }
    }

    /**
     * 清空条目
     */
    public void removeAllItems() {
        // Only the views are dropped; imagePaths and selectedPath keep their values.
        contentView.removeAllViews();
        itemViews.clear();
    }

    /**
     * 回溯图片栏，替换之前的图片
     *
     * @param imageSrcs 路径集合
     * @param localPath 是否本地
     */
    public void replaceImages(LinkedList<String> imageSrcs, boolean localPath) {
        // Removes the old items from last to first and clears the list, before rebuilding from the
        // new paths.
        for (int i = itemViews.size() - 1; i > -1; i--) {
            contentView.removeView(itemViews.get(i));
        }
        itemViews.clear();

        addImages(imageSrcs, localPath);

        // 处于删除模式时重新显示删除按钮
        if (deleteMode) {
            showDeleteButtons();
        }
    }

    /**
     * 显示所有图片删除按钮
     */
    public void showDeleteButtons() {
        for (final FrameLayout item : itemViews) {
            FrameLayout delButton = (FrameLayout) item.findViewById(R.id.imgDel);
            // Only enabled items get a visible button, so the selected item, which is disabled,
            // shows none.
            if (item.isEnabled()) {
                delButton.setVisibility(View.VISIBLE);
            }

            // Calls onItemDeleted with -1 once for every item, before any real deletion.
            itemSelectedListener.onItemDeleted(-1);

            // Replaces any listener set by an earlier call, so calling this repeatedly doesn't
            // stack handlers.
            delButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (imagePaths != null) {
                        // Reports the item's position at click time, before removal, so every
                        // later item's position moves down by one.
                        itemSelectedListener.onItemDeleted(itemViews.indexOf(item));

                        contentView.removeView(item);
                        itemViews.remove(item);

                        // Once the last child is removed, the delete-all listener is called if one
                        // is set.
                        if (deleteAllListener != null && contentView.getChildCount() == 0) {
                            deleteAllListener.onDeleteAll();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        deleteMode = true;
    }

    /**
     * 隐藏图片删除按钮
     */
    public void hideDeleteButtons() {
        // Walks the layout's children rather than itemViews; the delete handler removes each item
        // from both.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            FrameLayout delButton = (FrameLayout) contentView.getChildAt(i)
                    .findViewById(R.id.imgDel);
            delButton.setVisibility(View.GONE);
        }

        deleteMode = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = (LinearLayout) findViewById(R.id.content_view);
    }

    // 设置选中图片序号
    public void setCheckView(int index) {
        // A negative index or an empty strip is ignored; the index must also be below the
        // itemViews size, or get throws.
        if (index < 0 || itemViews == null || itemViews.size() <= 0) {
            return;
        }

        if (imagePaths != null && imagePaths.size() > index) {
            selectedPath = imagePaths.get(index);
        }
        FrameLayout item = itemViews.get(index);
        if (item != null) {
            selectItem(item);

            // 处于删除模式时重新显示删除按钮
            if (deleteMode) {
                // This runs after selectItem, so the item is already disabled and is skipped; the
                // lines below then hide any button the item was already showing.
                showDeleteButtons();
            }

            FrameLayout delButton = (FrameLayout) item.findViewById(R.id.imgDel);
            delButton.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteAllListener(OnDeleteAllListener listener) {
        this.deleteAllListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);

        void onItemDeleted(int position);
    }

    /**
     * 全部删除时的回调
     */
    public interface OnDeleteAllListener {
        void onDeleteAll();
    }

}
