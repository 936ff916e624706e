/*
 * Static helpers that put up the app's prompts: a no-network toast, a loading spinner, one- and
 * two-button confirm dialogs, and a prompt that opens the phone dialer. Two static fields hold
 * shared state. One is the single spinner that the show and close methods manage; the other is the
 * last dialog put up by showConfirmDialog. The create methods only build and return a dialog, and
 * the caller must show it. When a button is clicked, the dialog is dismissed and then the caller's
 * listener runs, except in showConfirmDialog, where the listener runs first.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.ui.dialog.IosDialog;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * @describe: 已废弃工具类
 */
@Deprecated
public class BYPromptManager {
	
	/**
	 * Holds only the dialog from the latest showConfirmDialog call; each call replaces it. Its
	 * click handler acts on the dialog it was made with.
	 */
	private static Dialog dialog;
	
	/**
	 * The only spinner tracked here. showProgressDialog replaces it, and closeProgressDialog
	 * dismisses it and sets it back to null.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Called from the negative button after the dialog has already been dismissed, so the dialog
	 * passed in is no longer showing.
	 */
	public interface OnNegitiveButtonClickListener {
		public void onNegativeClick(Dialog dialog);
	}
	
	/**
	 * Called from the positive button after the dialog has already been dismissed.
	 */
	public interface OnPostiveButtonClickListener {
		public void onPositiveClick(Dialog dialog);
	}

	
	/**
	 * Used by the single-button dialogs. In showConfirmDialog it runs before the dismiss, so there
	 * the dialog is still showing.
	 */
	public static interface OnButtonClickListener {
        public void onButtonClick(Dialog dialog);
    }
	

	/**
	 * 提示当前没有网络
	 */
	public static void showNoNetWork(Context context) {
		android.widget.Toast.makeText(context, R.string.net_error_check_msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * showConfirmDialog弹出的对话框是否正在显示
	 */
	public static boolean isConfirmDialogShowing() {
		// Reflects only the dialog from the most recent showConfirmDialog call; dialogs returned
		// by the create methods are never stored here.
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Does nothing when no spinner is tracked. Setting the field to null means a second call, or
	 * the close inside showProgressDialog, skips the dismiss.
	 */
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			BYLogHelper.logInfoTag("", "closeProgressDialog");
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * For spinners built by createProgressDialog, which are not held in the static field and so
	 * are not reached by closeProgressDialog.
	 */
	public static void dismissProgressDialog(ProgressDialog avloadingDialog) {
		if (avloadingDialog != null) {avloadingDialog.dismiss();}
	}
	
//	动画的progress dialog
	public static ProgressDialog  createProgressDialog(Context context, String msg) {
		// The spinner is returned without being shown or tracked; the caller owns it, shows it,
		// and later passes it to dismissProgressDialog.
		ProgressDialog avloadingDialog=new ProgressDialog(context, 5);
		avloadingDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.anim_progress_rotate));
		avloadingDialog.setMessage(msg);
		avloadingDialog.setCanceledOnTouchOutside(false);
		return avloadingDialog;
	}
	
	
	public static void showProgressDialog(Context context, String title, String msg) {
		// Closes any earlier tracked spinner before the field is overwritten; otherwise it would
		// stay on screen with nothing left to dismiss it.
		closeProgressDialog();
		BYLogHelper.logInfoTag("", "showProgressDialog");
		progressDialog = new ProgressDialog(context, 5);
		
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.anim_progress_rotate));
		progressDialog.setIcon(R.drawable.logor);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	/**
	 * 
	 * @param msg
	 * @param posBtnListener 确定按钮callback
	 * @param negBtnListener 取消按钮callback
	 */
	public static Dialog createConfirmCancelDialog(Context context, String msg, OnPostiveButtonClickListener posBtnListener,
															OnNegitiveButtonClickListener negBtnListener) {
		// msg is passed into the title slot and the message slot gets null, so the text appears in
		// tv_title, tv_msg is hidden, and both buttons fall back to the confirm and cancel labels.
		return createTitleConfirmCancelDialog(context, msg, null, null, posBtnListener, null, negBtnListener);
	}
	
	public static Dialog createTitleConfirmCancelDialog(Context context, String title, String msg, String posBtnTitle,final OnPostiveButtonClickListener posBtnListener, 
														String negBtnTitle, final OnNegitiveButtonClickListener negBtnListener) {
		// Each call builds a new local dialog. The click handlers capture this one, so the static
		// field is neither read nor changed.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View mView = View.inflate(context, R.layout.dialog_confirm_cancel_with_title, null);
		
		TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title);
		TextView tvMsg = (TextView) mView.findViewById(R.id.tv_msg);
		Button btnPositive = (Button)mView.findViewById(R.id.btn_positive);
		Button btnNegative = (Button)mView.findViewById(R.id.btn_negative);
		
		// A title or message that isNotEmpty rejects is set to GONE rather than left blank, so the
		// layout closes the gap.
		if (BYStringHelper.isNotEmpty(title)) {
			tvTitle.setText(title);
		}else{
			tvTitle.setVisibility(View.GONE);
		}
		
		if (BYStringHelper.isNotEmpty(msg)) {
			tvMsg.setText(msg);
		}else{
			tvMsg.setVisibility(View.GONE);
		}
		
		// A button label that isNotEmpty rejects falls back to the confirm or cancel string
		// resource.
		if (BYStringHelper.isNotEmpty(posBtnTitle)) {
			btnPositive.setText(posBtnTitle);
		}else{
			btnPositive.setText(context.getResources().getString(R.string.confirm));
		}
		
		if (BYStringHelper.isNotEmpty(negBtnTitle)) {
			btnNegative.setText(negBtnTitle);
		}else{
			btnNegative.setText(context.getResources().getString(R.string.cancel));
		}
		
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);
		// Dismisses first and then notifies the listener, so a listener that shows another dialog
		// does so after this one has closed.
		btnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null) {
					dialog.dismiss();
				}
				if (posBtnListener != null) {
					posBtnListener.onPositiveClick(dialog);
				}
			}
		});
		
		btnNegative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null) {
					dialog.dismiss();
				}
				if (negBtnListener != null) {
					negBtnListener.onNegativeClick(dialog);
				}
			}
		});
		
		// Sets the window to 70% of the screen width; for a 1080 px screen, (int)(1080*0.7) = 756.
		// The cast requires an Activity context, and any other Context throws ClassCastException
		// here.
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		lp.width=(int) (BYSystemHelper.getScreenWidth((Activity)context)*0.7);
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * Single-button form of the dialog above, with the same hide-if-empty, default-label and
	 * 70%-width rules.
	 */
	public static Dialog createTitleConfirmDialog(Context context, String title, String msg, String btnTitle, final OnButtonClickListener btnListener) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View mView = View.inflate(context, R.layout.dialog_confirm_with_title, null);
		
		TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title);
		TextView tvMsg = (TextView) mView.findViewById(R.id.tv_msg);
		Button btnConfirm = (Button)mView.findViewById(R.id.btn_confirm);
		
		if (BYStringHelper.isNotEmpty(title)) {
			tvTitle.setText(title);
		}else{
			tvTitle.setVisibility(View.GONE);
		}
		
		if (BYStringHelper.isNotEmpty(msg)) {
			tvMsg.setText(msg);
		}else{
			tvMsg.setVisibility(View.GONE);
		}
		
		if (BYStringHelper.isNotEmpty(btnTitle)) {
			btnConfirm.setText(btnTitle);
		}else{
			btnConfirm.setText(context.getResources().getString(R.string.confirm));
		}
		
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);
		btnConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null) {
					dialog.dismiss();
				}
				if (btnListener != null) {
					btnListener.onButtonClick(dialog);
				}
			}
		});
		
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		lp.width=(int) (BYSystemHelper.getScreenWidth((Activity)context)*0.7);
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	// 只关闭弹出的dialog
	public static void showConfirmDialog(Context context, String titleText, String button1Text, OnButtonClickListener l){
	    // Builds and shows the dialog immediately, and records it as the current confirm dialog.
	    View mView = View.inflate(context, R.layout.layout_confirm_dialog_view, null);
	    
	    TextView tvDiscount = (TextView) mView.findViewById(R.id.tv_title);
	    Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm); 
	    
	    tvDiscount.setText(titleText);
	    // isNotBlank also treats a whitespace-only label as missing, which the create methods
	    // above, using isNotEmpty, do not.
	    if (StringUtils.isNotBlank(button1Text)) {
	        btnConfirm.setText(button1Text);
        } else {
            btnConfirm.setText(context.getResources().getString(R.string.confirm));
        }

        // The click handler uses this local reference, so it dismisses its own dialog even after a
        // later call has replaced the static field.
        final Dialog shown = new Dialog(context, R.style.CustomDialog);
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (l != null) {
                    l.onButtonClick(shown);
                }
                shown.dismiss();

            }
        });

        BYLogHelper.logInfoDefault("showConfirmDialog");
		// Stored before show() so that isConfirmDialogShowing reports this dialog as soon as it
		// appears.
		dialog = shown;
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);//点击空白处不消失
		dialog.show();
	}
	
			
	// 只关闭弹出的dialog
	public static void showConfirmDialog(Context context, String titleText, OnButtonClickListener listener){
	    // Passing a null label gives the default confirm text.
	    showConfirmDialog(context, titleText, null, listener);
	}
	
	/**
	 * Unlike showConfirmDialog, this returns an unshown dialog that is not stored in the static
	 * field, and it sets no window width, so the style's layout applies.
	 */
	public static Dialog createConfirmDialog(Context context, String titleText, String button1Text, final OnButtonClickListener l){
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
	    View mView = View.inflate(context, R.layout.layout_confirm_dialog_view, null);
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);
	    
	    TextView tvDiscount = (TextView) mView.findViewById(R.id.tv_title);
	    Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm); 
	    
	    tvDiscount.setText(titleText);
	    if (StringUtils.isNotBlank(button1Text)) {
	        btnConfirm.setText(button1Text);
        } else {
            btnConfirm.setText(context.getResources().getString(R.string.confirm));
        }

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (l != null) {
                    l.onButtonClick(dialog);
                }
            }
        });
		return dialog;
	}
	
	/**
	 * Same construction as createTitleConfirmCancelDialog, but inflates a different layout. The
	 * cast to Activity below applies here too.
	 */
	public static Dialog createLeftCancelRightConfirmDialog(Context context, String title, String msg, String posBtnTitle,final OnPostiveButtonClickListener posBtnListener,
														String negBtnTitle, final OnNegitiveButtonClickListener negBtnListener) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		
		View mView = View.inflate(context, R.layout.dialog_confirm_left_cancel_right_with_title, null);
		
		TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title);
		TextView tvMsg = (TextView) mView.findViewById(R.id.tv_msg);
		Button btnPositive = (Button)mView.findViewById(R.id.btn_positive);
		Button btnNegative = (Button)mView.findViewById(R.id.btn_negative);
		
		if (BYStringHelper.isNotEmpty(title)) {
			tvTitle.setText(title);
		}else{
			tvTitle.setVisibility(View.GONE);
		}
		
		if (BYStringHelper.isNotEmpty(msg)) {
			tvMsg.setText(msg);
		}else{
			tvMsg.setVisibility(View.GONE);
		}
		
		if (BYStringHelper.isNotEmpty(posBtnTitle)) {
			btnPositive.setText(posBtnTitle);
		}else{
			btnPositive.setText(context.getResources().getString(R.string.confirm));
		}
		
		if (BYStringHelper.isNotEmpty(negBtnTitle)) {
			btnNegative.setText(negBtnTitle);
		}else{
			btnNegative.setText(context.getResources().getString(R.string.cancel));
		}
		
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);
		btnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null) {
					dialog.dismiss();
				}
				if (posBtnListener != null) {
					posBtnListener.onPositiveClick(dialog);
				}
			}
		});
				
		btnNegative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null) {
					dialog.dismiss();
				}
				if (negBtnListener != null) {
					negBtnListener.onNegativeClick(dialog);
				}
			}
		});
		
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		lp.width=(int) (BYSystemHelper.getScreenWidth((Activity)context)*0.7);
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	public static void showDialDialog(Context context, final String tel) {
	    // Returns silently for a non-Activity context or a finishing Activity, so no dialog is
	    // attached to a window that is going away.
	    if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
	    	return;
		}
		
		IosDialog dialog = new IosDialog(context);
		dialog.setTitle("是否拨打电话\n"+tel);
		dialog.setLeftButton("取消",v->dialog.dismiss());
		dialog.setRightButton("确定",v->{
			dialog.dismiss();
			// With an empty number, the confirm button only closes the prompt.
			if (TextUtils.isEmpty(tel)) {
	    		return;
			}
			
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// Failures to start it are logged and go no further.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + tel);
			intent.setData(data);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Utils.getLogUtils().logError("showDialDialog ActivityNotFoundException");
			} catch (SecurityException e) {
				Utils.getLogUtils().logError("showDialDialog SecurityException");
			}
		});
		
		dialog.show();
		
	}
}
