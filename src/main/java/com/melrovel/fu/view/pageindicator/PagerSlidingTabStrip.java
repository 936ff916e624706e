package com.melrovel.fu.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与ViewPager联动的横向滑动标签栏：标签文字取自适配器的getPageTitle，选中标签下画指示条，
 * 标签超出宽度时可横向滑动，并通过OnShowShadeListener告知两侧是否还有未显示的标签。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(View tab, int position);
    }

    /**
     * 两侧阴影：左侧表示左边还有标签，右侧表示右边还有标签
     */
    public interface OnShowShadeListener {
        void showLeftShade();

        void showRightShade();

        void showBothShades();

        void hideBothShades();

        void hideLeftShade();

        void hideRightShade();
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener onTabClickListener;
    private OnShowShadeListener onShowShadeListener;

    private int tabCount;
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int textColor = 0xFF666666;
    private int textSelectColor = 0xFF333333;
    private float tabTextSize = 14;
    private float tabTextSelectSize;
    private boolean selectBoldEnable;
    private int maxEms;

    private int indicatorColor = 0xFF333333;
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorPadding;
    private int tabPaddingLeftRight;

    private int gravityStyle = Gravity.NO_GRAVITY;
    private boolean fromOrderList;
    private boolean recommandMid;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPaddingLeftRight = (int) (12 * density + 0.5f);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnShowShadeListener(OnShowShadeListener listener) {
        this.onShowShadeListener = listener;
    }

    /**
     * 按适配器重建所有标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToChild(currentPosition, 0);
                updateShades();
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        if (maxEms > 0) {
            tab.setMaxEms(maxEms);
            tab.setEllipsize(TextUtils.TruncateAt.END);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(v, position);
                }
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // 订单列表等固定标签：各标签平分宽度；靠左/居中时标签按内容宽度排列
        if (fromOrderList || gravityStyle == Gravity.NO_GRAVITY) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setLayoutParams(tabLayoutParams());
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == selectedPosition;
                tab.setTextColor(selected ? textSelectColor : textColor);
                float size = selected && tabTextSelectSize > 0 ? tabTextSelectSize : tabTextSize;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                tab.setTypeface(null, selected && selectBoldEnable ? Typeface.BOLD : Typeface.NORMAL);
                if (maxEms > 0) {
                    tab.setMaxEms(maxEms);
                    tab.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }

    /**
     * 把position处的标签设为选中样式
     */
    public void updateSelectedTab(int position) {
        selectedPosition = position;
        updateTabStyles();
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        int newScrollX = child.getLeft() + offset;
        if (recommandMid) {
            // 推荐中间页：选中标签滚到中间
            newScrollX -= (getWidth() - child.getWidth()) / 2;
        } else if (position > 0 || offset > 0) {
            newScrollX -= tabPaddingLeftRight;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    private void updateShades() {
        if (onShowShadeListener == null) {
            return;
        }
        boolean canLeft = canScrollHorizontally(-1);
        boolean canRight = canScrollHorizontally(1);
        if (canLeft && canRight) {
            onShowShadeListener.showBothShades();
        } else if (!canLeft && !canRight) {
            onShowShadeListener.hideBothShades();
        } else if (canLeft) {
            onShowShadeListener.showLeftShade();
            onShowShadeListener.hideRightShade();
        } else {
            onShowShadeListener.hideLeftShade();
            onShowShadeListener.showRightShade();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        if (indicatorWidth > 0) {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - indicatorWidth / 2f;
            lineRight = center + indicatorWidth / 2f;
        } else {
            lineLeft += indicatorPadding;
            lineRight -= indicatorPadding;
        }
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelectedTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTabTextSize(float sp) {
        this.tabTextSize = sp;
        updateTabStyles();
    }

    public void setTabTextSelectSize(float sp) {
        this.tabTextSelectSize = sp;
        updateTabStyles();
    }

    public void setSelectBoldEnable(boolean enable) {
        this.selectBoldEnable = enable;
        updateTabStyles();
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /**
     * 指示条固定宽度（像素），大于0时居中于标签，忽略indicatorPadding
     */
    public void setIndicatorWidth(int indicatorWidthPx) {
        this.indicatorWidth = indicatorWidthPx;
        invalidate();
    }

    /**
     * 指示条两端相对标签左右边缘的缩进（像素）
     */
    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    /**
     * Gravity.LEFT等：标签按内容宽度排列并按此对齐；未设置时标签平分宽度
     */
    public void setGravityStyle(int gravity) {
        this.gravityStyle = gravity;
        tabsContainer.setGravity(gravity);
        updateTabStyles();
    }

    public void setFromOrderList(boolean fromOrderList) {
        this.fromOrderList = fromOrderList;
        updateTabStyles();
    }

    public void setRecommandMid(boolean recommandMid) {
        this.recommandMid = recommandMid;
    }
}
