/*
 * Coordinates sliding rows for an adapter. bindSlide registers a state listener on each ISlide
 * view and attaches click handlers to the ids from getClickableIds. The listener's callbacks
 * maintain the slides list of registered rows. That list lets opening one row close the others and
 * lets closeAll shut every row. Taps are forwarded to the OnClickSlideItemListener given to
 * setListener, which stays null until set.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlideAdapterImpl<T extends ISlide> {
	OnClickSlideItemListener listener;

	// 由子类提供可点击的控件id
	public int[] getClickableIds() {
		throw null;
	}
	List<ISlide> slides = new ArrayList<ISlide>();
	public void bindSlide(View view) {

		if (view instanceof ISlide) {
			final ISlide slide = (ISlide) view;
			slide.setOnSlideStateListener(new SlideStateListener() {

				@Override
				public void onSlideClicked(ISlide view, View v) {
				    if (listener != null) {
                        listener.onDeleteClick(view, v, view.getPostion());
                        listener.onItemClick(view, v, view.getPostion());
                    }
				}

				@Override
				public void onSlideOpened(ISlide view) {
					closeOthers(view);
				}

				@Override
				public void onSlideCloseAll(ISlide view) {
					closeAll();
				}

				@Override
				public void onSlideRegistered(ISlide view) {
					// The contains check keeps a row that registers twice from appearing twice in
					// slides.
					if (!slides.contains(view)) {
						slides.add(view);
					}
				}

				@Override
				public void onSlideRemoved(ISlide view) {
					slides.remove(view);
				}

				
			});
			//设置删除点击事件
			if(getClickableIds()!=null&&getClickableIds().length>0){
				for (int i = 0; i < getClickableIds().length; i++) {
					// Each clickable id gets its own listener holding this row, so the position it
					// reports is read from the row at tap time.
					view.findViewById(getClickableIds()[i]).setOnClickListener(new MyClickListener(slide));
				}
			}

		}
	}
	@NBSInstrumented
	class MyClickListener implements View.OnClickListener{
		ISlide slide;
		public MyClickListener(ISlide slide) {
			this.slide = slide;
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if(listener!=null){
				listener.onDeleteClick(slide,v,slide.getPostion());
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	}


	/**
	 * Closes every row first; an open row therefore ends up closed, while a closed one is then
	 * opened with animation.
	 */
	public void toggleSlide(View view) {
		if (view instanceof ISlide) {
			ISlide slide = (ISlide) view;
			if (slide.isOpen()) {
				this.closeAll();
			} else {
				this.closeAll();
				slide.open(true);

			}
		}
	}

	/**
	 * Binding a row to a new position also closes all rows, so no row is shown slid open from its
	 * earlier position.
	 */
	public void setSlidePosition(View view, int pos) {
		if (view instanceof ISlide) {
			ISlide slide = (ISlide) view;
			slide.setPostion(pos);
			this.closeAll();
		}
	}

	public void closeAll() {
		try {
			Iterator<ISlide> iterator = slides.iterator();
			while (iterator.hasNext()) {
				ISlide slide = iterator.next();
				slide.close(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void closeOthers(ISlide slide) {
		try {
			Iterator<ISlide> iterator = slides.iterator();
			while (iterator.hasNext()) {
				ISlide temp = iterator.next();
				if (!temp.equals(slide)) {
					temp.close(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(OnClickSlideItemListener listener){
		this.listener=listener;
	}
}
