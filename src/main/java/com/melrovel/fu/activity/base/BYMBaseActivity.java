/*
 * Abstract base that sets layout_refresh_base and fills its header, content and footer
 * FrameLayouts at the end of onCreate. The views come from setMHeader, setMContent and setMFooter,
 * called in that order. Subclasses must implement setMContent; header and footer return null by
 * default, which leaves those containers empty. Because the hooks run inside super.onCreate, they
 * cannot use fields a subclass assigns afterwards.
 */
package com.melrovel.fu.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.fu.R;

/**
 * 类名：BYMBaseActivity
 * 描述：包含具体业务功能点的Activity或Fragment的class继承的基类
 **/
public abstract class BYMBaseActivity extends BYBaseActivity {
	
	/** 整个页面视图 */
	private FrameLayout mHeader,mContent,mFooter;
	/**
	 * Shared params: MATCH_PARENT width and WRAP_CONTENT height for all three sections.
	 */
	private FrameLayout.LayoutParams fl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_refresh_base);
		mHeader = (FrameLayout) findViewById(R.id.mHeader);
		mContent = (FrameLayout) findViewById(R.id.mContent);
		mFooter = (FrameLayout) findViewById(R.id.mFooter);
		initlizeView();	
	}
	
	/**设置header*/
	protected View setMHeader() {
		return null;
	}
	/**设置body*/
	protected abstract View setMContent();
	/**设置footer*/
	protected View setMFooter() {
		return null;
	}
	
	private void initlizeView() {
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		addmHeader();
		addmContent();
		addmFooter();
	}

	private void addmHeader() {
		View header = setMHeader();
		// A null view is skipped, so a section with no view stays empty.
		if(null != header) mHeader.addView(header,fl);
	}
	
	private void addmContent() {
		View content = setMContent();
		if(null != content) mContent.addView(content,fl);
	}
	
	private void addmFooter() {
		View header = setMFooter();
		if(null != header) mFooter.addView(header,fl);
	}
	
	
}
