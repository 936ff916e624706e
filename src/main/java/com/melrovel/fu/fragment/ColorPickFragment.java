/*
 * Shows a dialog with a circular picker of material images grouped into up to three tabs, with a
 * rendered model image in the center and a price. The host supplies a MaterialPickAdapter and an
 * OnMaterialPickListener through setters. In onActivityCreated the tabs are built from the adapter
 * and the current tab's images are downloaded. Downloads run in ImagesDownloadTask, and the map
 * keeps one task per Type; starting a new one cancels the previous task of that type. Tab taps
 * resolve a group index, download that group's images and tell the listener once they are applied.
 * The presenter, attached in onAttach and released in onDetach, drives loading, price and model
 * image through IColorPickView.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.adapter.MaterialPickAdapter;
import com.melrovel.fu.fragment.iview.IColorPickView;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.view.circlecolorpicker.CircleColorPickerView;
import com.melrovel.fu.view.circlecolorpicker.CircleTabsGroup;
import com.melrovel.fu.view.circlecolorpicker.OnCircleItemCheckedListener;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 颜色选择
 */
@NBSInstrumented
public class ColorPickFragment extends DialogFragment implements
		View.OnClickListener, IColorPickView, CircleTabsGroup.OnCheckListener,
		OnCircleItemCheckedListener {

	/**
	 * Keys of downloadTasks and the choice, in onPostExecute, of where a result is shown.
	 */
	public enum Type {
		RENERING_MODEL, MATERIAL; // 渲染模型, 材质图
	}

	/**
	 * Starts at 1, is replaced in onCreate with the argument stored by newInstance, and is passed
	 * unchanged to colorPicker.setItems.
	 */
	private int pickType; // 选择的类型

	private ImageView closeImage;
	private TextView titleText;
	private CircleColorPickerView colorPicker;
	private Button okButton;
	private BYLoadingProgressBar loadingBar;

	private IProductDetailPresenter presenter;

	private MaterialPickAdapter materialAdapter;
	private OnMaterialPickListener materialPickListener;
	/**
	 * Group index resolved by resolveTabIndex, not the raw tab slot; onItemChecked and the
	 * listener callbacks use it.
	 */
	private int tabIndex;

	/**
	 * Holds only the latest task of each type, which cancelDownloads and the download methods
	 * cancel.
	 */
	private Map<Type, ImagesDownloadTask> downloadTasks = new HashMap<Type, ColorPickFragment.ImagesDownloadTask>();

	public ColorPickFragment() {
		pickType = 1;
		tabIndex = 0;
	}

	/**
	 * @param pickingType 选择的类型
	 */
	public static ColorPickFragment newInstance(int pickingType) {
		// The type goes into the fragment arguments, where onCreate reads it back.
		ColorPickFragment colorPickFragment = new ColorPickFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("type", pickingType);
		colorPickFragment.setArguments(bundle);

		return colorPickFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the content view is returned, because Android requires window features to be
		// requested before content is added.
		configureWindow();

		View rootView = inflater.inflate(R.layout.fragment_color_pick,
				container, false);
		bindViews(rootView);

		// Closes the trace started in onCreate.
		NBSTraceEngine.exitMethod();
		return rootView;
	}

	private void configureWindow() {
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 绑定视图
	 */
	private void bindViews(View rootView) {
		closeImage = (ImageView) rootView.findViewById(R.id.fcp_imgvi_close);
		titleText = (TextView) rootView.findViewById(R.id.fcp_txt_title);
		colorPicker = (CircleColorPickerView) rootView
				.findViewById(R.id.fcp_color_picker);
		okButton = (Button) rootView.findViewById(R.id.fcp_btn_ok);
		loadingBar = (BYLoadingProgressBar) rootView
				.findViewById(R.id.loadingProgressBar);
	}

	/**
	 * Requires the adapter to be set before onActivityCreated. Layout and tabs are prepared, the
	 * current tab's images are requested, and then the listener is told the picker is ready.
	 */
	private void reloadMaterials() {
		colorPicker.initLayout();
		setupCircleTabs();
		downloadMaterialImages(materialAdapter.getMaterials(tabIndex));
		
		if (materialPickListener != null) {
			materialPickListener.onPickerReady();
		}
	}

	/**
	 * Each tracked task not already cancelled is cancelled with interruption, which makes
	 * doInBackground stop before its next URL.
	 */
	private void cancelDownloads() {
		for (Map.Entry<Type, ImagesDownloadTask> downloadEntry : downloadTasks
				.entrySet()) {
			ImagesDownloadTask downloadTask = downloadEntry.getValue();
			if (!downloadTask.isCancelled()) {
				downloadTask.cancel(true);
			}
		}
	}

	/**
	 * 设置圆圈Tab
	 */
	private void setupCircleTabs() {
		// The picker has three tab slots. One group puts its title in the middle with tab mode 1.
		// Two groups use the left and right slots with the middle left null. Any other count uses
		// the first three titles with mode 0.
		String items[] = new String[3];

		int tabMode = 1;
		switch (materialAdapter.getMaterialCount()) {
			case 1:
				items[0] = null;
				items[1] = materialAdapter.getGroupTitle(0);
				items[2] = null;
				tabMode = 1;
				break;
			case 2:
				items[0] = materialAdapter.getGroupTitle(0);
				items[1] = null;
				items[2] = materialAdapter.getGroupTitle(1);
				tabMode = 0;
				break;
			case 3:
				items[0] = materialAdapter.getGroupTitle(0);
				items[1] = materialAdapter.getGroupTitle(1);
				items[2] = materialAdapter.getGroupTitle(2);
				tabMode = 0;
				break;
			default:
				items[0] = materialAdapter.getGroupTitle(0);
				items[1] = materialAdapter.getGroupTitle(1);
				items[2] = materialAdapter.getGroupTitle(2);
				tabMode = 0;
				break;
		}

		colorPicker.setTabs(items[0], items[1], items[2],
				tabMode, this);

		Resources res = getResources();
		colorPicker.setTabPosition(res.getColor(R.color.text_color_b768a5),
				res.getColor(R.color.color_666666));
	}

	/**
	 * This maps a tapped slot to a group index. With 2 groups the right slot (2) becomes 1, to
	 * match the layout above. With more than 3 groups the slot index is kept, matching the first
	 * three titles.
	 */
	private int resolveTabIndex(int index) {
		// Example: with one group, any slot gives 0. With two groups, slot 0 gives 0 and slot 2
		// gives 1. With three groups, slot 1 gives 1.
		int tabIndex = 0;

		int count = materialAdapter.getMaterialCount();
		if (count <= 1) {
			// 只有一种材质，那么选择第一个
			tabIndex = 0;
		} else if (count <= 2) {
			// 有两种材质，下标限制为0或1
			tabIndex = normalizeIndex(index);
		} else if (count > 3) {
			tabIndex = index;
		} else {
			// 正常三种材质
			tabIndex = index;
		}

		return tabIndex;
	}

	/**
	 * 标准化下标
	 * @param index
	 * @return
	 */
	private int normalizeIndex(int index) {
		// Any non-zero slot maps to 1, so slot 2 becomes 1.
		return index == 0 ? 0 : 1;
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// Attached only after reloadMaterials, so clicks and item checks arrive once tabs and
		// adapter are in place.
		closeImage.setOnClickListener(this);


		okButton.setOnClickListener(this);
		
		colorPicker.setOnItemCheckedListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.fcp_imgvi_close:
				// The listener is told first, then the dialog closes, and onDismiss cancels
				// pending downloads.
				cancelAndDismiss();
				break;
			case R.id.fcp_btn_ok:
				confirmAndDismiss();
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 取消并关闭颜色选择Fragment
	 */
	private void cancelAndDismiss() {
		if (materialPickListener != null) {
			materialPickListener.onCancel();
		}
		dismiss();
	}

	/**
	 * 确定，并关闭颜色选择Fragment
	 */
	private void confirmAndDismiss() {
		if (materialPickListener != null) {
			materialPickListener.onConfirm();
		}
		dismiss();
	}

	/**
	 * 下载模型图放在中间
	 */
	public void downloadRenderingModel(String imgUrl) {
		// Wraps the single URL in a list so ImagesDownloadTask can be reused. The first bitmap of
		// the result becomes the center image.
		List<String> imgUrlList = new ArrayList<String>();
		imgUrlList.add(imgUrl);

		ImagesDownloadTask previousTask = downloadTasks.get(Type.RENERING_MODEL);
		if (previousTask != null && !previousTask.isCancelled()) {
			previousTask.cancel(true);
		}
		ImagesDownloadTask downloadTask = new ImagesDownloadTask(
				Type.RENERING_MODEL);
		downloadTasks.put(Type.RENERING_MODEL, downloadTask);
		downloadTask.execute(imgUrlList);
	}

	/**
	 * 设置标题
	 * @param title 材质名
	 */
	private void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 设置材质图片
	 * @param bitmaps 材质图片
	 */
	private void applyMaterialBitmaps(List<Bitmap> bitmaps) {
		colorPicker.setItems(bitmaps, pickType);

		if (materialPickListener != null) {
			// The listener hears of the tab only after its bitmaps are applied, using the tabIndex
			// resolved in onChecked.
			materialPickListener.onTabSelected(this, tabIndex);
		}
	}

	/**
	 * 设置中间的渲染模型图
	 * @param bitmap 渲染图
	 */
	private void setCenterImage(Bitmap bitmap) {
		colorPicker.setCenterBitmap(bitmap);
	}

	/**
	 * 设置选中颜色的下标
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		colorPicker.setSelected(selectedIndex);
	}

	/**
	 * 下载材质图片
	 */
	public void downloadMaterialImages(
			List<? extends MaterialPickAdapter.IMaterial> materials) {
		// URLs keep the adapter's material order, so bitmap i matches material i, which
		// onItemChecked relies on.
		List<String> imgUrlList = new ArrayList<String>();
		for (MaterialPickAdapter.IMaterial material : materials) {
			imgUrlList.add(material.imageUrl());
		}

		ImagesDownloadTask previousTask = downloadTasks.get(Type.MATERIAL);
		if (previousTask != null && !previousTask.isCancelled()) {
			previousTask.cancel(true);
		}
		ImagesDownloadTask downloadTask = new ImagesDownloadTask(Type.MATERIAL);
		downloadTasks.put(Type.MATERIAL, downloadTask);
		downloadTask.execute(imgUrlList);
	}

	/**
	 * 加载图片
	 */
	class ImagesDownloadTask extends
			AsyncTask<List<String>, Object, List<Bitmap>> {

		/**
		 * Chosen at construction, it decides in onPostExecute whether bitmaps fill the ring or the
		 * center.
		 */
		private Type downloadType;

		public ImagesDownloadTask(Type downloadType) {
			super();
			this.downloadType = downloadType;
		}

		@Override
		protected void onPreExecute() {
			// 显示正在加载
			setLoadingVisible(true);
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			// AsyncTask calls this only for tasks that were not cancelled, so the null returned
			// after cancellation never reaches it.
			setLoadingVisible(false);
			
			// An empty result, such as an empty material list, leaves the picker as it was.
			if (result.size() != 0) {
				if (downloadType == Type.MATERIAL) {
					applyMaterialBitmaps(result);
				} else if (downloadType == Type.RENERING_MODEL) {
					setCenterImage(result.get(0));
				}
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected List<Bitmap> doInBackground(List<String>... params) {
			// Only the first list passed to execute is read.
			List<String> imgUrlList = params[0];

			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < imgUrlList.size(); ++i) {
				// Checked before each URL so a replaced or dismissed task stops between images.
				if (isCancelled()) {
					return null;
				}
				// A blocking load on the background thread; each result is appended in URL order.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
						imgUrlList.get(i), ImageLoaderUtil.defaultOptions);
				bitmaps.add(bitmap);
			}

			return bitmaps;
		}
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's space in the layout, so the content does not move.
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showColorLoading() {
		setLoadingVisible(true);
	}

	@Override
	public void onColorPickCancel() {
		setLoadingVisible(false);
	}

	@Override
	public void showColorError(String modelUrl) {
		// 下载渲染模型图
		downloadRenderingModel(modelUrl);
	}

	@Override
	public void showColorPicked(String price) {
		// 设置价格
		setPriceText(price);
	}
	
	/**
	 * Both titles get the same price color, with the currency sign in the first and the formatted
	 * number in the second.
	 */
	public void setPriceText(String priceDescribe) {
		Resources res = getResources();
		colorPicker.setTitles("¥",
				BYNumberHelper.formatNumber(priceDescribe));
		int priceColor = res.getColor(R.color.f85453);
		colorPicker.setTextColors(priceColor, priceColor);
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		// Reads the type that newInstance stored in the arguments.
		pickType = getArguments().getInt("type");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must already be set, since reloadMaterials reads group titles and materials
		// from it.
		reloadMaterials();
		bindListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assumes the host is a ProductDetailActivity; onDetach clears the registration by passing
		// null.
		presenter = ((ProductDetailActivity) activity).presenter;
		presenter.attachColorPickView(this);
	}

	@Override
	public void onDetach() {
		presenter.attachColorPickView(null);

		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Also called from onDismiss, so downloads are cancelled whichever of the two comes first.
		cancelDownloads();
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		cancelDownloads();
		super.onDismiss(dialog);
	}

	@Override
	public void onChecked(int tabIndex) {
		// The resolved index is stored before the download starts, so applyMaterialBitmaps reports
		// the new group to the listener.
		this.tabIndex = resolveTabIndex(tabIndex);

		List<? extends MaterialPickAdapter.IMaterial> materials = materialAdapter.getMaterials(this.tabIndex);
		
		downloadMaterialImages(materials);
	}

	/**
	 * Call order: onPickerReady after each reload, onTabSelected once a tab's bitmaps are applied,
	 * onMaterialItemSelected on each item check, and onConfirm or onCancel just before dismissal.
	 */
	public interface OnMaterialPickListener {
		/**
		 * 选择器重新加载时调用
		 */
		void onPickerReady();

		/**
		 * 切换材质类型
		 * @param colorPickFragment 颜色选择窗口
		 * @param tabIndex 材质类型
		 */
		void onTabSelected(ColorPickFragment colorPickFragment, int tabIndex);

		/**
		 * 选择指定的材质
		 *
		 * @param colorPickFragment 颜色选择窗口
		 * @param tabIndex 材质类型
		 * @param itemIndex 材质下标
		 */
		void onMaterialItemSelected(ColorPickFragment colorPickFragment,
                                    int tabIndex, int itemIndex);

		/**
		 * 确定选择
		 */
		void onConfirm();

		/**
		 * 取消选择
		 */
		void onCancel();
	}

	public MaterialPickAdapter getMaterialAdapter() {
		return materialAdapter;
	}

	/**
	 * Must be set before the fragment reaches onActivityCreated.
	 */
	public void setMaterialAdapter(MaterialPickAdapter materialAdapter) {
		this.materialAdapter = materialAdapter;
	}

	public void setMaterialPickListener(
			OnMaterialPickListener materialPickListener) {
		this.materialPickListener = materialPickListener;
	}

	@Override
	public void onItemChecked(int itemIndex) {
		// The item is looked up in the current group, so itemIndex refers to the list whose
		// bitmaps are displayed.
		MaterialPickAdapter.IMaterial material = (MaterialPickAdapter.IMaterial) getMaterialAdapter().getMaterials(tabIndex).get(
				itemIndex);
		
		setTitle(material.name());
		
		if (materialPickListener != null) {
			materialPickListener.onMaterialItemSelected(this, tabIndex,
					itemIndex);
		}
	}
}
