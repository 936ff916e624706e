/*
 * Base ListView adapter that hands sliding-row work to a SlideAdapterImpl, whose clickable ids
 * come from the subclass's getClickableIds.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/** 
 * 该类为AbsListView适配类
 */
public abstract class SlideBaseAdapter<T extends ISlide> extends BaseAdapter {

	private SlideAdapterImpl helper = new SlideAdapterImpl() {
		@Override
		public int[] getClickableIds() {
			return SlideBaseAdapter.this.getClickableIds();
		}
	};
	public  abstract int[] getClickableIds();

	public void bindSlide(View view) {
		helper.bindSlide(view);
	}

	public void toggleSlide(View view) {
		helper.toggleSlide(view);
	}

	public void setSlidePosition(View view, int pos) {
		helper.setSlidePosition(view, pos);
	}

	public void setListener(OnClickSlideItemListener listener){
		helper.setListener(listener);
	}

	public void closeAll() {
		helper.closeAll();
	}

	/**
	 * Installs a scroll listener that does nothing; a listener set later on the same list replaces
	 * it.
	 */
	public void bindListView(ListView listView){
		if(listView!=null){
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		}
	}

}
