/*
 * Builds and shows two dialogs for group-buy pages and checks an order's state to decide what
 * happens next. showLotteryDialog fetches a lottery model and, on success, shows a fixed-layout
 * dialog whose texts, image and buttons come from that model. checkOrderState asks the server
 * about an order and then either starts payment, opens a router URL, does nothing, or shows the
 * open-group dialog. The open-group dialog and the context it was built for are held in fields of
 * the single shared instance, so calls from different screens share that state.
 */
package com.melrovel.fu.activity.yqp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.StatisticsModel;
import com.melrovel.fu.model.yqp.LadderOrderCheckStateModel;
import com.melrovel.fu.model.yqp.YqpAttachLotteryModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.AbstractBYBaseDialog;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.WeakReference;

/**
 * 附属业务：
 * 我要开团弹窗 & 福利弹窗 & 订单状态检测
 */
public class YqpAttachBusinessUtil {
	/**
	 * Private so that the only instance is the one built by SingletonHolder.
	 */
	private YqpAttachBusinessUtil(){
	}

	/**
	 * Built by showOpenGroupDialog and cleared when dismissed. It is reused only while it is
	 * still showing for the same context.
	 */
	private Dialog dialog;
	/**
	 * Identity of the context the current dialog was built for; showOpenGroupDialog compares it
	 * with == to decide whether to rebuild.
	 */
	private Context dialogContext;

	/**
	 * The holder class is initialized on first call, so the instance is created lazily and once,
	 * under the JVM's class-initialization guarantee.
	 */
	public static YqpAttachBusinessUtil getInstance(){
		return SingletonHolder.instance;
	}

	/**
	 * groupCode is used as the router URL the button opens; checkOrderState passes the order
	 * check's routerUrl here.
	 */
	private void showOpenGroupDialog(Context context, String groupCode){
		// Rebuilds when there is no dialog, it is hidden, or the caller is a different context; a
		// repeated call from the same screen while the dialog shows reuses it.
		if(dialog == null || !dialog.isShowing() || dialogContext != context) {
			dialogContext = context;
			dialog = createOpenGroupDialog(context, "新用户福利团", "你是必要的老用户\n把参团机会留给新用户吧~", "我要开团", new View.OnClickListener() {
												  @Override
												  public void onClick(View v) {
													  // Reads the shared field at click time, which is the
													  // dialog currently held for display.
													  if(dialog != null) {
														  dialog.dismiss();
													  }
													  if(context instanceof Activity){
														  Utils.getRouterUtils().openUrl((Activity)context, groupCode);
													  }
													  // The tap is tracked even when the context is not an
													  // Activity and no route opens; the param source is
													  // passed only when the context implements
													  // IBiParamSource.
													  Utils.getBiUtils().getUbUtils().trackUb("yqp_Iwant.kt_button", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
												  }
											  });
			// These override the setCanceledOnTouchOutside(false) set inside
			// createOpenGroupDialog, because they run after it.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			// The identity check keeps a late dismiss of an older dialog from clearing a newer
			// one: if a dialog for screen A is replaced by one for screen B and A's dialog is
			// dismissed afterwards, the fields still hold B.
			dialog.setOnDismissListener(d -> {
				if(dialog == d) {
					dialog = null;
					dialogContext = null;
				}
			});
		}

		// Prevents calling show() again on a dialog that is already on screen.
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * A null activity is ignored and no request is sent.
	 */
	public void showLotteryDialog(FragmentActivity fragmentActivity, final StatisticsModel statisticsModel, final String lotteryType, String tabName, String ladOrderId, String groupCode){
		if(fragmentActivity != null){
			WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(fragmentActivity);
			loadLotteryAndShow(fragmentActivityWeakReference, statisticsModel, lotteryType, tabName, ladOrderId, groupCode);
		}
	}

	private void loadLotteryAndShow(WeakReference<FragmentActivity> fragmentActivityWeakReference, final StatisticsModel statisticsModel, final String lotteryType, String tabName, String ladOrderId, String groupCode){
		// An empty lotteryType stops here, so no request is made and nothing is shown.
		if(fragmentActivityWeakReference == null || fragmentActivityWeakReference.get() == null || TextUtils.isEmpty(lotteryType)){
			return;
		}
		final Context context = fragmentActivityWeakReference.get();
		// The cast holds because the reference is typed as FragmentActivity.
		final FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
		NetApi.getPrivilegeBag(new GsonCallback2<YqpAttachLotteryModel>(YqpAttachLotteryModel.class) {
			@Override
			public void onSuccess(YqpAttachLotteryModel yqpAttachLotteryModel) throws Exception {
				// A null model shows nothing.
				if(yqpAttachLotteryModel != null){
					BYCommonDialog dialog = BYCommonDialog.create(fragmentManager);
					dialog.setLayoutRes(R.layout.yqp_attach_lottery_dialog);
					dialog.setViewListener((view, customDialog) -> {
						bindLotteryView(context, statisticsModel, view, yqpAttachLotteryModel, lotteryType, customDialog);
					});
					dialog.setThemeStyle(R.style.TransparentDialog);
					dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
					// Width is 80% of the screen, truncated to int: a 1080-pixel screen gives 864.
					dialog.setWidth((int)(BYSystemHelper.getScreenWidth(context) * 0.8));
					dialog.setGravity(Gravity.CENTER);
					dialog.setDimAmount(0.6f);
					// Touching outside does not close it; only the close view or the jump button
					// dismiss it.
					dialog.setCancelOutside(false);
					dialog.setTag("yqp_attach_lottery");
					dialog.display();
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				// Failures are only logged under the "showLotteryDialog" tag; the user sees
				// nothing.
				if(byError != null && !TextUtils.isEmpty(byError.getMessage())){
					Utils.getLogUtils().logDebugWithTag("showLotteryDialog", byError.getMessage());
				}
			}
		}, lotteryType, tabName, ladOrderId, groupCode);
	}

	private void bindLotteryView(Context context, StatisticsModel statisticsModel, View view, YqpAttachLotteryModel yqpAttachLotteryModel, String lotteryType, AbstractBYBaseDialog dialog) {
		if(view == null || yqpAttachLotteryModel == null){
			return;
		}
		// Type "2" shrinks the content text to 12 sp before its text is set.
		if("2".equals(lotteryType)){
			TextView contentTextView = view.findViewById(R.id.lottery_content_tv);
			contentTextView.setTextSize(12);
		}
		setTextOrHide(view, R.id.lottery_content_tv, yqpAttachLotteryModel.getLotteryTitle());
		setTextOrHide(view, R.id.lottery_provider, yqpAttachLotteryModel.getManufacture());
		setTextOrHide(view, R.id.lottery_name, yqpAttachLotteryModel.getLotteryText());
		loadImage(view, R.id.lottery_img, yqpAttachLotteryModel.getLotteryImageUrl());
		// When the button text is empty the jump button is hidden, so the router link cannot be
		// reached.
		setTextOrHide(view, R.id.go_to_lottery_page_tv, yqpAttachLotteryModel.getJumpBtnText());
		// Ignored when ReClickHelper refuses the tap or the context is not an Activity; in that
		// case the dialog stays open.
		bindClickListener(view, R.id.go_to_lottery_page_tv, clickView -> {
			if (ReClickHelper.canClick() && context instanceof Activity) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Utils.getRouterUtils().openUrl((Activity) context, yqpAttachLotteryModel.getRouterUrl());
				reportPageClick(context, statisticsModel);
			}
		});
		bindClickListener(view, R.id.lottery_close, clickView -> {
			if (ReClickHelper.canClick()) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Nothing is tracked without a statistics model or when the context is not a
	 * PageSignPointActivity.
	 */
	public void reportPageClick(Context context, StatisticsModel statisticsModel) {
		if (statisticsModel == null) {
			return;
		}
		if (context instanceof PageSignPointActivity) {
			Utils.getBiUtils().getUbUtils().trackUb(statisticsModel.getPclk(), statisticsModel.getPclkp(), (PageSignPointActivity) context);
		}
	}

	private void loadImage(View view, @IdRes int id, String url){
		if(view != null){
			ImageView imageView = view.findViewById(id);
			if(imageView != null) {
				// The same default drawable is shown while loading, for an empty URL and on
				// failure; results are cached in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.base_bg_default_image)
						.showImageForEmptyUri(R.drawable.base_bg_default_image)
						.showImageOnFail(R.drawable.base_bg_default_image)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.displayer(new SimpleBitmapDisplayer())
						.build();
				ImageLoader.getInstance().displayImage(url, imageView, options);
			}
		}
	}

	/**
	 * A missing view id is skipped silently.
	 */
	private void bindClickListener(View view, @IdRes int id, View.OnClickListener listener){
		if(view != null){
			View clickView = view.findViewById(id);
			if(clickView != null){
				clickView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 检测订单状态，决定去支付、跳转或弹出开团弹窗。
	 * 请求期间通过loadingCallBack通知加载状态
	 */
	public void checkOrderState(Activity activity, String orderId, String lotteryOrderId, LoadingCallBack loadingCallBack){
		// When offline, a toast is shown and the method returns before onLoading is called, so the
		// callback never sees true.
		if(!BYNetworkHelper.isNetworkAvailable(BYApplication.getAppContext())){
			BYMyToast.makeShortToast(BYApplication.getAppContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
			return;
		}

		// Both onSuccess and onFail call onLoading(false), so the loading state is always cleared
		// once a response arrives.
		if(loadingCallBack != null){
			loadingCallBack.onLoading(true);
		}

		WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
		// orderId goes into the request and is also the order later sent to payment;
		// lotteryOrderId is passed as the trailing argument.
		NetApi.getOrderO5(orderId, new GsonCallback2<LadderOrderCheckStateModel>(LadderOrderCheckStateModel.class) {
			@Override
			public void onSuccess(LadderOrderCheckStateModel ladderOrderCheckState) throws Exception {
				if(loadingCallBack != null){
					loadingCallBack.onLoading(false);
				}
				if(activityWeakReference != null){
					Activity itemActivity = activityWeakReference.get();
					// A finished or collected activity gets no further action beyond clearing the
					// loading state.
					if(itemActivity != null && !itemActivity.isFinishing()){
						if(ladderOrderCheckState != null){
							// Checks run in order: isCanGoToPay "1" wins, then a non-empty
							// checkState, and only when checkState is empty does isNewCustomer
							// decide.
							if("1".equals(ladderOrderCheckState.isCanGoToPay)){
								goToPay(itemActivity, orderId);
							}else if(!TextUtils.isEmpty(ladderOrderCheckState.checkState)){
								int type;
								// "1000" and "1001" both open routerUrl; any other code leaves the
								// user where they are. For example, "1001" maps to type 1 and
								// opens the route.
								switch(ladderOrderCheckState.checkState){
									case "1000":
										type = 0;
										break;
									case "1001":
										type = 1;
										break;
									default:
										type = -1;
								}
								switch(type){
									case 0:
									case 1:{
										if(itemActivity instanceof Activity) {
											Utils.getRouterUtils().openUrl(itemActivity, ladderOrderCheckState.routerUrl);
										}
									}
									case -1:{
										// 不跳转
									}
								}
							}else{
								// isNewCustomer "1" goes to payment; anything else shows the
								// open-group dialog with the route.
								if("1".equals(ladderOrderCheckState.isNewCustomer)){
									goToPay(itemActivity, orderId);
								}else{
									// 弹窗
									showOpenGroupDialog(itemActivity, ladderOrderCheckState.routerUrl);
								}
							}
						}else{
							// A null model falls back to payment.
							goToPay(itemActivity, orderId);
						}
					}
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				if(loadingCallBack != null){
					loadingCallBack.onLoading(false);
				}
				if(!TextUtils.isEmpty(byError.getMessage())) {
					BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
				}
			}
		}, lotteryOrderId);
	}

	/**
	 * Does nothing when the context is not an Activity, orderId is empty, or no user is logged in.
	 */
	private void goToPay(Context context, String orderId){
		if(context instanceof Activity && BYStringHelper.isNotEmpty(orderId) && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
			BYPreparePayActivity.startPayActivity((Activity)context, orderId);
		}
	}

	/**
	 * 开团弹窗
	 */
	private static Dialog createOpenGroupDialog(@NonNull Context context, String title, @NonNull String content, String btn, @NonNull View.OnClickListener listener) {
		// Builds a new dialog on each call; the caller sets its dismiss and cancel behaviour.
		Dialog dialog = new Dialog(context, R.style.TransparentDialog);
		View view = View.inflate(context, R.layout.dialog_yqp_open_group, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		TextView tvTitle = view.findViewById(R.id.title);
		TextView tvContent = view.findViewById(R.id.content);
		TextView tvBtn = view.findViewById(R.id.btn);

		tvTitle.setText(title);
		tvContent.setText(content);
		tvBtn.setText(btn);
		tvBtn.setOnClickListener(listener);

		return dialog;
	}

	/**
	 * The text is set even when empty, then the view is hidden; a null parent or missing id does
	 * nothing.
	 */
	private void setTextOrHide(View parent, @IdRes int id, String content) {
		if(parent == null){
			return;
		}
		TextView textView = parent.findViewById(id);
		if(textView == null){
			return;
		}
		textView.setText(content);
		textView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Told true before the order request and false when it succeeds or fails.
	 */
	public interface LoadingCallBack{
		void onLoading(boolean isLoading);
	}

	private static class SingletonHolder{
		private static YqpAttachBusinessUtil instance = new YqpAttachBusinessUtil();
	}
}
