/*
 * Shows a dialog where the user picks a lens material for the product in the host
 * ProductDetailActivity. onAttach takes the presenter and DegreePicker from the host, and
 * onCreateView binds the views. onActivityCreated then selects the first group, builds one button
 * per group and a list of that group's materials, and makes an initial load. Each group or
 * material choice calls presenter.loadMaterialData, and on success the chosen material is written
 * into the product data as GlassExtendInfo. The requesting flag and the presenter-set
 * requestSucceeded flag decide whether the add-to-cart and buy-now clicks go through.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.net.BYCallback;
import com.melrovel.base.net.BYError;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.base.BaseDialogFragment;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.GlassExtendInfo;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.fragment.iview.IGlassChooseView;
import com.melrovel.fu.model.DegreePicker;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.ui.FlowLayout;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Implements IGlassChooseView so the presenter can call back into this dialog; it is registered
 * with the presenter in onAttach and unregistered in onDetach.
 */
@NBSInstrumented
public class ChooseEyeGlassFragment extends BaseDialogFragment
	implements View.OnClickListener, AdapterView.OnItemClickListener, IGlassChooseView{
	private View transportView;
	private ScrollView scrollView;
	private TextView myDegreeText;
	private Button changeDegreeButton;
	private TableLayout degreesLayout;
	private TableRow cylRow,axisRow;
	private FlowLayout glassTypeLayout;
	private ListView glassListView;
	private TextView priceText, addToCartText, buyNowText;
	private TextView sphLeftText, sphRightText, pdText, cylLeftText, cylRightText, axisLeftText, axisRightText;
	private BYLoadingProgressBar loadingBar;

	/**
	 * Taken from the host activity in onAttach, so any host other than ProductDetailActivity fails
	 * there with a ClassCastException.
	 */
	private IProductDetailPresenter presenter;
	private DegreePicker degreePicker;
	/**
	 * Filled in onActivityCreated; selectGroup keeps selectedGroup equal to
	 * glassGroups.get(selectedGroupIndex).
	 */
	private List<DegreePicker.GlassGroup> glassGroups;
	private DegreePicker.GlassGroup selectedGroup;
	private int selectedGroupIndex;

	/**
	 * Written by the presenter through setGlassLoading and forced false when no group exists;
	 * while false, cart and buy clicks only show a toast.
	 */
	private boolean requestSucceeded;
	/**
	 * True while a loadMaterialData call is pending; every callback clears it, and while it is set
	 * cart and buy clicks are ignored.
	 */
	private boolean requesting = false;

	/**
	 * Created in setupAdapter during onActivityCreated and null before that, which is why
	 * selectGroup and notifyAdapterChanged check it.
	 */
	private Adapter glassAdapter;

	/**
	 * Shared by all group buttons; child index i equals the glassGroups index because
	 * addGlassTypeButtons adds buttons in list order.
	 */
	private View.OnClickListener glassTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			// When offline, the tap only shows a toast and both the highlight and the selected
			// group stay as they were.
			if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
				showGlassSelected(getString(R.string.net_err));
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			TextView textView = (TextView) view;
			for (int i = 0; i < glassTypeLayout.getChildCount(); i++) {
				TextView text = (TextView) glassTypeLayout.getChildAt(i);
				if (textView == text) {
					setButtonSelected(text, true);
					selectGlassType(i);
				} else {
					setButtonSelected(text, false);
				}
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * Builds one group button with a 64px fixed height, 20px side padding and centred text;
	 * addGlassTypeButtons passes selected=true only for index 0.
	 */
	private TextView createGroupView(DegreePicker.GlassGroup group, boolean selected) {
		TextView tx = new TextView(getActivity());
		ViewGroup.LayoutParams pa = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.size_64px));
		tx.setLayoutParams(pa);
		tx.setPadding(getResources().getDimensionPixelOffset(R.dimen.size_20px), 0, getResources().getDimensionPixelOffset(R.dimen.size_20px), 0);
		tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font28_2));
		tx.setGravity(Gravity.CENTER);
		setButtonSelected(tx, selected);
		tx.setText(group.groupName);
		return tx;
	}


	/**
	 * -1000 is treated as "no axis" and shown as 无; any other value is truncated to its absolute
	 * whole number, e.g. -90.5 gives "90".
	 */
	private String formatAxis(float value) {
		return value == -1000 ? "无" : String.format("%d", (int)Math.abs(value));
	}

	@Override
	public void showGlassSelected(String errString) {
		Toast.makeText(getActivity(), errString, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setGlassLoading(boolean loadingSucceed) {
		requestSucceeded = loadingSucceed;
	}

	@Override
	public void showGlassList() {
		loadingBar.setVisible(true);
	}

	@Override
	public void showGlassError() {
		loadingBar.setVisible(false);
	}

	@Override
	public void hideGlassList() {
		// Writes the product price with a ¥ prefix; setupContent calls this once to show the
		// initial price.
		priceText.setText("¥" + presenter.getProductData().getPrice());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the views are already bound. The group must be selected
		// before setupContent builds the adapter from selectedGroup, and the buttons must exist
		// before bindListeners attaches to them.
		super.onActivityCreated(savedInstanceState);
		glassGroups = degreePicker.getAvailialeGlassGroup();
		// With no groups, selectedGroup stays null, getSelectedGlass returns null and no initial
		// load is made.
		if (!glassGroups.isEmpty()) {
			selectGroup(0);
		} else {
			showGlassSelected("没有可用镜片");
			requestSucceeded = false;
		}
		setupContent();
		bindListeners();
		MaterialDataInfo glass = getSelectedGlass();
		// The initial load uses the first group's stored selectGlassIndex; a failure only clears
		// requesting and leaves the success flag to the presenter.
		if (glass != null) {
			requesting = true;
			presenter.loadMaterialData(glass, new BYCallback() {
				@Override
				public void onSuccess(Object bySuccess) throws Exception {
					updateGlassExtendInfo();
					requesting = false;
				}

				@Override
				public void onFail(BYError byFailure) throws Exception {
					requesting = false;
				}
			});
		}
	}

	@Override
	public void  onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 13 is the request code that the buy-now branch passes to startLoginForResult; a
			// result of 6003 hands off to the presenter through these two calls, in this order.
			case 13: // login request
				if (resultCode == 6003) {
					presenter.onViewDestroy();
					presenter.onViewPause();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置此 Fragment 关联的 Activity
	 * @param activity	必须是 ProductDetailActivity 对象
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Shares the host's presenter instead of creating one, so this dialog and the activity act
		// on the same product data.
		this.presenter = ((ProductDetailActivity)(activity)).presenter;
		this.degreePicker = presenter.getDegreePicker();

		presenter.attachGlassChooseView(this);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// The backdrop and the change-degree button both only dismiss the dialog.
		switch (view.getId()) {
		case R.id.fceg_view_transport:
		case R.id.fceg_btn_change_degree:
			closeDialog();
			break;
		case R.id.fceg_txt_add_shop_car:	// 加入购物车
			// Ignored while a load is pending, and blocked with a toast if the last load failed,
			// so the presenter never acts on a selection whose load has not finished or has
			// failed.
			if(requesting) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (!requestSucceeded) {
				showGlassSelected("抱歉，请求失败，请重新选择镜片~");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			// The add-to-cart action is handed to the presenter through onViewResume.
			presenter.onViewResume();
			break;
		case R.id.fceg_txt_buy_now:	// 立即购买
			if(requesting) { // 未请求完成，此时禁止提交
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (!requestSucceeded) {
				showGlassSelected("抱歉，请求失败，请重新选择镜片~");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			// Buy-now also needs a logged-in user; otherwise the login screen opens with request
			// code 13 and onActivityResult takes over.
			if(!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
				startLoginForResult(13);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			presenter.onViewPause();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the dialog adds the returned view itself.
		View layout = inflater.inflate(R.layout.fragment_choose_eye_glass, container, false);
		initWindow();
		bindViews(layout);
		return layout;
	}

	@Override
	public void onDetach() {
		// Unregisters so the presenter no longer calls into a detached fragment.
		presenter.attachGlassChooseView(null);

		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
			showGlassSelected(getString(R.string.net_err));
			NBSActionInstrumentation.onItemClickExit();
			return;
		}
		// The row position indexes selectedGroup.glasses directly, because the adapter lists that
		// group's glasses in order.
		MaterialDataInfo glass = selectedGroup.glasses.get(position);
		requesting = true;
		presenter.loadMaterialData(glass, new BYCallback() {
			@Override
			public void onSuccess(Object bySuccess) throws Exception {
				// selectGlassIndex changes only on success, so after a failed load the old row
				// stays highlighted; the refresh in onFail redraws it that way.
				selectedGroup.selectGlassIndex = position;
				updateGlassExtendInfo();
				notifyAdapterChanged();
				requesting = false;
			}

			@Override
			public void onFail(BYError byFailure) throws Exception {
				notifyAdapterChanged();
				requesting = false;
			}
		});
		NBSActionInstrumentation.onItemClickExit();
	}

	/**
	 * Keeps the index, the group and the adapter's group in step, but does not redraw; callers
	 * follow with notifyAdapterChanged. An index outside glassGroups throws
	 * IndexOutOfBoundsException.
	 */
	private void selectGroup(int index) {
		selectedGroupIndex = index;
		selectedGroup = glassGroups.get(selectedGroupIndex);
		if (glassAdapter != null) {
			glassAdapter.setGroup(selectedGroup);
		}
	}

	private void bindViews(View layout) {
		transportView = layout.findViewById(R.id.fceg_view_transport);
		scrollView = (ScrollView) layout.findViewById(R.id.fceg_scrollvi);
		myDegreeText = (TextView) layout.findViewById(R.id.fceg_txt_my_degree);
		changeDegreeButton = (Button) layout.findViewById(R.id.fceg_btn_change_degree);
		degreesLayout = (TableLayout) layout.findViewById(R.id.fceg_layout_degrees);
		cylRow = (TableRow)layout.findViewById(R.id.fceg_row_cyl);
		axisRow = (TableRow)layout.findViewById(R.id.fceg_row_axis);
		glassTypeLayout = (FlowLayout) layout.findViewById(R.id.fceg_layout_glass_type);
		glassListView = (ListView) layout.findViewById(R.id.fceg_lvi_glass_list);
		priceText = (TextView) layout.findViewById(R.id.fceg_txt_price);
		addToCartText = (TextView) layout.findViewById(R.id.fceg_txt_add_shop_car);
		buyNowText = (TextView) layout.findViewById(R.id.fceg_txt_buy_now);
		sphLeftText = (TextView) layout.findViewById(R.id.fceg_txt_sph_left);
		sphRightText = (TextView) layout.findViewById(R.id.fceg_txt_sph_right);
		pdText = (TextView) layout.findViewById(R.id.fceg_txt_pd);
		cylLeftText = (TextView) layout.findViewById(R.id.fceg_txt_cyl_left);
		cylRightText = (TextView) layout.findViewById(R.id.fceg_txt_cyl_right);
		axisLeftText = (TextView) layout.findViewById(R.id.fceg_txt_axis_left);
		axisRightText = (TextView) layout.findViewById(R.id.fceg_txt_axis_right);
		loadingBar = (BYLoadingProgressBar) layout.findViewById(R.id.fceg_loading);
	}

	/**
	 * Selected buttons get white text on the filled background, and unselected ones get dark text
	 * on the grey frame.
	 */
	private void setButtonSelected(TextView textView, boolean selected) {
		if (selected) {
            textView.setTextColor(getResources().getColor(R.color.white));
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_b768a5));
		} else {
			textView.setTextColor(getResources().getColor(R.color.color_333333));
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_cccccc_frame));
		}
	}

	/**
	 * Returns a format string, not display text: the caller fills %d with the absolute degree.
	 * Positive gives the 远视 form, negative the 近视 form and zero 平光, e.g. -2.5 gives 近视%d度, which
	 * updateDegreeTexts fills with 250.
	 */
	private String formatSphere(float value) {
		if (value == 0F) {
			return "平光";
		}
		return value > 0F ? "远视%d度" : "近视%d度";
	}

	/**
	 * Expects degrees already scaled by 100; zero or less shows 无, e.g. 75 gives 75度.
	 */
	private String formatCylinder(int value) {
		return value <= 0 ? "无" : String.format("%d度", value);
	}

	/**
	 * Switches optimistically: the list moves to group i before the load, and on failure both the
	 * button highlight and the group roll back to previousIndex. The click listener has already
	 * highlighted the tapped button, so the rollback has to restore it.
	 */
	private void selectGlassType(final int i) {
		final int previousIndex = selectedGroupIndex;
		selectGroup(i);

		notifyAdapterChanged();

		requesting = true;
		presenter.loadMaterialData(getSelectedGlass(), new BYCallback() {
			@Override
			public void onSuccess(Object bySuccess) throws Exception {
				updateGlassExtendInfo();
				requesting = false;
			}

			@Override
			public void onFail(BYError byFailure) throws Exception {
				updateGlassTypeButtons(previousIndex);
				selectGroup(previousIndex);
				notifyAdapterChanged();
				requesting = false;
			}
		});
	}

	private void updateGlassTypeButtons(int selectedIndex) {
		for (int j = 0; j < glassTypeLayout.getChildCount(); j++) {
			TextView tx = (TextView) glassTypeLayout.getChildAt(j);
			setButtonSelected(tx, selectedIndex == j);
		}
	}

	/**
	 * Null when no group is selected or the group has no glasses; otherwise it returns the group's
	 * own stored index, so each group keeps its choice when the user switches back.
	 */
	private MaterialDataInfo getSelectedGlass() {
		if (selectedGroup == null || selectedGroup.glasses.isEmpty()) {
			return null;
		}
		return selectedGroup.glasses.get(selectedGroup.selectGlassIndex);
	}

	private void startLoginForResult(int requestCode) {
		LoginActivity.startLoginFromFragment(this, requestCode);
	}

	/**
	 * Caches one row's views and its selected and unselected styling; one is created per inflated
	 * row and stored as the row's tag.
	 */
	static class Holder {
		public RelativeLayout root;
		public TextView titleText;
		public TextView msgText;
		public ImageView image;
		private Drawable selectedBackground;//Item背景选中
		private Drawable unselectedBackground;
		private int selectedTextColor;//文本选中颜色
		private int unselectedTextColor;
		public Holder(Context context) {
			selectedBackground = context.getResources().getDrawable(R.drawable.bg_button_b768a5_frame);
			unselectedBackground = context.getResources().getDrawable(R.drawable.bg_button_cccccc_frame);
			selectedTextColor = context.getResources().getColor(R.color.text_color_b768a5);
			unselectedTextColor = context.getResources().getColor(R.color.color_333333);
		}
		public void bindViews(View layout) {
			root = (RelativeLayout) layout.findViewById(R.id.icg_root);
			titleText = (TextView) layout.findViewById(R.id.icg_txt_title);
			msgText = (TextView) layout.findViewById(R.id.icg_txt_msg);
			image = (ImageView) layout.findViewById(R.id.icg_imgvi);
		}
		/**
		 * A selected row gets the framed accent background, accent title colour and a visible
		 * image; other rows hide the image with GONE so it takes no space.
		 */
		public void updateSelectionState(boolean selected) {
			if (selected) {
				root.setBackgroundDrawable(selectedBackground);
				titleText.setTextColor(selectedTextColor);
				image.setVisibility(View.VISIBLE);
			} else {
				root.setBackgroundDrawable(unselectedBackground);
				titleText.setTextColor(unselectedTextColor);
				image.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Lists the glasses of one group; the fragment swaps the group with setGroup and must then
	 * call notifyDataSetChanged.
	 */
	static class Adapter extends BaseAdapter {
		Context context;
		DegreePicker.GlassGroup group;
		/**
		 * Reassigned in every getView call, so it only ever holds the row currently being bound.
		 */
		Holder holder;
		public Adapter(Context context, DegreePicker.GlassGroup group) {
			this.context = context;
			this.group = group;
		}

		public MaterialDataInfo getGlass(int index) {
			return group.glasses.get(index);
		}

		public void setGroup(DegreePicker.GlassGroup group) {
			this.group = group;
		}

		@Override
		public int getCount() {
			// A null group, for example when no groups exist, gives an empty list instead of
			// throwing.
			if (group != null && !group.glasses.isEmpty()) {
				return group.glasses.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return getGlass(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_glass, parent, false);
				holder  = new Holder(context);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The highlight follows group.selectGlassIndex, so changing that index and notifying
			// is enough to move it.
			if (position == group.selectGlassIndex) {
				holder.updateSelectionState(true);
			} else {
				holder.updateSelectionState(false);
			}
			holder.titleText.setText(getGlass(position).material_name);
			holder.msgText.setText(getGlass(position).intro);
			return convertView;
		}
	}

	private void closeDialog() {
		dismiss();
	}

	private void notifyAdapterChanged() {
		// Does nothing before setupAdapter has run.
		if (glassAdapter != null) {
			glassAdapter.notifyDataSetChanged();
		}
	}

	private void updateGlassExtendInfo() {
		// Builds the extend info from the picker's degrees, labels it with the chosen material's
		// name and stores it on the presenter's product data; nothing is stored when no glass is
		// selected.
		GlassExtendInfo info = degreePicker.createGlassExtendInfo();
		MaterialDataInfo glass = getSelectedGlass();
		if (glass != null) {
			info.message = glass.material_name;
			presenter.getProductData().setGlassExtendInfo(info);
		}
	}

	/**
	 * Fills the dialog once, in this order: price, degree table or a plano label, group buttons,
	 * adapter, scroll reset and the top hint.
	 */
	private void setupContent() {
		glassTypeLayout.setHorMargin(getResources().getDimensionPixelOffset(R.dimen.size_20px));
		glassTypeLayout.setVerMargin(getResources().getDimensionPixelOffset(R.dimen.size_20px));
		hideGlassList();
		if (degreePicker.isNoDegree()) {
			myDegreeText.setText("我的度数：平光");
			degreesLayout.setVisibility(View.GONE);
		} else {
			myDegreeText.setText("我的度数：");
			degreesLayout.setVisibility(View.VISIBLE);
			updateDegreeTexts();
		}
		addGlassTypeButtons();
		setupAdapter();
		// Posted so the scroll to the top runs after the new content has been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
		// 在ScrollView顶部插入一行灰色文本
		TextView tx = new TextView(getActivity());
		tx.setTextSize(15);
		tx.setText("可向上滑动选择镜片");
		tx.setTextColor(getResources().getColor(R.color.color_666666));
		// Expects the ScrollView's only child to be a LinearLayout; inserting at index 0 puts the
		// hint above all other content.
		LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
		tx.setPadding(0, BYSystemHelper.dp2px(getActivity(), 5F), 0, 0);
		tx.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tx.setGravity(Gravity.CENTER);
		layout.addView(tx, 0);
	}

	private void updateDegreeTexts() {
		// -1000 marks a missing value and leaves that text as the layout set it. Sphere values are
		// multiplied by 100 and made absolute, e.g. -2.25 shows as 近视225度.
		if (degreePicker.getSPHleft() != -1000F) {
			sphLeftText.setText(String.format(formatSphere(degreePicker.getSPHleft()),
						(int)Math.abs(degreePicker.getSPHleft() * 100)));
		}
		if (degreePicker.getSPHRight() != -1000F) {
			sphRightText.setText(String.format(formatSphere(degreePicker.getSPHRight()),
						(int)Math.abs(degreePicker.getSPHRight() * 100)));
		}
		if (degreePicker.getPD() != -1000F) {
			pdText.setText(String.format("%d", degreePicker.getPD()));
		}
		// The cylinder and axis rows are hidden only when both cylinders are exactly zero;
		// otherwise the cylinders are scaled like the spheres and the axes go through formatAxis.
		if (degreePicker.getCYLeft() == 0F && degreePicker.getCYRight() == 0F) {
			cylRow.setVisibility(View.GONE);
			axisRow.setVisibility(View.GONE);
		} else {
			cylLeftText.setText(formatCylinder((int)Math.abs(degreePicker.getCYLeft() * 100)));
			cylRightText.setText(formatCylinder((int)Math.abs(degreePicker.getCYRight() * 100)));
			axisLeftText.setText(formatAxis(degreePicker.getAXISLeft()));
			axisRightText.setText(formatAxis(degreePicker.getAXISRight()));
		}
	}

	/**
	 * Must run after addGlassTypeButtons, because the group listener is attached only to buttons
	 * already in the layout.
	 */
	private void bindListeners() {
		transportView.setOnClickListener(this);
		changeDegreeButton.setOnClickListener(this);
		addToCartText.setOnClickListener(this);
		buyNowText.setOnClickListener(this);
		for (int i = 0; i < glassTypeLayout.getChildCount(); i++) {
			glassTypeLayout.getChildAt(i).setOnClickListener(glassTypeClickListener);
		}
		glassListView.setOnItemClickListener(this);
	}

	/**
	 * Adds one button per group in list order with the first highlighted, matching selectGroup(0)
	 * in onActivityCreated.
	 */
	private void addGlassTypeButtons() {
		for (int i = 0; i < glassGroups.size(); i++) {
			TextView view = createGroupView(glassGroups.get(i), i == 0);
			glassTypeLayout.addView(view);
		}
	}

	private void setupAdapter() {
		// Starts on the current group, which is null when no groups exist; getCount then reports
		// zero rows.
		glassAdapter = new Adapter(getActivity(), selectedGroup);
		glassListView.setAdapter(glassAdapter);
	}

}
