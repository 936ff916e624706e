/*
 * Shows a titled group of word chips in a FlowLayout, either as search history or as hot words,
 * depending on which setter was called last. setHistoryWords and setHotWords set the mode and data
 * and then call refresh. refresh sets the title and the delete icon, clears the chips, refills
 * them for the current mode, and hides the whole view when there is nothing to show. Each chip
 * stores its list index as its view id and its word as its tag. onClick tells the delete icon
 * apart from chips: the icon clears both data sets and notifies the delete listener, while a chip
 * reports its index and word.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.HotWordBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.FlowLayout;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索词模块: 历史搜索、热词
 */
@NBSInstrumented
public class WordGroupView extends FrameLayout implements View.OnClickListener {

    /**
     * mode starts at 0, which matches neither constant, so until a setter runs, refresh only sets
     * the title and delete icon and leaves the view's visibility as it is.
     */
    private static final int MODE_HISTORY_WORD = 1;
    private static final int MODE_HOT_WORD = 2;

    private int mode;
    private String title;

    private FlowLayout flowLayout;
    private TextView titleView;
    private ImageView deleteView;

    /**
     * A list owned by this view; setHistoryWords copies the caller's words into it rather than
     * keeping the caller's list.
     */
    private List<String> historyWords = new ArrayList<>();
    /**
     * Stored by reference as given; null is allowed and makes the hot-word mode hide the view.
     */
    private HotWordBean hotWords;

    /**
     * Hidden by default; the second styled attribute can turn it on from XML.
     */
    private boolean showDelete = false;


    private OnDeleteClickListener deleteListener;
    private OnWordClickListener wordClickListener;

    public WordGroupView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public WordGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public WordGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the styleable is read as the title and index 1 as showDelete; the
            // TypedArray must be recycled after reading.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WordGroupView);
            this.title = typedArray.getString(0);
            this.showDelete = typedArray.getBoolean(1, this.showDelete);
            typedArray.recycle();
        }
        // Inflated before the findViewById calls below, which need the layout's children to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hot_word_group_view, this, true);

        titleView = (TextView) findViewById(R.id.txtTitle);
        deleteView = (ImageView) findViewById(R.id.imgDelete);

        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        flowLayout.setHorMargin(BYSystemHelper.dp2px(getContext(), 9));
        flowLayout.setVerMargin(BYSystemHelper.dp2px(getContext(), 12));
        // The delete icon shares this view's onClick with the chips; onClick tells them apart by
        // identity.
        deleteView.setOnClickListener(WordGroupView.this);
        // Runs with mode still 0, so only the title and delete icon are applied at construction.
        refresh();
    }


    public void setOnWordClickListener(OnWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    private void fillHistoryWords() {
        if (this.historyWords == null || this.historyWords.size() == 0) {
            return;
        }

        List<String> histories = this.historyWords;
        for (int i = 0; i < histories.size(); i++) {
            String history = histories.get(i);

            // History chips all look alike: grey rounded 4dp background, grey text, no icon,
            // default style.
            Drawable bd = ByDrawableUtils.createRoundedDrawable(0xfff7f7f7, BYSystemHelper.dpToPx(4f));
            // The word serves as both the chip text and its tag, and the index i becomes the view
            // id reported on click.
            View v = createWordView(history, history, i, 0xff666666, bd, null, 0);
            v.setOnClickListener(WordGroupView.this);
            flowLayout.addView(v);
        }
    }

    private void fillHotWords() {
        if (this.hotWords == null
                || this.hotWords.hotwordsNew == null
                || this.hotWords.hotwordsNew.size() == 0) {
            return;
        }
        List<HotWordBean.HotWord> hotwords = this.hotWords.hotwordsNew;
        // 火焰图标最多显示在前三个词上
        int fireCount = 0;
        // fireCount is raised by type "3", type "4" and default-branch words, but never by "2";
        // types "4" and default get the fire icon only while the count is below 3 before the
        // increment. E.g. types 3,3,1,5: the two "3"s bring the count to 2, "1" sees 2 and gets
        // the icon, and "5" sees 3 and gets none.
        for (int i = 0; i < hotwords.size(); i++) {
            String type = hotwords.get(i).type;
            String name = hotwords.get(i).word;

            // Type "1" words are tracked with their own expRouterUrl against this whole group
            // view. The context is used as the BI source only when it implements IBiParamSource,
            // otherwise null.
            if("1".equals(type)){
                IBiParamSource biParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
                Utils.getBiUtils().getExpUtils().trackSpot(WordGroupView.this, hotwords.get(i).expRouterUrl, biParamSource);
            }

            View v;
            Drawable bd;
            Drawable icon;
            int textColor;

            int style = 0;
            // Type "2" gets an orange-red stroked border, the "new" icon, red text and the medium
            // style.
            if ("2".equals(type)) {
                bd = ByDrawableUtils.createStrokedRectDrawable(0xffff4200, 1, 8);
                icon = getResources().getDrawable(R.drawable.icon_search_new);
                textColor = 0xffff5659;
                style = R.style.MediumStyle;
            } else if ("3".equals(type)) {
                // Type "3" always gets the fire icon and red medium text, and still counts toward
                // the first-three limit.
                bd = ByDrawableUtils.createRoundedDrawable(0xfff7f7f7, BYSystemHelper.dpToPx(4f));
                icon = getResources().getDrawable(R.drawable.icon_search_fire);
                textColor = 0xffff5659;
                fireCount++;
                style = R.style.MediumStyle;
            } else if ("4".equals(type)) {
                // Exposure is reported only when hotWords.dreamWorks is present. It is
                // reported at once with the dreamWorks routerUrl, not the word's own URL.
                if (hotWords.dreamWorks != null) {
                    Utils.getBiUtils().getExpUtils().uploadParams(getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null,hotWords.dreamWorks.routerUrl);
                }

                // Apart from the fire-icon limit, type "4" uses the plain grey chip look with
                // regular style.
                bd = ByDrawableUtils.createRoundedDrawable(0xfff7f7f7, BYSystemHelper.dpToPx(4f));
                icon = fireCount < 3 ? getResources().getDrawable(R.drawable.icon_search_fire) : null;
                fireCount++;
                textColor = 0xff666666;
                style = R.style.RegularStyle;
            } else {
                // Covers type "1" and any other or null type; type "1" gets red text and also
                // sends a UB event with "type=0".
                boolean isShow = fireCount < 3;
                fireCount++;
                bd = ByDrawableUtils.createRoundedDrawable(0xfff7f7f7, BYSystemHelper.dpToPx(4f));
                icon = isShow ? getResources().getDrawable(R.drawable.icon_search_fire) : null;
                if ("1".equals(type)) {
                    textColor = 0xffff5659;
                    IBiParamSource biParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
                    Utils.getBiUtils().getUbUtils().trackUb("search_preset_xyg_button", "type=" + 0, biParamSource);
                } else {
                    textColor = 0xff666666;
                }
            }
            // The chip is built from this iteration's choices, wired to onClick, and appended in
            // list order.
            v = createWordView(name, name, i, textColor, bd, icon, style);
            v.setOnClickListener(WordGroupView.this);
            flowLayout.addView(v);
        }
    }


    /**
     * Rebuilds every chip from the stored data; callers change data only through the setters,
     * which then call this.
     */
    private void refresh() {
        titleView.setText(title);
        deleteView.setVisibility(this.showDelete ? VISIBLE : GONE);

        flowLayout.removeAllViews();

        if (mode == MODE_HISTORY_WORD) {
            fillHistoryWords();
            // History mode hides the whole view when there are no words.
            this.setVisibility(historyWords.isEmpty() ? GONE : VISIBLE);
        } else if (mode == MODE_HOT_WORD) {
            fillHotWords();
            // Hot-word mode shows the view only when the bean and its hotwordsNew list exist and
            // the list is non-empty.
            boolean showContainer = hotWords != null && hotWords.hotwordsNew != null && hotWords.hotwordsNew.size() > 0;
            this.setVisibility(!showContainer ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The delete icon clears both data sets whatever the mode, and refresh then hides the view
        // before the delete listener is told.
        if (v == this.deleteView) {
            historyWords.clear();
            hotWords = null;
            refresh();
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        } else {
            if (this.wordClickListener != null) {
                // Chip ids are list indexes and tags are the words; a view with no tag reports "".
                this.wordClickListener.onWordClick(v.getId(), v.getTag() != null ? (String) v.getTag() : "");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds one chip: the first argument is its text, the tag and index go to its tag and id, and
     * an optional left icon and text style are applied.
     */
    private View createWordView(String history, String tag, int index, int color, Drawable background, Drawable drawable, int style) {
        TextView v = new TextView(getContext());
        v.setText(history);
        v.setTag(tag);
        v.setId(index);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        v.setSingleLine(true);
        // The chip is limited to 10 ems on a single line, and longer words end in an ellipsis.
        v.setMaxEms(10);
        v.setEllipsize(TextUtils.TruncateAt.END);
        int paddingVer = BYSystemHelper.dp2px(getContext(), 7F);
        int padding = BYSystemHelper.dp2px(getContext(), 14F);
        v.setPadding(padding, paddingVer, padding, paddingVer);
        v.setBackground(background);
        v.setTextSize(13);
        v.setTextColor(color);
        if (drawable != null) {
            // setCompoundDrawables draws only drawables whose bounds are set, so the icon gets its
            // intrinsic size here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            v.setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(), 5.0F));
        } else {
            v.setCompoundDrawablePadding(0);
        }
        v.setCompoundDrawables(drawable, null, null, null);
        if (style != 0) {
            // Applied last, so any text size or color the style defines overrides the values set
            // above.
            v.setTextAppearance(getContext(), style);
        }
        return v;
    }


    /**
     * Switches to history mode; a null or empty list leaves the history empty, so the view hides.
     */
    public void setHistoryWords(List<String> historyWords) {
        this.mode = MODE_HISTORY_WORD;
        this.historyWords.clear();
        if (historyWords != null && historyWords.size() > 0) {
            this.historyWords.addAll(historyWords);
        }
        refresh();
    }

    /**
     * Switches to hot-word mode; the data is kept as given and the chips are rebuilt at once.
     */
    public void setHotWords(HotWordBean hotWords) {
        this.mode = MODE_HOT_WORD;
        this.hotWords = hotWords;
        refresh();
    }

    public void setOnDeleteListener(OnDeleteClickListener l) {
        this.deleteListener = l;
    }

    public interface OnWordClickListener {
        void onWordClick(int index, String word);
    }

    public interface OnDeleteClickListener {
        void onDelete();
    }
}
