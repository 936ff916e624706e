/*
 * Shows six built-in font choices in two rows of three, each with a selectable icon and a download
 * badge, and reports taps to an OnFontSelectListener. Selection is held as one index per row, with
 * at most one of them non-negative. refreshState pushes that selection into the items' selected
 * state and hides the badge of each font that FontManager reports available. A tap on a font not
 * yet on disk only reports false to the listener. The view learns of a finished download through
 * UpdateFontEvent, received while attached to a window, and it also refreshes whenever it becomes
 * visible.
 */
package com.melrovel.design.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.design.R;
import com.melrovel.utils.BYSystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示字体表格
 */
@NBSInstrumented
public class FontTableView extends FrameLayout implements View.OnClickListener {

    /**
     * 用于通知FontTableView某个字体被更新了
     */
    public static class UpdateFontEvent {
        /**
         * When true, fontName is selected and onFontSelected is called; when false, fontName is
         * ignored and only badges and selection are redrawn.
         */
        public boolean isFontUpdate; //true，表示选中指定字体，false，表示只刷新状态
        public String fontName;
        public UpdateFontEvent(boolean isFontUpdate, String fontName) {
            this.isFontUpdate = isFontUpdate;
            this.fontName = fontName;
        }
    }

    /**
     * 字体选择事件监听器
     */
    public interface OnFontSelectListener {
        /**
         * Called only from an UpdateFontEvent that selects a font, never from a tap.
         */
        void onFontSelected(String fontName);
        /**
         * Called on taps: res is true when the font was on disk and is now selected, false when it
         * is missing and the selection did not change.
         */
        void onFontSelectResult(String fontName, boolean res);
    }

    // 每行的字体
    private String[] row1Fonts, row2Fonts;
    // 选择图标
    private Drawable[] row1Drawables, row2Drawables;

    // 行布局
    private LinearLayout row1Layout, row2Layout;

    // 记录当前选中的Item： 第几行，第几个
    // Default = -1, 表示当前没有选中
    private int selectedRow1Index = -1;
    /**
     * Both indexes are always set together, so at most one is non-negative.
     */
    private int selectedRow2Index = -1;

    private OnFontSelectListener listener;
    private LayoutInflater inflater;

    public FontTableView(Context context) {
        super(context);
        initViews();
    }

    public FontTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FontTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /** 根据资源文件创建一个StateListDrawable */
    private StateListDrawable createStateDrawable(int unSelected, int selected) {
        // The selected image is added before the empty default state because a StateListDrawable
        // uses the first matching entry, and the empty state matches everything; on failure the
        // drawable keeps only the states added before it.
        StateListDrawable drawable = new StateListDrawable();
        try {
            Drawable normal = getResources().getDrawable(selected);
            drawable.addState(new int[]{android.R.attr.state_selected}, normal);
            Drawable unselected = getResources().getDrawable(unSelected);
            drawable.addState(new int[]{}, unselected);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /** 创建一个FontItem视图 */
    private View createFontItem(Drawable d, String fontName) {
        // Inflated with a null parent, so the row's addView supplies default layout params.
        View view = inflater.inflate(R.layout.item_font_down_indesign, null);
        ImageView imgFont = findFontImage(view);
        imgFont.setImageDrawable(d);
        View imgDown = findDownImage(view);
        // 把item的字体名字保存起来，用于下载的时候使用
        imgDown.setTag(fontName);
        // The listener sits on the whole item, so onClick identifies the item by its index within
        // its row.
        view.setOnClickListener(this);
        return view;
    }

    /** 获得 图标视图 */
    private ImageView findFontImage(View fontItemView) {
        return (ImageView) fontItemView.findViewById(R.id.imgFont);
    }

    /** 获得下载图标 */
    private View findDownImage(View fontItemView) {
        return fontItemView.findViewById(R.id.imgDown);
    }

    /** 获取指定item的字体名称 */
    private String getFontNameAt(int row1Index, int row2Index) {
        // Row 1 wins if both indexes are set; with neither set the empty string comes back, which
        // isFontAvailable reports as unavailable.
        if (row1Index >= 0) {
            return row1Fonts[row1Index];
        }
        else if (row2Index >= 0) {
            return row2Fonts[row2Index];
        }
        else {
            return "";
        }
    }

    /** 初始化所有视图 */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_two_row_indesign, this, true);
        row1Layout = (LinearLayout) findViewById(R.id.layoutRow1);
        row2Layout = (LinearLayout) findViewById(R.id.layoutRow2);
        // Font data must exist before setupRows, which reads both name arrays and both drawable
        // arrays.
        loadFontData();
        setupRows();
    }

    /** 加载所有字体数据 */
    private void loadFontData() {
        // The order of names here fixes each font's selection index and its icon number below.
        row1Fonts = new String[] {
                "SourceHanSerifCN-Bold.otf", "SourceHanSerifCN-Light.otf", "SourceHanSansCN-Bold.otf"
        };
        row2Fonts = new String[] {
                "SourceHanSansCN-Light.otf", "ZK-kuaileti.ttf", "ZK-gaoduanhei.ttf"
        };
        Resources resources = getResources();
        row1Drawables = new Drawable[3];
        row2Drawables = new Drawable[3];

        String packageName = BYSystemUtils.getPackageName(getContext());
        for (int i = 0; i < row1Fonts.length; i++) {
            // Row-1 icons are looked up by name: index 0 uses type1_unsel and type1_sel, index 2
            // uses type3_*. A name that is not found gives id 0, whose load fails inside
            // createStateDrawable.
            int unSelect = resources.getIdentifier("type" + (i + 1) + "_unsel",
                    "drawable", packageName);
            int sel = resources.getIdentifier("type" + (i + 1) + "_sel",
                    "drawable", packageName);
            row1Drawables[i] = createStateDrawable(unSelect, sel);
        }
        // Row 2 continues the numbering, so its index 0 uses type4_* and index 2 uses type6_*.
        int offset = row1Fonts.length;

        for (int i = 0; i < row2Fonts.length; i++) {
            int unsel = resources.getIdentifier("type" + (offset + i + 1) + "_unsel",
                    "drawable", packageName);
            int sel = resources.getIdentifier("type" + (offset + i + 1) + "_sel",
                    "drawable", packageName);
            row2Drawables[i] = createStateDrawable(unsel, sel);
        }
    }

    /** 设置表格行 */
    private void setupRows() {
        // 设置第一行
        row1Layout.setPadding(0,
                getResources().getDimensionPixelOffset(R.dimen.d3_90px),
                0, 0);
        // Items are added in array order, so a child's index in its row equals its font's index in
        // the matching name array.
        for (int i = 0; i < row1Fonts.length; i++) {
            View item = createFontItem(row1Drawables[i], row1Fonts[i]);
            row1Layout.addView(item);
        }
        // 设置第二行
        row2Layout.setPadding(0, 0, 0,
                getResources().getDimensionPixelOffset(R.dimen.d3_90px));
        for (int i = 0; i < row2Fonts.length; i++) {
            View item = createFontItem(row2Drawables[i], row2Fonts[i]);
            row2Layout.addView(item);
        }
    }

    /** 获取当前选中的字体名称，如果没有则返回空 */
    private String getSelectFont() {
        return getFontNameAt(selectedRow1Index, selectedRow2Index);
    }

    /**
     * 刷新字体状态，已下载的字体显示使用按钮，未下载的字体显示下载按钮
     */
    public void refreshState() {
        //如果item未下载，需要将该下载按钮显示
        for (int i = 0; i < row1Layout.getChildCount(); i++) {
            // setSelected switches each item's StateListDrawable between its sel and unsel images.
            if(selectedRow1Index == i){
                row1Layout.getChildAt(selectedRow1Index).setSelected(true);
            }else{
                row1Layout.getChildAt(i).setSelected(false);
            }
            // findViewWithTag searches the row's subtree and returns the download image tagged
            // with this font name.
            View view = row1Layout.findViewWithTag(row1Fonts[i]);
            // INVISIBLE rather than GONE keeps the badge's layout space, so items keep the same
            // size whether or not the font is downloaded.
            if (FontManager.getInstance().isFontAvailable(row1Fonts[i])){
                //已经下载好
                view.setVisibility(INVISIBLE);
            }else {
                view.setVisibility(VISIBLE);
            }
        }

        for (int i = 0; i < row2Layout.getChildCount(); i++) {
            if(selectedRow2Index == i){
                row2Layout.getChildAt(selectedRow2Index).setSelected(true);
            }else{
                row2Layout.getChildAt(i).setSelected(false);
            }
            View view = row2Layout.findViewWithTag(row2Fonts[i]);

            if (FontManager.getInstance().isFontAvailable(row2Fonts[i])){
                //已经下载好
                view.setVisibility(INVISIBLE);
            }else {
                view.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 根据名称来选中指定的字体
     * @param fontName ：需要选中的字体名称
     */
    public void selectFont(String fontName) {
        // Row 1 is searched first; a name that matches neither row leaves the selection and
        // display unchanged.
        for (int i = 0; i < row1Fonts.length; i++) {
            if (row1Fonts[i].equals(fontName)) {
                // 找到在第一行的该字体，执行选中
                selectedRow1Index = i;
                selectedRow2Index = -1;
                // 刷新状态
                refreshState();
                return;
            }
        }
        for (int i = 0; i < row2Fonts.length; i++) {
            if (row2Fonts[i].equals(fontName)) {
                // 找到在第二行的该字体，执行选中
                selectedRow1Index = -1;
                selectedRow2Index = i;
                refreshState();
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with the unregister in onDetachedFromWindow, so update events reach the view only
        // while it is attached.
        EventBusUtil.register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 选择某一项
        int index = row1Layout.indexOfChild(v);
        // A tap on the already selected row-1 item also falls to the else branch, where
        // row2Layout.indexOfChild returns -1. For example, with selectedRow1Index 1, tapping the
        // second row-1 item produces no callback.
        if (index >= 0 && index != selectedRow1Index) {
            // 对第一行的item进行点击，直接设置当前选中的位置
            if (FontManager.getInstance().isFontAvailable(getFontNameAt(index, -1))) {
                // 字体已下载完成
                selectedRow1Index = index;
                selectedRow2Index = -1;
                // 刷新状态
                refreshState();
                if (listener != null) {
                    listener.onFontSelectResult(getFontNameAt(index, -1), true);
                }
            }
            else {
                // 字体未下载，调用下载回调函数
                if (listener != null) {
                    // The selection stays where it was; only the listener learns that the font is
                    // missing.
                    listener.onFontSelectResult(getFontNameAt(index, -1), false);
                }
            }
        }
        else {
            index = row2Layout.indexOfChild(v);
            // Same rule as row 1: a tap on the selected row-2 item does nothing.
            if (index >= 0 && index != selectedRow2Index) {
                // 对第二行的item进行点击
                if (FontManager.getInstance().isFontAvailable(getFontNameAt(-1, index))) {
                    selectedRow1Index = -1;
                    selectedRow2Index = index;
                    refreshState();
                    if (listener != null) {
                        listener.onFontSelectResult(getFontNameAt(-1, index), true);
                    }
                }
                else {
                    if (listener != null) {
                        listener.onFontSelectResult(getFontNameAt(-1, index), false);
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtil.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFontEvent e) {
        // selectFont redraws the view itself, so this branch needs no separate refreshState.
        if (e.isFontUpdate) {
            // 选中该字体并通知监听器
            if (!TextUtils.isEmpty(e.fontName)) {
                selectFont(e.fontName);
                if (listener != null) {
                    // The listener is called even when the name matches no item, because
                    // selectFont does not report a miss.
                    listener.onFontSelected(e.fontName);
                }
            }
        }
        else {
            refreshState();
        }

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redrawing on becoming visible picks up fonts that reached disk while the table was
        // hidden.
        if (visibility == VISIBLE) {
            refreshState();
        }
    }

    public void setListener(OnFontSelectListener listener) {
        // Null is allowed; every callback site checks for it.
        this.listener = listener;
    }

}
