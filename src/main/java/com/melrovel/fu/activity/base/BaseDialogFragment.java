/*
 * Base dialog fragment that can drop the title and make the window background transparent. Once
 * the dialog starts, its window is sized to the full screen width and the parent's full height.
 * The create, start and pause overrides report the concrete subclass name to the NBS tracing hooks
 * before handing off to the superclass.
 */
package com.melrovel.fu.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class BaseDialogFragment extends DialogFragment {

	/**
	 * Must run before the dialog's content is set, because Window.requestFeature throws once
	 * content exists. getDialog() must also be non-null here.
	 */
	protected void initWindow() {
    	final Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(BaseDialogFragment.this.getClass().getName());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(BaseDialogFragment.this.getClass().getName(),BaseDialogFragment.this.isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(BaseDialogFragment.this.getClass().getName());
		super.onStart();
		//解决弹框宽度过宽常见方法
		getDialog().getWindow().setLayout(BYSystemHelper.getScreenWidth(getActivity()),
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

}
