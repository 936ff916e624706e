/*
 * Shows a horizontal row of text template thumbnails above a mask and a bottom bar with cancel and
 * OK buttons. It reports template picks, confirm, cancel and mask touches to an OnActionListener.
 * setData copies the templates into templateList, which the adapter reads directly as its own
 * list, so refreshAdapter creates the adapter only once and afterwards just notifies it. The
 * adapter keeps one selected position, which is cleared on cancel, on OK and when the view becomes
 * GONE.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.design.model.TextBean;
import com.melrovel.fu.design.view.BottomActionBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ChooseTextTemplateView extends FrameLayout {

	/**
	 * Set this through setOnActionListener before the first show, setData or refreshAdapter. The
	 * adapter copies this reference when it is created and never reads it again, so a later change
	 * does not reach template clicks.
	 */
	private OnActionListener actionListener;
	private RecyclerView recyclerView;
	private BottomActionBar bottomActionBar;
	private View maskView;

	/**
	 * This list is never replaced, only cleared and refilled, because the adapter holds this same
	 * list instance.
	 */
	private List<TextBean.Templates> templateList = new ArrayList<>();

	private MyAdapter adapter;

	public ChooseTextTemplateView(@NonNull Context context) {
		super(context);
		init();
	}


	public ChooseTextTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChooseTextTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_text_template, this, true);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerTemplate);
		bottomActionBar = (BottomActionBar) view.findViewById(R.id.bottomActionBar);
		maskView = view.findViewById(R.id.transparentView);

		recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

		bottomActionBar.setMessage("选择文字模板");

		bindListeners();
	}

	private void bindListeners() {
		bottomActionBar.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Clears the selection before calling back, so reopening the list starts with
				// nothing highlighted.
				clearSelection();
				if(actionListener!=null){
					actionListener.onCancel();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		bottomActionBar.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				clearSelection();
				if(actionListener!=null){
					actionListener.onConfirm();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		maskView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(actionListener!=null){
					actionListener.onMaskTouched();
				}
				// Returning false leaves the touch unconsumed, so the mask's own touch handling
				// still runs.
				return false;
			}
		});
	}

	public void show(){
		setVisibility(VISIBLE);
		refreshAdapter();
	}

	/**
	 * The first call creates the adapter, which also picks up the current listener; later calls
	 * rebind every row.
	 */
	public void refreshAdapter(){
		if(adapter==null){
			adapter = new MyAdapter(this);
			recyclerView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	public void clearSelection(){
		if(adapter!=null){
			adapter.clearSelection();
		}	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding with GONE drops the selection, while INVISIBLE keeps it.
		if(visibility==GONE){
			clearSelection();
		}
	}

	static class MyAdapter extends RecyclerView.Adapter{
		ChooseTextTemplateView owner;
		List<TextBean.Templates> templates;
		/**
		 * A value of -1 means no row is selected.
		 */
		int selectedPosition=-1;

		OnActionListener listener;

		public MyAdapter(ChooseTextTemplateView owner){
			this.owner = owner;

			templates = owner.templateList;
			listener = owner.actionListener;

		}

		public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_template, parent, false);
			MyViewHolder holder = new MyViewHolder(root);
			return holder;
		}

		public void clearSelection(){
			selectedPosition = -1;
			notifyDataSetChanged();
		}

		/**
		 * Rebuilds the click listener on every bind, so the captured position always matches the
		 * row's latest binding.
		 */
		public void bindItemViewHolder(final MyViewHolder holder, final int position){
			holder.bindTemplate(templates.get(position));
			holder.setSelectedState(position==selectedPosition);

			holder.layoutFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Tapping the already selected row does nothing and sends no callback. The
					// exit hook is still called on this path, so enter and exit calls stay paired.
					if(position==selectedPosition){
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					// Moves the highlight before the callback, and notifyDataSetChanged redraws
					// every row so the old row loses its highlight.
					selectedPosition = position;
					notifyDataSetChanged();

					if(listener!=null){
						listener.onTemplateSelected(templates.get(position));
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		@Override
		public int getItemCount() {
			return templates==null ? 0 : templates.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

			bindItemViewHolder((MyViewHolder) holder, i);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

			return createItemViewHolder(viewGroup, i);
		}

		class MyViewHolder extends RecyclerView.ViewHolder{
			FrameLayout layoutFrame;
			ImageView thumbView;

			TextBean.Templates template;

			public MyViewHolder(View itemView) {
				super(itemView);
				layoutFrame = (FrameLayout) itemView.findViewById(R.id.layoutFrame);
				thumbView = (ImageView) itemView.findViewById(R.id.img);
			}

			public void bindTemplate(TextBean.Templates template){
				this.template = template;

				ImageLoaderUtil.displayDefaultImage(this.template.thumb, thumbView);
			}

			public void setSelectedState(boolean selected){
				layoutFrame.setSelected(selected);
			}
		}
	}

	public void setData(List<TextBean.Templates> list){
		// A null list keeps the current templates but still refreshes the adapter.
		if(list != null){
			templateList.clear();
			templateList.addAll(list);
		}
		refreshAdapter();
	}

	public void setOnActionListener(OnActionListener listener){
		actionListener = listener;
	}

	public interface OnActionListener{
		public void onTemplateSelected(TextBean.Templates template);
		public void onConfirm();
		public void onCancel();
		public void onMaskTouched();
	}
}
