/*
 * Shows six fixed font choices as two rows of three tappable items. Each item has a selected and
 * an unselected image, plus a marker icon shown while the font file is absent. The constructors
 * inflate the two-row layout, build the per-font state drawables and then fill the rows. A tap
 * reports the font name to OnFontSelectListener along with whether FontManager has it, and only
 * available fonts become selected. An UpdateFontEvent handled on the main thread selects a newly
 * obtained font, or just repaints on failure.
 */
package com.melrovel.fu.design.text;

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
import com.melrovel.fu.R;
import com.melrovel.utils.BYSystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class FontTableView extends FrameLayout implements View.OnClickListener {

    private OnFontSelectListener listener;

    /**
     * The child at position i of a row matches that row's font name and drawable at index i.
     */
    private LinearLayout rowOne, rowTwo;

    private String row1Fonts[];
    private String row2Fonts[];

    private Drawable row1Drawables[];
    private Drawable row2Drawables[];

    /**
     * Selected position in each row, or -1 when nothing in that row is selected; selectFont and
     * onClick keep at most one of the two at zero or above.
     */
    private int selectedRow1Index = -1, selectedRow2Index = -1;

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

    /**
     * Shows the select image while the view is selected and the unselect image otherwise. The
     * empty state set must be added last, because StateListDrawable uses the first entry that
     * matches. If a resource lookup throws, the drawable keeps only the states added before the
     * failure.
     */
    private StateListDrawable createStateDrawable(int unselectResId, int selectResId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                    getResources().getDrawable(selectResId));
            stateListDrawable.addState(new int[]{}, getResources().getDrawable(unselectResId));
        }catch (Exception e){
            e.printStackTrace();
        }
        return stateListDrawable;
    }

    private View createFontItem(Drawable itemDrawable, String fontName) {
        // Inflated without a parent; setupRows adds it to a row.
        View fontItemView = inflater.inflate(R.layout.item_font_down, null);
        ImageView fontImage = findFontImage(fontItemView);
        fontImage.setImageDrawable(itemDrawable);

        View downloadView = findDownloadIcon(fontItemView);
        // The font name becomes the marker icon's tag, so refreshState can find the icon with
        // findViewWithTag.
        downloadView.setTag(fontName);
        // The whole item takes the click, and onClick identifies it by its position within its
        // row.
        fontItemView.setOnClickListener(this);
        return fontItemView;
    }

    private ImageView findFontImage(View fontItemView) {
        return (ImageView) fontItemView.findViewById(R.id.imgFont);
    }

    private View findDownloadIcon(View fontItemView) {
        return fontItemView.findViewById(R.id.imgDown);
    }

    /**
     * Row one wins when both indexes are set. Returns the empty string when neither is, which
     * isFontAvailable treats as unavailable.
     */
    private String getFontName(int row1Index, int row2Index) {
        if (row1Index >= 0) {
            return row1Fonts[row1Index];
        } else if (row2Index >= 0) {
            return row2Fonts[row2Index];
        }
        return "";
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_two_row, this, true);
        rowOne = (LinearLayout) findViewById(R.id.layoutRow1);
        rowTwo = (LinearLayout) findViewById(R.id.layoutRow2);
        // Must run before setupRows, which reads the name and drawable arrays built here.
        initFontData();
        setupRows();
    }

    private void initFontData() {
        row1Fonts = new String[]{"SourceHanSerifCN-Bold.otf", "SourceHanSerifCN-Light.otf",
        "SourceHanSansCN-Bold.otf"};
        row2Fonts = new String[]{"SourceHanSansCN-Light.otf", "ZK-kuaileti.ttf", "ZK-gaoduanhei.ttf"};
        Resources resources = getResources();
        row1Drawables = new Drawable[row1Fonts.length];
        row2Drawables = new Drawable[row2Fonts.length];

        String packageName = BYSystemUtils.a(getContext());
        for (int i = 0; i < row1Fonts.length; i++) {
            // Drawables are looked up by name using a 1-based number that runs across both rows,
            // so row one uses type1 to type3.
            int unselectId = resources.getIdentifier("type" + (i + 1) + "_unsel", "drawable", packageName);
            int selectId = resources.getIdentifier("type" + (i + 1) + "_sel", "drawable", packageName);
            row1Drawables[i] = createStateDrawable(unselectId, selectId);
        }
        // The offset is 3 here, so row-two indexes 0 to 2 map to the numbers 4 to 6, as in
        // type4_unsel and type4_sel.
        int offset = row1Fonts.length;
        for (int i = 0; i < row2Fonts.length; i++) {
            int unselectId = resources.getIdentifier("type" + (offset + i + 1) + "_unsel", "drawable", packageName);
            int selectId = resources.getIdentifier("type" + (offset + i + 1) + "_sel", "drawable", packageName);
            row2Drawables[i] = createStateDrawable(unselectId, selectId);
        }
    }

    private void setupRows() {
        // Row one gets top padding and row two gets bottom padding, both of the same dimension.
        rowOne.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.d3_90px), 0, 0);
        for (int i = 0; i < row1Fonts.length; i++) {
            View fontItem = createFontItem(row1Drawables[i], row1Fonts[i]);
            rowOne.addView(fontItem);
        }

        rowTwo.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.d3_90px));
        for (int i = 0; i < row2Fonts.length; i++) {
            View fontItem = createFontItem(row2Drawables[i], row2Fonts[i]);
            rowTwo.addView(fontItem);
        }
    }

    private String getSelectFont() {
        return getFontName(selectedRow1Index, selectedRow2Index);
    }

    /**
     * Marks only the child at each row's selected index as selected. It hides the marker of each
     * font FontManager reports available and shows it otherwise. The loops count children but
     * index the font arrays, which matches because setupRows adds one child per font.
     */
    public void refreshState() {
        for (int i = 0; i < rowOne.getChildCount(); i++) {
            if (selectedRow1Index == i) {
                View itemView = rowOne.getChildAt(selectedRow1Index);
                itemView.setSelected(true);
            } else {
                View itemView = rowOne.getChildAt(i);
                itemView.setSelected(false);
            }
            // Finds the marker by the font-name tag set in createFontItem.
            View checkView = rowOne.findViewWithTag(row1Fonts[i]);
            if (FontManager.getInstance().isFontAvailable(row1Fonts[i])) {
                checkView.setVisibility(INVISIBLE);
            } else {
                checkView.setVisibility(VISIBLE);
            }
        }

        for (int i = 0; i < rowTwo.getChildCount(); i++) {
            if (selectedRow2Index == i) {
                View itemView = rowTwo.getChildAt(selectedRow2Index);
                itemView.setSelected(true);
            } else {
                View itemView = rowTwo.getChildAt(i);
                itemView.setSelected(false);
            }
            View checkView = rowTwo.findViewWithTag(row2Fonts[i]);
            if (FontManager.getInstance().isFontAvailable(row2Fonts[i])) {
                checkView.setVisibility(INVISIBLE);
            } else {
                checkView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Searches row one first, sets the matching index, clears the other row's index and repaints.
     * A name in neither row leaves the selection unchanged and skips the repaint.
     */
    public void selectFont(String fontName) {
        for (int i = 0; i < row1Fonts.length; i++) {
            if (row1Fonts[i].equals(fontName)) {
                selectedRow1Index = i;
                selectedRow2Index = -1;
                refreshState();
                return;
            }
        }
        for (int i = 0; i < row2Fonts.length; i++) {
            if (row2Fonts[i].equals(fontName)) {
                selectedRow1Index = -1;
                selectedRow2Index = i;
                refreshState();
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        EventBusUtil.a(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // indexOfChild returns -1 when v belongs to row two, which sends control to the else
        // branch. A tap on row one's already selected item also lands there, finds -1 in row two
        // and does nothing.
        int index = rowOne.indexOfChild(v);
        if (index >= 0 && index != selectedRow1Index) {
            // An unavailable font leaves the selection unchanged; the listener still hears of the
            // tap, with available set to false.
            if (FontManager.getInstance().isFontAvailable(getFontName(index, -1))) {
                selectedRow1Index = index;
                selectedRow2Index = -1;
                refreshState();
                if (listener != null) {
                    listener.onFontSelected(getFontName(index, -1), true);
                }
            } else {
                if (listener != null) {
                    listener.onFontSelected(getFontName(index, -1), false);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        } else {
            index = rowTwo.indexOfChild(v);
            if (index >= 0 && index != selectedRow2Index) {
                if (FontManager.getInstance().isFontAvailable(getFontName(-1, index))) {
                    selectedRow1Index = -1;
                    selectedRow2Index = index;
                    refreshState();
                    if (listener != null) {
                        listener.onFontSelected(getFontName(-1, index), true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFontSelected(getFontName(-1, index), false);
                    }
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtil.b(this);
        super.onDetachedFromWindow();
    }

    /**
     * Outcome for one font: success together with its name, or failure.
     */
    public static class UpdateFontEvent {

        public boolean success;
        public String fontName;

        public UpdateFontEvent(boolean success, String fontName) {
            this.success = success;
            this.fontName = fontName;
        }
    }

    /**
     * On success with a non-empty name, it selects that font, which repaints, and then calls
     * onFontUpdated even when the name is not in either row. On failure it only repaints, so the
     * markers match the files now on disk.
     */
    @Subscribe(a = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFontEvent event) {
        if (event.success) {
            if (!TextUtils.isEmpty(event.fontName)) {
                selectFont(event.fontName);
                if (listener != null) {
                    listener.onFontUpdated(event.fontName);
                }
            }
        } else {
            refreshState();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Repaints whenever shown, since font files may have appeared while the view was hidden.
        if (visibility == VISIBLE) {
            refreshState();
        }
    }

    public void setListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * available is the FontManager result at tap time; onFontUpdated follows a successful
     * UpdateFontEvent.
     */
    public interface OnFontSelectListener {

        void onFontUpdated(String fontName);

        void onFontSelected(String fontName, boolean available);
    }
}
