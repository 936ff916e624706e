/*
 * Shows a choice between template text and plain text, with a close button and a mask, and
 * forwards the choice to an OnActionListener. All four views share the one onClick, which
 * dispatches on the view id. When no listener is set, clicks do nothing.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChooseTextTypeView extends FrameLayout implements View.OnClickListener {
	private OnActionListener listener;
	private View maskView;
	private Button templateButton;
	private Button plainButton;
	private ImageView closeButton;
	
	public interface OnActionListener{
		public void onPlainClick();
		public void onTemplateClick();
		public void onClose();
	}
	
	public ChooseTextTypeView(@NonNull Context context) {
		super(context);
		init();
	}



	public ChooseTextTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChooseTextTypeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_choose_text_type, this, true);
		maskView = view.findViewById(R.id.transparentView);
		templateButton = (Button) view.findViewById(R.id.imgTextTemplate);
		plainButton = (Button) view.findViewById(R.id.imgTextPlain);
		closeButton = (ImageView) view.findViewById(R.id.btnClose);



		maskView.setOnClickListener(this);
		templateButton.setOnClickListener(this);
		plainButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The close button and the transparent mask both lead to onClose, so tapping the mask acts
		// like the close button.
		switch (v.getId()) {
		case R.id.btnClose:
		case R.id.transparentView:
			if(listener!=null){
				listener.onClose();
			}
			break;
		case R.id.imgTextTemplate:
			if(listener!=null){
				listener.onTemplateClick();
			}
			break;
		case R.id.imgTextPlain:
			if(listener!=null){
				listener.onPlainClick();
			}
			break;
		default:
			break;
		}
		// This is reached after every branch, including unknown ids, so each enter call gets its
		// matching exit.
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Only swaps the button backgrounds between the selector drawables and the disabled images.
	 * The buttons stay clickable and still reach onClick.
	 */
	public void setEnable(boolean enable){
		if(enable){
			templateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_template));
			plainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_plain));
		}
		else{
			templateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_wenzimoban_disable));
			plainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_wenzi_disable));
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null makes the choices do nothing.
	 */
	public void setOnTextTypeClickListener(OnActionListener listener){
		this.listener = listener;
	}
}
