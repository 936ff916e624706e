/*
 * Shows a full-screen dialog where the user writes a message to go with a forward, with a live
 * character count and Cancel and Ensure buttons. onCreate sets up the window, binds the views and
 * then attaches the listeners and input filters, in that order. Ensure passes the trimmed text to
 * an OnEnsureListener and leaves the dialog open. Subclasses inflate their own preview card into
 * cardContainer after calling super.onCreate. Every dismissal hides the keyboard and cancels all
 * network requests tagged with netTag.
 */
package com.melrovel.fu.business.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带输入框的转发对话框
 */
@NBSInstrumented
public class ForwardFriendDialog extends Dialog implements View.OnClickListener {

	/**
	 * Shared by every instance and by the strategies that post with it. Any dismiss() cancels
	 * every request carrying this tag, not just the one started from that dialog.
	 */
	public static String netTag = "netTag";

	private TextView cancelButton;
	private TextView ensureButton;
	private EditText editText;
	private TextView numTipView;

	private OnEnsureListener ensureListener;

	/**
	 * Filled by subclasses in their own onCreate, after super.onCreate has loaded the layout.
	 */
	protected FrameLayout cardContainer;

	/**
	 * Read once in initListeners to build the LengthFilter, but read again on every count update.
	 * A later setMaxLength therefore changes the "n/max" tip without changing the filter.
	 */
	private int maxLength = 500;

	public ForwardFriendDialog(Context context) {
		super(context, R.style.ThirdLibShareDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_friend_channel);
		// Fills the whole screen anchored at the top, with the decor view's default padding
		// removed.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
		getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
		// bindViews must run first, because initListeners dereferences the buttons, the edit text
		// and the tip view.
		bindViews();
		initListeners();
	}

	private void bindViews() {
		cancelButton = (TextView) findViewById(R.id.cancel);
		ensureButton = (TextView) findViewById(R.id.ensure);
		editText = (EditText) findViewById(R.id.edit);
		numTipView = (TextView) findViewById(R.id.num_tip);
		cardContainer = (FrameLayout) findViewById(R.id.flCardContainer);
	}

	private void initListeners() {
		cancelButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateCountTip();
			}
		});
		// Drops the whole inserted chunk when any character in it matches one of the pattern's
		// ranges. For example, pasting plain letters together with one matching character inserts
		// nothing. Returning null keeps the source unchanged.
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		// The emoji filter runs first, then LengthFilter caps the total at maxLength. With 498
		// characters and a limit of 500, pasting five characters keeps only the first two.
		editText.setFilters(new InputFilter[] {emojiFilter, new InputFilter.LengthFilter(maxLength)});
		// Sets the initial tip before any typing, for example "0/500".
		updateCountTip();
	}

	private void updateCountTip(){
		String text = editText.getText().toString();
		// Counts UTF-16 units, including spaces that are later trimmed from what onEnsure
		// receives.
		numTipView.setText(text.length() + "/" + maxLength);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		int id = view.getId();
		if (id == R.id.cancel) {
			dismiss();
		} else if (id == R.id.ensure) {
			// Ensure never dismisses. Without a listener the tap does nothing.
			if (ensureListener != null) {
				ensureListener.onEnsure(editText.getText().toString().trim());
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setOnEnsureListener(OnEnsureListener listener) {
	    this.ensureListener = listener;
    }

    /**
     * The dialog is created on its first show, so this must be called before then for the input
     * limit to match the count.
     */
    public void setMaxLength(int length){
	    this.maxLength = length;
    }

	public interface OnEnsureListener {
		void onEnsure(String content);
	}

	@Override
	public void dismiss() {
		// Hides the soft keyboard using the edit text's window token, cancels the tagged requests,
		// then closes the window.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		Net.cancelRequests(netTag);
		super.dismiss();
	}

}
