/*
 * Bottom panel that hosts four editing pages in a pager under the tab strip from
 * BottomPreinstallTextOperationTitileView. setData must be called before any page appears: it
 * fills a shared PreinstallTextOperationBean with the player, part and position, and creates the
 * pager adapter once. That adapter builds pages lazily through getFragment, which hands the bean
 * to the first two. Tab taps switch pages through onTitleItemClick, and the OK button reports to
 * OnBottomPreinstallTextOperationClickListener. show and hide slide the panel by 146dp over 300
 * ms, and font calls are forwarded to the text page once it exists.
 */
package com.melrovel.design.view.textoperation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrovel.design.R;
import com.melrovel.design.designedit.fragment.TextOperationBaseFragment;
import com.melrovel.design.designedit.fragment.TextOperationColorFragment;
import com.melrovel.design.designedit.fragment.TextOperationMoreFragment;
import com.melrovel.design.designedit.fragment.TextOperationTextFragment;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.module.PreinstallTextOperationBean;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.view.PreventSwitchAbleViewPager;
import com.valrovel.skindesigner.aeSDPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 底部弹窗
 *
 */
public class BottomPreinstallTextOperationView extends FrameLayout implements BottomPreinstallTextOperationTitileView.OnTitleItemClickListener {

    private BottomPreinstallTextOperationTitileView titleView;
    private Button confirmButton;
    private PreventSwitchAbleViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Created on the first setData and then reused, so fragments that already hold it see later
     * changes to its fields.
     */
    private PreinstallTextOperationBean bean;

    private OnBottomPreinstallTextOperationClickListener clickListener;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private TextOperationBaseFragment baseFragment;
    private TextOperationColorFragment colorFragment;
    private TextOperationTextFragment textFragment;
    private TextOperationMoreFragment moreFragment;

    /**
     * Last font list given to setFontList, kept so the text page can be filled when it is created
     * later.
     */
    private List<TextFontBean> fontList = new ArrayList<>();

    public BottomPreinstallTextOperationView(Context context) {
        this(context, null);
    }

    public BottomPreinstallTextOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPreinstallTextOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Called from the adapter's getItem. Each page is cached in a field so reset, refreshFragments
     * and the font methods reach the same instance. Pages 0 and 1 get the current bean each time.
     * Page 2, on first creation, gets the stored font list with a reload. Positions above 3 give
     * an empty Fragment, which the adapter's count of 4 never asks for.
     */
    private Fragment getFragment(int position) {
        switch (position) {
            case 0:
                if (baseFragment == null) {
                    baseFragment = TextOperationBaseFragment.newInstance();
                }
                baseFragment.loadPreinstall(bean);
                return baseFragment;
            case 1:
                if (colorFragment == null) {
                    colorFragment = TextOperationColorFragment.newInstance();
                }
                colorFragment.loadPreinstall(bean);
                return colorFragment;
            case 2:
                if (textFragment == null) {
                    textFragment = TextOperationTextFragment.newInstance();
                    setFontList(fontList,true);
                }
                return textFragment;
            case 3:
                if (moreFragment == null) {
                    moreFragment = TextOperationMoreFragment.newInstance();
                }
                return moreFragment;
                default:
                    return new Fragment();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_preinstall_text_operation, this, true);
        // Moves this panel to the top of its parent's child order, so it draws over its siblings.
        bringToFront();
        titleView = findViewById(R.id.titleView);
        // The OK button belongs to the title view; bindListeners below replaces the title view's
        // own click listener on it.
        confirmButton = titleView.okButton;
        viewPager = findViewById(R.id.viewpager);
        bindListeners();
        initViewPager();
    }

    /**
     * Only pages that already exist get the bean here; pages made later receive it in getFragment.
     */
    private void refreshFragments() {
        if (baseFragment != null) {
            baseFragment.loadPreinstall(bean);
        }
        if (colorFragment != null) {
            colorFragment.loadPreinstall(bean);
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener((v)  -> {
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
        });
    }

    private void initViewPager() {
        titleView.setOnTitleItemClickListener(this);
        viewPager.setScrollLocked(true);
        // With a limit of 4 and only 4 pages, every page the pager creates stays alive while
        // switching tabs, so the cached fragments keep their state.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Returns the base and color pages to their defaults and the tabs and pager to the first page;
     * pages not yet created are skipped.
     */
    public void reset() {
        if (baseFragment != null) {
            baseFragment.reset();
        }
        if (colorFragment != null) {
            colorFragment.reset();
        }
        if (titleView != null) {
            titleView.setSelectedTitleItem(0);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void setData(FragmentManager fm,aeSDPlayer aeSDPlayer, PartBean partBean, int currentPosition) {
        if (bean == null) {
            bean = new PreinstallTextOperationBean();
        }
        bean.aeSDPlayer = aeSDPlayer;
        bean.partBean = partBean;
        bean.currentPartPosition = currentPosition;
        refreshFragments();
        // The adapter is bound to the FragmentManager from the first call; later calls reuse it,
        // and a different manager passed later is not used.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(fm) {
                @Override
                public Fragment getItem(int position) {
                    return getFragment(position);
                }

                @Override
                public int getCount() {
                    return 4;
                }
            };
        }
        viewPager.setAdapter(pagerAdapter);
        // Checks the tab for whichever page the pager is on, for example page 2 after the adapter
        // is set again, instead of forcing tab 0.
        titleView.setSelectedTitleItem(viewPager.getCurrentItem());
    }

    public void show() {
        // isShown is true only if this view and all of its ancestors are visible, so a panel
        // inside a hidden parent is still animated in.
        if (isShown()) {
            return;
        }
        startShowAnimation();
        setVisibility(VISIBLE);
    }

    public void startShowAnimation() {
        if (showAnimator == null) {
            // Slides from 146dp below its resting place up to 0; the animator is built once and
            // then reused.
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", BYSystemHelper.dp2px(getContext(), 146), 0);
            showAnimator.setDuration(300);
        }
        if (showAnimator.isRunning()) {
            return;
        }
        showAnimator.start();
    }

    public void hide() {
        if (!isShown()) {
            return;
        }
        startHideAnimation();
        // GONE is set both here after 300 ms and in the hide animator's end callback; either one
        // alone hides the panel once the slide ends.
        postDelayed(() ->
                setVisibility(GONE), 300);
    }

    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 stands for no pager, and setSelectedTitleItem ignores it.
        return -1;
    }

    public void startHideAnimation() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, BYSystemHelper.dp2px(getContext(), 146));
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
        }
        if (hideAnimator.isRunning()) {
            return;
        }
        hideAnimator.start();
    }


    @Override
    public void onTitleItemClick(View v, int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops a running slide once the view is detached; a cancelled animator still calls
        // onAnimationEnd, so a cancelled hide still sets GONE.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
    }

    /**
     * Stores the list even before the text page exists, so getFragment can pass it on later;
     * needReload goes to the page unchanged.
     */
    public void setFontList(List<TextFontBean> fontList,boolean needReload) {
        this.fontList = fontList;
        if (textFragment != null) {
            textFragment.updateFonts(fontList,needReload);
        }
    }

    public void setSelectFontId(String fontId){
        if (textFragment!=null){
            textFragment.selectFont(fontId);
        }
    }

    public void selectFontItem(int position){
        if (textFragment!=null){
            textFragment.selectFontIndex(position);
        }
    }

    public void setmOnBottomPreinstallTextOperationClickListener(OnBottomPreinstallTextOperationClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnBottomPreinstallTextOperationClickListener {
        void onConfirmClick();
    }
}
