/*
 * RecyclerView adapter base holding a SlideAdapterImpl whose clickable ids come from the
 * subclass's getClickableIds; none of the helper's methods are exposed.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

import androidx.recyclerview.widget.RecyclerView;

/** 
 * 该类为RecyclerView适配器
 */
public abstract class SlideRecyclerViewBaseAdapter<T extends ISlide> extends RecyclerView.Adapter {
	private SlideAdapterImpl helper = new SlideAdapterImpl() {
		@Override
		public int[] getClickableIds() {
			return SlideRecyclerViewBaseAdapter.this.getClickableIds();
		}
	};
	public  abstract int[] getClickableIds();

}
