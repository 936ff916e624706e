/*
 * Bottom popup with a single wheel listing spec names. The finish button reports the selected
 * spec's id, with type, to the listener. showAtLocation2 supplies the list, picks the starting
 * position, raises StealthGlassesSpecDialog.postDismissEvent and registers with EventBus. While
 * the popup is registered, a DismissEvent closes it. dismiss clears the flag and unregisters, so
 * every way of closing undoes what showing set up.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.glass.StealthGlassesSpecDialog;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.view.wheelview.OnWheelChangedForGlassSpecListener;
import com.melrovel.fu.view.wheelview.WheelViewForGlassSpec;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StealthDegreeChoosePopupWindow extends PopupWindow {
	private Context context;
	private WheelViewForGlassSpec degreeWheel;//轮播view
	private TextView finishButton;
	private OnDegreeChangedListener degreeChangedListener;
	/**
	 * selectedIndex mirrors the wheel's last reported position; type is passed back unchanged with
	 * the chosen spec id.
	 */
	private int selectedIndex,type;
	/**
	 * When 1, findSpecIndex starts the wheel at position 49 instead of 0.
	 */
	public int mode;
	private List<SpecDetailInfo> specList;//轮播list
	public StealthDegreeChoosePopupWindow(Context context, int width, int height,int type) {
		super(width, height);
		this.context = context;
		this.type = type;
		View degreeSelect = LayoutInflater.from(context).inflate(R.layout.dialog_choose_degree, null);//选择框
		setContentView(degreeSelect);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		//实例化控件
		finishButton = (TextView) degreeSelect.findViewById(R.id.dcd_txt_finish);
		degreeWheel = (WheelViewForGlassSpec) degreeSelect.findViewById(R.id.dcd_wheel);
		//设置wheel能够显示的item数
		degreeWheel.setVisibleItems(6);
		setListeners();//设置监听
	}

	/**
	 * dismiss就会执行这个方法
	 */
	@Override
	public void dismiss() {
		// Undoes the flag and registration from showAtLocation2 on every close, including the
		// finish button and DismissEvent.
		StealthGlassesSpecDialog.postDismissEvent = false;
		EventBus.getDefault().unregister(this);
		super.dismiss();
	}

	/**
	 * 接收到EventBus
	 * @param event 退出事件
	 */
	@Subscribe
	public void onEventReceived(StealthGlassesSpecDialog.DismissEvent event) {
		// Delivered only while registered, that is between showAtLocation2 and dismiss.
		dismiss();
	}

	private void setListeners() {
		//监听按钮点击事件
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (degreeChangedListener != null) {
					// Reads specList at selectedIndex, so showAtLocation2 must have set the list
					// first.
					degreeChangedListener.onDegreeChanged(specList.get(selectedIndex).specID,type);
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		degreeWheel.addChangingListener(new OnWheelChangedForGlassSpecListener() {

			@Override
			public void onChanged(WheelViewForGlassSpec wheel, int oldValue, int newValue) {
				//拖动degreeWheel时执行的方法
				selectedIndex = newValue;
			}
		});
	}

	public void setType(int type){
		this.type = type;
	}

	/**
	 * Order matters: the list is stored before the adapter reads it, and the current item is set
	 * only once the adapter exists. The flag is raised and the popup registers after it is shown.
	 */
	public void showAtLocation2(final View parent, List<SpecDetailInfo> specList,String defaultId) {

		setSpecList(specList);
		degreeWheel.setViewAdapter(new Adapter());
		degreeWheel.setKeepScreenOn(true);
		degreeWheel.setCurrentItem(findSpecIndex(defaultId));
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		StealthGlassesSpecDialog.postDismissEvent = true;
		EventBus.getDefault().register(this);//注册EventBus
	}

	/**
	 *
	 * @param id 对应的规格id
	 * @return 规格位置
	 */
	private int findSpecIndex(String id){
		// Compares each specID with id. In mode 1, a match on "-1" or no match at all gives 49.
		// Otherwise a match gives its own index and no match gives 0, so mode 0 with an unknown id
		// selects the first spec.
		for(int i = 0; i < specList.size(); ++i){
			if((specList.get(i).specID).equals(id)){
				if(id.equals("-1") && mode == 1){
					return 49;
				}else{
					return i;
				}
			}
		}
		return mode == 1?49:0;
	}

	/**
	 * 获取到数据list
	 * @param specList 参数的具体的轮播集合
	 */
	public void setSpecList(List<SpecDetailInfo> specList){
		this.specList = specList;
	}

	public void setOnDegreeChangedListener(OnDegreeChangedListener onDegreeChangedListener) {
		this.degreeChangedListener = onDegreeChangedListener;
	}

	public interface OnDegreeChangedListener {
		void onDegreeChanged(String selected,int type);
	}

	/**
	 * Reads specList on every call, so the count and names follow whatever list setSpecList last
	 * stored.
	 */
	public class Adapter extends AbstractWheelTextAdapter {


		protected Adapter(){
			this(StealthDegreeChoosePopupWindow.this.context, R.layout.item_choose_degree, R.id.icd_txt);
		}

		@Override
		public int getItemsCount() {
			return specList.size();//规格数量
		}

		protected Adapter(Context context, int itemResource, int itemTextResource) {
			super(context, itemResource, itemTextResource);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return specList.get(index).specName;//index规格名称
		}
	}
}
