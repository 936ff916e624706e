package com.melrovel.app.lib.ui.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.ui.indexablerv.database.DataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * List grouped by index letter, with a title row per letter and a letter bar on the right for
 * jumping. Entries whose index field does not start with a Latin letter go under "#".
 */
public class IndexableLayout extends FrameLayout {

    /** Sorts by the first letter only; order within a letter is kept. */
    public static final int MODE_FAST = 0;
    /** Sorts by the whole index field. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Groups by letter but keeps the given order within each group. */
    public static final int MODE_NONE = 2;

    private static final int TITLE_GROUP = 2147483646;
    private static final String OTHER_LETTER = "#";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private TextView overlay;
    private RealAdapter realAdapter;
    private IndexableAdapter indexableAdapter;
    private int compareMode = MODE_FAST;
    private boolean stickyEnable = true;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        indexBar.applyStyle(null, 0xFF999999, Color.WHITE, 0xFF666666, sp(11), dp(4));
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        barParams.width = (int) dp(24);
        addView(indexBar, barParams);

        indexBar.setOnTouchListener((v, event) -> {
            int index = indexBar.indexForY(event.getY());
            if (index < 0) {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN
                        && event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    hideOverlay();
                }
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    indexBar.setSelectedIndex(index);
                    scrollToLetter();
                    showOverlay(indexBar.getLetters().get(index));
                    return true;
                default:
                    hideOverlay();
                    return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    indexBar.selectByPosition(((LinearLayoutManager) lm).findFirstVisibleItemPosition());
                }
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
    }

    public void setStickyEnable(boolean enable) {
        this.stickyEnable = enable;
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * While the letter bar is touched, the letter is shown large in a circle of this colour in
     * the middle of the list.
     */
    public void setOverlayStyle_MaterialDesign(int color) {
        if (overlay == null) {
            overlay = new TextView(getContext());
            overlay.setTextColor(Color.WHITE);
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            overlay.setGravity(Gravity.CENTER);
            overlay.setVisibility(GONE);
            int size = (int) dp(64);
            addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        overlay.setBackground(circle);
    }

    private void showOverlay(String letter) {
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
    }

    private void hideOverlay() {
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }

    private void scrollToLetter() {
        int position = indexBar.getPositionOfSelectedLetter();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (position < 0 || lm == null) {
            return;
        }
        // The list position of the letter's title row is just before its first entry.
        int target = Math.max(0, position - 1);
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(target, 0);
        } else {
            lm.scrollToPosition(target);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.indexableAdapter = adapter;
        if (realAdapter == null) {
            realAdapter = new RealAdapter<T>();
        }
        realAdapter.setIndexableAdapter(adapter);
        realAdapter.setOnItemTitleClickListener(adapter.getTitleClickListener());
        realAdapter.setOnItemContentClickListener(adapter.getContentClickListener());
        realAdapter.setOnItemTitleLongClickListener(adapter.getTitleLongClickListener());
        realAdapter.setOnItemContentLongClickListener(adapter.getContentLongClickListener());
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(realAdapter);
        adapter.registerDataObserver(new DataObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    /**
     * Adds rows above the indexed list; the latest added header goes on top.
     */
    @SuppressWarnings("unchecked")
    public void addHeaderAdapter(IndexableHeaderAdapter adapter) {
        if (realAdapter == null) {
            realAdapter = new RealAdapter();
            recyclerView.setAdapter(realAdapter);
        }
        realAdapter.addHeaderAdapter(adapter);
        indexBar.updateEntities(true, realAdapter.getItems());
    }

    /**
     * Takes out the rows that addHeaderAdapter put in for this header.
     */
    @SuppressWarnings("unchecked")
    public void removeHeaderAdapter(IndexableHeaderAdapter adapter) {
        if (realAdapter == null) {
            return;
        }
        realAdapter.removeHeaderAdapter(adapter);
        indexBar.updateEntities(true, realAdapter.getItems());
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        if (indexableAdapter == null || realAdapter == null) {
            return;
        }
        List<IndexableEntity> items = indexableAdapter.getItems();
        ArrayList<EntityWrapper> content = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String field = entity.getFieldIndexBy();
                String sortKey = field == null ? "" : field.toUpperCase(Locale.US);
                entity.setFieldPinyinIndexBy(sortKey);
                EntityWrapper wrapper = new EntityWrapper();
                wrapper.setData(entity);
                wrapper.setPosition(i);
                wrapper.setSortKey(sortKey);
                wrapper.setIndexKey(letterOf(sortKey));
                wrapper.setGroupPosition(Integer.MAX_VALUE);
                content.add(wrapper);
            }
        }
        Collections.sort(content, new Comparator<EntityWrapper>() {
            @Override
            public int compare(EntityWrapper a, EntityWrapper b) {
                int byLetter = compareLetters(a.getIndexKey(), b.getIndexKey());
                if (byLetter != 0 || compareMode != MODE_ALL_LETTERS) {
                    return byLetter;
                }
                return a.getSortKey().compareTo(b.getSortKey());
            }
        });
        ArrayList<EntityWrapper> section = new ArrayList<>();
        String currentLetter = null;
        for (EntityWrapper wrapper : content) {
            String letter = wrapper.getIndexKey();
            if (!letter.equals(currentLetter)) {
                currentLetter = letter;
                EntityWrapper title = new EntityWrapper();
                title.setIndexKey(letter);
                title.setPinyinKey(letter);
                title.setGroupPosition(TITLE_GROUP);
                section.add(title);
            }
            section.add(wrapper);
        }
        realAdapter.setItems(section);
        indexBar.updateEntities(true, realAdapter.getItems());
        IndexableAdapter.IndexCallback callback = indexableAdapter.getIndexCallback();
        if (callback != null) {
            callback.onIndexResult(section);
        }
    }

    private static String letterOf(String key) {
        if (key == null || key.isEmpty()) {
            return OTHER_LETTER;
        }
        char c = key.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : OTHER_LETTER;
    }

    /** A to Z, then "#". */
    private static int compareLetters(String a, String b) {
        boolean aOther = OTHER_LETTER.equals(a);
        boolean bOther = OTHER_LETTER.equals(b);
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return a.compareTo(b);
    }
}
