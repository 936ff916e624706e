/*
 * Shows a dialog where the shopper sets sphere, cylinder and axis for each eye plus pupil
 * distance. Every value is kept in a DegreePicker owned by the presenter, which is taken from the
 * host ProductDetailActivity in onAttach. That is why onAttach must run before onCreate, which
 * seeds the picker from the profile and frame. Tapping a pick view opens a DegreeChoosePopupWindow
 * with the supported values; the chosen value comes back through onDegreeChanged and all texts are
 * redrawn. OK validates the picker and asks the presenter to refresh the price, and the presenter
 * answers through the IDegreeChooseView methods, which either confirm or show the out-of-range
 * dialog.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OptometryIntroduceActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.base.BaseDialogFragment;
import com.melrovel.fu.fragment.iview.IDegreeChooseView;
import com.melrovel.fu.model.DegreePicker;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.DegreePickView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 选择矫正镜度数时弹出的框
 * */
@NBSInstrumented
public class ChooseGlassDegreeFragment extends BaseDialogFragment
								implements View.OnClickListener,
								DegreeChoosePopupWindow.OnDegreeChangedListener,
								IDegreeChooseView {

	/**
	 * Read from the host activity in onAttach; it also supplies the DegreePicker, so this dialog
	 * and the presenter share one set of values.
	 */
	private IProductDetailPresenter presenter; //MVP的Presenter
	private BYLoadingProgressBar loadingBar; //加载进度条
	//按钮、文本、视图
	private View rootView;
	/**
	 * A tap on this view dismisses the dialog without saving anything to the presenter.
	 */
	private View transportView;
	private DegreePickView leftDegreePick; 
	private DegreePickView rightDegreePick;
	private DegreePickView pupilDistancePick;
	private DegreePickView cylLeftPick;
	private DegreePickView cylRightPick;
	private DegreePickView axisLeftPick;
	private DegreePickView axisRightPick;
	/**
	 * The axis checks in validateDegreeInput run only while this layout is visible.
	 */
	private LinearLayout axisLayout;
	private Button writeDegreeButton;
	private TextView seeOptometryBillText;
	private TextView buyNoDegreeGlassText;
	private TextView okText;
	// 度数选择数据
	private DegreePicker degreePicker;
	// 度数选择的PopupWindow
	private DegreeChoosePopupWindow popupWindow;

	/**
	 * Only inflates and binds views here; texts and click listeners wait for onActivityCreated,
	 * once the picker has been seeded in onCreate.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_choose_glass_degrees,
				container, false);

		bindViews(rootView);

		initWindow();

		return rootView;
	}

	/**
	 * 绑定各种视图
	 * @param rootView
	 */
	private void bindViews(View rootView) {
		transportView = rootView.findViewById(R.id.fcgd_view_transport);
		leftDegreePick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_left);
		rightDegreePick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_right);
		pupilDistancePick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_pupil_distance);
		cylLeftPick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_CYL_left);
		cylRightPick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_CYL_right);
		axisLeftPick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_AXIS_left);
		axisRightPick = (DegreePickView) rootView
				.findViewById(R.id.fcgd_degree_pick_AXIS_right);
		writeDegreeButton = (Button) rootView
				.findViewById(R.id.fcgd_btn_write_degree);
		seeOptometryBillText = (TextView) rootView
				.findViewById(R.id.fcgd_txt_see_optometry_bill);
		buyNoDegreeGlassText = (TextView) rootView
				.findViewById(R.id.fcgd_txt_buy_no_degree_glass);
		okText = (TextView) rootView.findViewById(R.id.fcgd_txt_ok);
		axisLayout = (LinearLayout) rootView
				.findViewById(R.id.fcgd_layout_axis);
		loadingBar = (BYLoadingProgressBar) rootView
				.findViewById(R.id.fcgd_loading);
	}

	/**
	 * 显示PopupWindow
	 * @param degrees 度数List
	 * @param id @IdRes 点击的DegreePickView的id
	 * @param selected 选中的度数
	 */
	private void showPopupWindow(List<DegreePicker.Item> degrees, int id, float selected) {
		// A new popup is built on every tap and replaces the field, so onDismiss can close only
		// the most recent one. The id is handed back in onDegreeChanged to say which value
		// changed.
		popupWindow = new DegreeChoosePopupWindow(getActivity(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, id);
		popupWindow.setOnDegreeChangedListener(this);
		// Anchored to the dialog's root view, with the current value preselected.
		popupWindow.show(rootView, degrees, selected);
	}

	/**
	 * 绑定点击事件的监听
	 */
	private void bindClickListeners() {
		transportView.setOnClickListener(this);
		leftDegreePick.setOnClickListener(this);
		rightDegreePick.setOnClickListener(this);
		pupilDistancePick.setOnClickListener(this);
		cylLeftPick.setOnClickListener(this);
		cylRightPick.setOnClickListener(this);
		axisLeftPick.setOnClickListener(this);
		axisRightPick.setOnClickListener(this);
		seeOptometryBillText.setOnClickListener(this);
		buyNoDegreeGlassText.setOnClickListener(this);
		okText.setOnClickListener(this);
		writeDegreeButton.setOnClickListener(this);
	}

	/**
	 * 输入的多个度数不在范围内的Dialog提示
	 */
	private void showDegreeOutOfRangeDialog() {
		// The confirm button only closes the prompt. The recommend button closes this fragment and
		// asks the host activity to open its automatic recommendation, which assumes a
		// ProductDetailActivity host.
		Dialog dialog = BYPromptManager.createTitleConfirmCancelDialog(getActivity(),
				"很抱歉", "抱歉，您选择的度数超出最大范围，请选择其它镜框，或联系客服提供帮助",
				"确定", new BYPromptManager.OnPostiveButtonClickListener() {
					@Override
					public void onPositiveClick(Dialog dialog) {
					}
				}, "智能推荐", new BYPromptManager.OnNegitiveButtonClickListener() {
					@Override
					public void onNegativeClick(Dialog dialog) {
						dismiss();
						((ProductDetailActivity) getActivity()).openAutoRecommend();
					}
				});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 购买平光镜
	 * */
	private void buyPlainGlass() {
		// With a supported plain lens, the picker is switched to no degree before the presenter
		// confirms, so the confirmation sees the plain choice; otherwise only a toast is shown.
		if (degreePicker.hasAvailablePlainGlass()) {
			// 有支持的平光镜
			degreePicker.setNoDegree();
			proceedWithNoDegree();
		} else {
			showDegreeSelected("没有支持的平光镜片");
		}
	}

	/**
	 * 确认度数
	 */
	private void proceedWithNoDegree() {
		// Shared by the plain-glass path and by hideDegreeLoading once the picker reports an
		// available lens.
		presenter.confirmDegree();
	}

	/**
	 * 检测到左右度数都为0的时候就提示
	 */
	private boolean checkZeroDegree() {
		boolean hasZeroDegree = false;

		// Exact float comparison, and both eyes must be 0. For example, left 0 with right -1.5
		// passes. An unselected eye holds -1000, not 0, so it never triggers this prompt.
		if (degreePicker.getSPHleft() == 0f && degreePicker.getSPHRight() == 0f) {
			hasZeroDegree = true;
			showDegreeSelected("检测到您选择的度数为0,如需配置平光镜，请点击“购买平光”按钮");
		}

		return hasZeroDegree;
	}

	/**
	 * 跳转到查看验光单的介绍
	 * 
	 */
	private void openOptometryIntroduce() {
		OptometryIntroduceActivity.start(getActivity());
	}

	/**
	 * 验证度数选择是否合法
	 */
	private boolean validateDegreeInput() {

		// Checks run in a fixed order and stop at the first failure, each showing one toast: zero
		// sphere on both eyes, missing sphere, missing pupil distance, then missing axis. For
		// example, left -2.0 with right still -1000 gives the "please choose degree" toast and
		// false.
		boolean isValid = false;

		if (!checkZeroDegree()) {
			if (degreePicker.getSPHleft() != -1000
					&& degreePicker.getSPHRight() != -1000) {
				if (degreePicker.getPD() == -1000) {
					showDegreeSelected("请选择瞳距");
				} else {
					if (axisLayout.getVisibility() == View.VISIBLE) {
						// A non-zero cylinder needs an axis. With cylinder 0 the axis may stay at
						// -1000.
						if ((degreePicker.getCYLeft() != 0 && degreePicker
								.getAXISLeft() == -1000)
								|| (degreePicker.getCYRight() != 0 && degreePicker
										.getAXISRight() == -1000)) {
							showDegreeSelected("请选择轴位");
						} else {
							isValid = true;
						}
					} else {
						isValid = true;
					}
				}
			} else {
				showDegreeSelected("请选择度数");
			}
		}

		return isValid;
	}

	// 提交度数刷新价格
	private void submitDegree() {
		// The price result arrives later through hideDegreeLoading and the other IDegreeChooseView
		// callbacks, not as a return value.
		presenter.refreshPrice();
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the switch; no case returns early, so
		// the exit call is reached on every path.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.fcgd_btn_write_degree:
				confirmDegree();
				break;
			case R.id.fcgd_txt_see_optometry_bill:
				openOptometryIntroduce();
				break;
			case R.id.fcgd_view_transport:
				dismiss();
				break;
			case R.id.fcgd_txt_buy_no_degree_glass:
				// Buying a plain lens goes through the presenter, so it is blocked without a
				// network and a toast is shown instead.
				if (BYNetworkHelper.isNetworkAvailable(getActivity())) {
					buyPlainGlass();
				} else {
					showDegreeSelected(getString(R.string.net_err));
				}
				break;
			case R.id.fcgd_txt_ok:
				// Runs before validation, so the checks read the picker after its glass type has
				// been set.
				degreePicker.setGlassType();
				if (validateDegreeInput()) {

					if (BYNetworkHelper.isNetworkAvailable(getActivity())) {
						submitDegree();
					} else {
						showDegreeSelected(getString(R.string.net_err));
					}
				}
				break;
			case R.id.fcgd_degree_pick_AXIS_left:
				// Axis opens only for a non-zero cylinder; refreshDegreeTexts also disables the
				// view in that case.
				if (degreePicker.getCYLeft() != 0) {
					List<DegreePicker.Item> AXISLeftList = degreePicker.getSupportAXIS(true);
					showPopupWindow(AXISLeftList,
							R.id.fcgd_degree_pick_AXIS_left,
							degreePicker.getAXISLeft());
				}
				break;
			case R.id.fcgd_degree_pick_AXIS_right:
				if (degreePicker.getCYRight() != 0) {
					List<DegreePicker.Item> AXISRightList = degreePicker.getSupportAXIS(false);
					showPopupWindow(AXISRightList,
							R.id.fcgd_degree_pick_AXIS_right,
							degreePicker.getAXISRight());
				}
				break;
			case R.id.fcgd_degree_pick_CYL_left:
				List<DegreePicker.Item> CYLLeftList = degreePicker.getSupportCYL(true);
				showPopupWindow(CYLLeftList, R.id.fcgd_degree_pick_CYL_left,
						degreePicker.getCYLeft());
				break;
			case R.id.fcgd_degree_pick_CYL_right:
				List<DegreePicker.Item> CYLRightList = degreePicker.getSupportCYL(false);
				showPopupWindow(CYLRightList, R.id.fcgd_degree_pick_CYL_right,
						degreePicker.getCYRight());
				break;
			case R.id.fcgd_degree_pick_left:
				List<DegreePicker.Item> leftList = degreePicker.getSupportSPH(true);
				showPopupWindow(leftList, R.id.fcgd_degree_pick_left,
						degreePicker.getSPHleft());
				break;
			case R.id.fcgd_degree_pick_pupil_distance:
				List<DegreePicker.Item> PDList = degreePicker.getSupportPD();
				showPopupWindow(PDList, R.id.fcgd_degree_pick_pupil_distance,
						degreePicker.getPD());
				break;
			case R.id.fcgd_degree_pick_right:
				List<DegreePicker.Item> rightList = degreePicker.getSupportSPH(false);
				showPopupWindow(rightList, R.id.fcgd_degree_pick_right,
						degreePicker.getSPHRight());
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onDegreeChanged(float degree, int id) {
		// The id is the one given to the popup in showPopupWindow. Sphere changes re-run the zero
		// check at once, so the warning appears as soon as both eyes reach 0.
		switch (id) {
			case R.id.fcgd_degree_pick_left:
				degreePicker.setSPHleft(degree);
				checkZeroDegree();
				break;
			case R.id.fcgd_degree_pick_right:
				degreePicker.setSPHRight(degree);
				checkZeroDegree();
				break;
			case R.id.fcgd_degree_pick_pupil_distance:
				// Pupil distance is stored as an int and the fraction is dropped, so 62.5 becomes
				// 62.
				degreePicker.setPD((int) degree);
				break;
			case R.id.fcgd_degree_pick_CYL_left:
				degreePicker.setCYLeft(degree);
				break;
			case R.id.fcgd_degree_pick_CYL_right:
				degreePicker.setCYRight(degree);
				break;
			case R.id.fcgd_degree_pick_AXIS_left:
				degreePicker.setAXISLeft(degree);
				break;
			case R.id.fcgd_degree_pick_AXIS_right:
				degreePicker.setAXISRight(degree);
				break;
			default:
				break;
		}

		// Redraws every pick view after any change, which also re-enables or disables the axis
		// views when a cylinder crosses 0.
		refreshDegreeTexts();

	}

	/**
	 * 提示信息
	 * */
	@Override
	public void showDegreeSelected(String msg) {
		// The presenter may call this after the fragment has been detached; with no activity, the
		// toast is skipped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭弹框并交给商品详情页填写度数
	 * */
	public void confirmDegree() {
		// Triggered by the write-degree button: this dialog closes and the host activity opens its
		// own entry dialog.
		dismiss();
		if (getActivity() != null) {
			((ProductDetailActivity) getActivity()).showWriteDegreeDialog();
		}
	}

	@Override
	public void showDegreeLoading() {
		// Dismisses only while the fragment is added to an activity.
		if (isAdded()) {
			dismiss();
		}
	}

	@Override
	public void hideDegreeLoading() {
		// Called after a price refresh. If the picker has no lens for the chosen degrees, the
		// out-of-range dialog is shown; otherwise the degrees are confirmed through the presenter.
		if (!degreePicker.hasAvailableGlass()) {
			showDegreeOutOfRangeDialog();
		} else {
			proceedWithNoDegree();
		}
	}

	@Override
	public void showDegreeError() {
		loadingBar.setVisible(true);

	}

	@Override
	public void showDegreeEmpty() {
		loadingBar.setVisible(false);
	}

	/**
	 * Each view's label comes from createName, given the current value and a fixed second argument
	 * specific to that view.
	 */
	public void refreshDegreeTexts() {
		leftDegreePick.setText(DegreePicker.Item.createName(
				degreePicker.getSPHleft(), 1));
		rightDegreePick.setText(DegreePicker.Item.createName(
				degreePicker.getSPHRight(), -1));
		pupilDistancePick.setText(DegreePicker.Item.createName(
				degreePicker.getPD(), 0));
		cylLeftPick.setText(DegreePicker.Item.createName(
				degreePicker.getCYLeft(), 2));
		cylRightPick.setText(DegreePicker.Item.createName(
				degreePicker.getCYRight(), -2));
		axisLeftPick.setText(DegreePicker.Item.createName(
				degreePicker.getAXISLeft(), 3));
		axisRightPick.setText(DegreePicker.Item.createName(
				degreePicker.getAXISRight(), -3));
		// 柱镜为0时轴位不可选
        if (degreePicker.getCYLeft() == 0) {
            axisLeftPick.setEnable(false);
            axisLeftPick.setClickable(false);
        } else {
            axisLeftPick.setEnable(true);
            axisLeftPick.setClickable(true);
        }
        if (degreePicker.getCYRight() == 0) {
            axisRightPick.setEnable(false);
            axisRightPick.setClickable(false);
        } else {
            axisRightPick.setEnable(true);
            axisRightPick.setClickable(true);
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs both the views bound in onCreateView and the picker seeded in onCreate.
		refreshDegreeTexts();
		bindClickListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assumes the host is a ProductDetailActivity. The dialog registers itself so the
		// presenter's callbacks reach it.
		presenter = ((ProductDetailActivity) activity).presenter;
		presenter.attachDegreeChooseView(this);
		degreePicker = presenter.getDegreePicker();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame id is set before setDataByProfile, and any unsupported value resets every
		// degree, so the pickers start from supported values.
		degreePicker.setCurrentGlassFrameId(presenter.getProductData()
				.getCurrentGlassFrameId());
		degreePicker.setDataByProfile();
		// 如果当前度数不全被支持，那么重置所有度数。
		if (!degreePicker.isCurDegreeAllSupport()) {
			degreePicker.resetAllDegree();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closes an open popup so it does not remain on screen after the dialog is gone.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDismiss(dialog);
	}

}
