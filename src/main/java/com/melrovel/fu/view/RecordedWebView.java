/*
 * A WebView that keeps its own back history. Each loadUrl pushes the previous current URL onto a
 * stack. goBack pops an entry and loads it, and canGoBack needs a non-empty stack. loadJs,
 * reloadCurrentUrl and goBack call the base loader directly, so they add no history entries.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.melrovel.fu.model.BYUrl;

import java.util.Stack;

/**
 * 
 * 增加历史记录功能的WebView
 *        
 * 1.通过页面跳转而打开的页面的后退功能
 * 2.通过js方法调用而打开的页面的后退功能
 *
 */
public class RecordedWebView extends WebView {

    public static final String TAG = "share";
    private Stack<BYUrl> backStack = new Stack<BYUrl>();
    /**
     * 当前url，不在栈中
     */
    private BYUrl mCurrentUrl;

    public RecordedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordedWebView(Context context) {
        super(context);
    }
    
    /**
     * 重写该方法以在栈中插入记录
     */
    @Override
    public void loadUrl(String url) {
        if(mCurrentUrl!=null) {
            backStack.push(mCurrentUrl);
        }
        super.loadUrl(url);
        mCurrentUrl = new BYUrl(url);
    }
    /**
     * 重新加载当前url页面
     */
    public void reloadCurrentUrl() {
        if(mCurrentUrl != null) super.loadUrl(mCurrentUrl.url);
    }
    /**
     * js方法调用时，不更新记录，也不插入新的记录
     */
    public void loadJs(String jsMethod) {
        super.loadUrl(jsMethod);
    }
    
    @Override
    public boolean canGoBack() {
        // Going back needs both a recorded entry and the WebView's own history.
        return backStack.isEmpty() ? false : super.canGoBack();
    }
    
    /**
     * 重写该方法以在调用成功后移除节点记录
     */
    @Override
    public void goBack() {
        try {
            // Popping an empty stack throws, and the catch below swallows it, so goBack then does
            // nothing. The base loadUrl is used so the entry being returned to is not pushed
            // again.
            BYUrl back = backStack.pop();
            // 此处移除节点记录
            super.loadUrl(back.url);
            mCurrentUrl = back;
        } catch (Exception e) {
            
        }
    }

    public BYUrl getCurrentUrl() {
        return mCurrentUrl;
    }
}
