/*
 * Keeps one shared, rotating search hint for up to two views, one on the home page and one on the
 * category page. Server data comes in through notifyResult, and the watch methods attach a view
 * and show the current word at once. With two or more words and a positive interval, a Handler
 * runs a self-rescheduling task that advances one shared index and shows the same word in both
 * views. Empty data cancels that task and shows a fixed prompt. The helper also hands out the
 * search router URLs from the last bean, falling back to a fixed home-search URL.
 */
package com.melrovel.fu.domain.search;

import android.os.Handler;
import android.text.TextUtils;

import com.melrovel.fu.activity.search.view.SearchHintView;
import com.melrovel.utils.Utils;
import com.melrovel.widget.bwstring.BWStringUtil;

import java.util.ArrayList;

public class SearchHintHelper {
    private volatile static SearchHintHelper sInstance;

    private SearchHintHelper() {
    }

    public static SearchHintHelper getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (SearchHintHelper.class) {
                if (sInstance == null) {
                    sInstance = new SearchHintHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper and every tick runs there.
     */
    private Handler mHandler = new Handler();
    private String mDefaultMsg = "请输入要搜索的商品";
    /**
     * home page search control
     */
    private SearchHintView mHomeSearchHintView;
    /**
     * category page search control
     */
    private SearchHintView mCategorySearchHintView;
    private ArrayList<String> mWords;
    private HintWordBean mBean;
    /**
     * One index shared by both views, so the home and category hints always show the same word.
     */
    private int mCurrentIndex;
    private int mLoopInterval;
    /**
     * True while a chain of delayed posts is pending; it keeps a second chain from starting.
     */
    private boolean mLoopStart;

    private static final String URL_HOME_SEARCH = "melrovel://product/browse/search?isFromHome=true";

    /**
     * Replaces any earlier home view. With no words it shows the default prompt in both views and
     * stops the loop; otherwise it shows the word at the shared index and starts the loop if it is
     * not already running.
     */
    public void watchHomeSearchHintView(SearchHintView view) {
        mHomeSearchHintView = view;
        if (mWords == null || mWords.isEmpty()) {
            notifyDefault();
        } else {
            setCurrentIfNeeded(mHomeSearchHintView, mCurrentIndex);
            startLoopIfNeeded();
        }
    }

    public void watchCategorySearchHintView(SearchHintView view) {
        mCategorySearchHintView = view;
        if (mWords == null || mWords.isEmpty()) {
            notifyDefault();
        } else {
            setCurrentIfNeeded(mCategorySearchHintView, mCurrentIndex);
            startLoopIfNeeded();
        }
    }

    /**
     * The bean is stored even when it has no words, so the router URL getters still read it.
     */
    public void notifyResult(HintWordBean bean) {
        mBean = bean;
        if (bean == null || bean.words == null || bean.words.isEmpty()) {
            mWords = null;
            mCurrentIndex = 0;
            notifyDefault();
        } else {
            notifyReceiveData(bean);
        }
    }

    private void notifyReceiveData(HintWordBean bean) {
        // The interval is given in seconds: "2.5" gives 2500 ms. The cast truncates, so "0.0009"
        // gives 0 and no loop starts.
        mLoopInterval = (int) (BWStringUtil.parseDouble(bean.wordsChangeSec) * 1000.0);
        // keep the current position only when the same words keep looping
        mCurrentIndex = bean.words.equals(mWords) && (mLoopInterval > 0) ? mCurrentIndex : 0;
        mWords = bean.words;
        setCurrentIfNeeded(mHomeSearchHintView, mCurrentIndex);
        setCurrentIfNeeded(mCategorySearchHintView, mCurrentIndex);
        // The pending tick is cancelled first, so a new interval takes effect at once instead of
        // after the old delay.
        restartLoop();
    }

    public String getCurrentContent() {
        if (mWords == null || mWords.isEmpty()) {
            return null;
        }
        // The modulo maps any index into the list: index 5 with 3 words gives the word at position
        // 2.
        return mWords.get(mCurrentIndex % mWords.size());
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached, so hidden
     * pages are not animated.
     */
    private boolean isShowing() {
        return (mHomeSearchHintView != null && mHomeSearchHintView.isShown()) || (mCategorySearchHintView != null && mCategorySearchHintView.isShown());
    }

    private void notifyDefault() {
        cancelLoop();
        if (mHomeSearchHintView != null) {
            mHomeSearchHintView.setCurrent(mDefaultMsg);
        }
        if (mCategorySearchHintView != null) {
            mCategorySearchHintView.setCurrent(mDefaultMsg);
        }
    }

    private void restartLoop() {
        cancelLoop();
        startLoopIfNeeded();
    }

    private void setCurrentIfNeeded(SearchHintView view, int index) {
        if (view != null && mWords != null && mWords.size() != 0) {
            view.setCurrent(mWords.get(index % mWords.size()));
        }
    }

    /**
     * A single word or a non-positive interval leaves a static hint and no posts.
     */
    private void startLoopIfNeeded() {
        if (mLoopStart) {
            return;
        }
        if (mWords != null && mWords.size() > 1 && mLoopInterval > 0) {
            mLoopStart = true;
            arrangeNextLoop();
        }
    }

    private void cancelLoop() {
        // Passing null removes every pending runnable and message on this Handler, which only the
        // loop uses.
        mHandler.removeCallbacksAndMessages(null);
        mLoopStart = false;
    }

    /**
     * The chain stops, clearing mLoopStart, once both views are null or the words are gone, so a
     * later watch call can start it again.
     */
    private void arrangeNextLoop() {
        if (mHomeSearchHintView == null && mCategorySearchHintView == null) {
            mLoopStart = false;
            return;
        }
        if (mWords == null || mWords.isEmpty()) {
            mLoopStart = false;
            return;
        }
        mHandler.postDelayed(() -> {
            // The next tick is scheduled before any work, so the chain keeps running while the
            // views are hidden and resumes once one is shown. Ticks that run while hidden do not
            // move the index.
            arrangeNextLoop();
            if (!isShowing()) {
                return;
            }
            if (mWords == null || mWords.isEmpty()) {
                return;
            }
            // Advances and wraps the index: at 2 with 3 words, ++ gives 3 and 3 % 3 gives 0, so
            // both views go back to the first word. Storing the wrapped value keeps the counter
            // inside the list size.
            int index = (++mCurrentIndex) % mWords.size();
            animateNextIfNeeded(mHomeSearchHintView, index);
            animateNextIfNeeded(mCategorySearchHintView, index);
            mCurrentIndex = index;
        }, mLoopInterval);
    }

    /**
     * Ticks call showHint, whereas attaching a view or receiving new data calls setCurrent.
     */
    private void animateNextIfNeeded(SearchHintView view, int index) {
        if (view == null || mWords == null || mWords.size() == 0) {
            return;
        }
        view.showHint(mWords.get(index % mWords.size()));
    }

    public String getHomeSearchRouterUrl() {
        if (mBean == null || TextUtils.isEmpty(mBean.homeSearchRouterUrl)) {
            return URL_HOME_SEARCH;
        }
        String url = mBean.homeSearchRouterUrl;
        // isFromHome=true is appended only when the URL does not already contain isFromHome, so a
        // value sent by the server is kept and never doubled.
        if (!url.contains("isFromHome")) {
            url = Utils.getRouterUtils().appendQueryParam(url, "isFromHome", "true");
        }
        return url;
    }

    public String getCategorySearchRouterUrl() {
        // Uses the same home-search fallback as getHomeSearchRouterUrl when the category URL is
        // blank, and the same isFromHome handling.
        if (mBean == null || TextUtils.isEmpty(mBean.categorySearchRouterUrl)) {
            return URL_HOME_SEARCH;
        }
        String url = mBean.categorySearchRouterUrl;
        if (!url.contains("isFromHome")) {
            url = Utils.getRouterUtils().appendQueryParam(url, "isFromHome", "true");
        }
        return url;
    }
}
