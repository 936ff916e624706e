/*
 * A LoadMoreXListView that can add two tagged, empty header views and, through reflection, set
 * ListView's private divider height to -headMargin or 0 as those headers are added or attached.
 * addViewInLayout reacts to a child inserted at index 0, and attachViewToParent to one attached at
 * index -1. The child's tag picks the value. setHeadMargin only stores the margin, which takes
 * effect at the next such add or attach.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class MarginLoadMoreXListView extends LoadMoreXListView {
	private FrameLayout flowDownView;//下拉撑起item值
	private View flowUpView;//上推回缩item值
    private boolean marginHeaderEnable;//是否启用边距
    /**
     * Used unchanged as a divider height, so it is in pixels. 0 makes both branches write 0.
     */
    private int headMargin = 0;
	public MarginLoadMoreXListView(Context context) {
		super(context);
		initView(context);
	}

    public MarginLoadMoreXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
    }

    public MarginLoadMoreXListView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
		initView(context);
    }

	/**
	 * The "flowDown" and "flowUp" tags are how the layout hooks below recognise these two headers.
	 */
	private void initView(Context context){
		flowDownView = new FrameLayout(context);
		flowDownView.setTag("flowDown");
		flowUpView = new View(context);
		flowUpView.setTag("flowUp");
	}

    /**
     * 通过反射修改ListView的mDividerHeight
     */
    private void setListPadding(int paddingAfter){
        // Walks up from this class until it reaches a superclass whose simple name is "ListView".
        // If none is found the walk ends at Object and the method returns without changing
        // anything.
        Class superClass = MarginLoadMoreXListView.class;
        while (superClass.getSuperclass()!=null){  //若父类不为空，则获取父类的class对象
            superClass = superClass.getSuperclass();
            if("ListView".equals(superClass.getSimpleName())){
                break;
            }
        }
        if(superClass==null || !"ListView".equals(superClass.getSimpleName())){
            return;
        }
        Class topSuperClass = superClass;
        Field field;
        try {
            // Reflection failures are only printed, leaving the divider height as it was.
            field = topSuperClass.getDeclaredField("mDividerHeight");
            field.setAccessible(true);
            int i = (int) field.get(this);
            // A negative divider height pulls each following row up. For example, with headMargin
            // 30 the value written is -30, so rows sit 30px closer together.
            field.set(this,paddingAfter);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		// A child inserted at the top with tag "flowUp" sets the divider to -headMargin; any other
		// child inserted at index 0 resets it to 0.
		if(index == 0){
			if(child != null && child.getTag() != null && "flowUp".equals(child.getTag().toString())){//上推-》添加回缩item
				setListPadding(-headMargin);
			}else {//下拉-》恢复
				setListPadding(0);
			}
		}
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}
	@Override
	protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params){
		super.attachViewToParent(child,index,params);
		// The reverse mapping of addViewInLayout: an attach at index -1 with tag "flowDown" sets
		// -headMargin, and any other child at -1 resets it to 0.
		if(index == -1){//手动调用-》不会setTop问题
			if(child != null && child.getTag() != null && "flowDown".equals(child.getTag().toString())){//下拉-》添加边距
				setListPadding(-headMargin);
			}else{//上推-》恢复
				setListPadding(0);
			}
		}
	}


    public boolean getMarginHeaderEnable() {
        return marginHeaderEnable;
    }

	public void setHeadMargin(int headMargin){
		this.headMargin = headMargin;
	}

    /**
     * Enabling adds flowDownView and then flowUpView as headers; disabling removes both.
     */
    public void setMarginHeaderEnable(boolean marginHeaderEnable) {
        this.marginHeaderEnable = marginHeaderEnable;
		if(marginHeaderEnable){
            addHeaderView(flowDownView);
            addHeaderView(flowUpView);
        }else{
            removeHeaderView(flowDownView);
            removeHeaderView(flowUpView);
        }
    }

}
