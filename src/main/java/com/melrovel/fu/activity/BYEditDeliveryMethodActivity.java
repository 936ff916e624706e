/*
 * Lets a logged-in user pick an express delivery type for the supplier group and area passed in
 * the intent. If the user ID is 0, login is started first, and onActivityResult loads the data
 * once login reports success. initData fetches the types into expressList, and setData binds them
 * to a list of rows with a checkbox and a price each. Either a row tap or a checkbox tap posts a
 * delayed message whose what is the row position. The handler then returns groupId, the chosen
 * BYExpress and the incoming oldExpressPrice, and finishes.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYExpress;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.BYStringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式选择页面
 */
public class BYEditDeliveryMethodActivity extends BYMBaseActivity{
	@ViewInject(R.id.lv_method)
	private ListView expressListView;
	
	private Context ct;
	
	/**
	 * 0 means no user is logged in.
	 */
	private long uid;

	/**
	 * Null until a successful fetch returns at least one type; the adapter and handler read it
	 * directly.
	 */
	private List<BYExpress> expressList;
	private BYExpressListAdapter adapter = null;
	
	/**
	 * Each of these stays -1 when its intent extra is missing; groupId and areaId are then sent as
	 * "-1".
	 */
	private int groupId = -1;
	private int areaId  = -1;
	private int expressTypeId = -1;
	/**
	 * Row last matched to expressTypeId in getView, or -1; a row tap unchecks this row before
	 * checking the tapped one.
	 */
	private int currentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_delivery_method);
		
		ViewUtils.inject(this);
		ct = this;
		uid = BYAppCenter.getInstance().getUserInfo().getUserID();
		if (uid == 0) {
			// onActivityResult does not check the request code, so any returning result is handled
			// as the login result.
			BYPageJumpHelper.startActivityForResultFromBottom(ct, new Intent(ct, BYLoginActivity.class), RESULT_CANCELED);
		}else {
			initData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data the page closes; with data whose loginResult is false nothing happens and
		// the list stays empty.
		if(data!=null){
			if (data.getBooleanExtra("loginResult", false)) {//已登录
				initData();
			}
		}else {
			BYMyToast.getToast(ct, "请先登录").show();
			finish();
		}
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the tapped row's position in expressList.
			int position = msg.what;
			BYExpress expressInfo = expressList.get(position);
			Intent data = new Intent();
			data.putExtra("groupId", groupId);
			data.putExtra("expressInfo", expressInfo);
			// Passes oldExpressPrice back unchanged, or -1 if the caller gave none.
			data.putExtra("oldExpressPrice", getIntent().getDoubleExtra("oldExpressPrice", -1));
			// The selection is returned with RESULT_CANCELED, so callers must read the extras
			// rather than check for RESULT_OK.
			setResult(RESULT_CANCELED, data);
			finish();
			// Applied right after finish so the page leaves with the right-out and left-in slide.
			BYEditDeliveryMethodActivity.this.overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
        };
    };
	/**
	 * When true, checkbox listeners ignore changes. It is set before the previous row is
	 * unchecked, and nothing here sets it back to false.
	 */
	private boolean checkedByOther = false;

	/**
	 * Reads the group, area and preselected type ids, then GETs the express types for that area
	 * and supplier.
	 */
	private void initData() {
		groupId = getIntent().getIntExtra("groupId", -1);
		areaId  = getIntent().getIntExtra("areaId", -1);
		expressTypeId  = getIntent().getIntExtra("expressTypeId", -1);
		
		BYLogHelper.LogI("supplierId:" + groupId);
		BYLogHelper.LogI("areaId:" + areaId);
		BYLogHelper.LogI("expressTypeId:" + expressTypeId);
		
		BYPromptManager.showProgressDialog(ct, "", "正在加载地址列表，请稍候...");
		
		RequestParams params = BYHttpHelper.addCommonHeader(new RequestParams());
		params.addQueryStringParameter("areaid", areaId+"");
		params.addQueryStringParameter("supplierid", groupId+"");
		BYHttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.GET, BYAPI.GET_EXPRESS_TYPE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				BYPromptManager.closeProgressDialog();
				BYMyToast.getToast(ct, "获取快递信息失败，请稍后重试...").show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				BYPromptManager.closeProgressDialog();
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(arg0.result);
					// Only a success reply with a non-empty array builds the list; otherwise no
					// toast is shown and the list stays empty.
					if(object.getInt("success") == 1){
						JSONArray expressArr = object.getJSONObject("data").getJSONArray("expresstype");
						if(expressArr.length()>0){
							expressList = new ArrayList<BYExpress>();
							for(int i = 0;i<expressArr.length();i++){
								JSONObject expressObj = expressArr.getJSONObject(i);
								BYExpress express = new BYExpress();
								express.setExpressTypeId(expressObj.getInt("expresstype_id"));
								express.setExpressName(expressObj.getString("expresstype_name"));
								// The shown price is actualExpressTotalPrice; expressTotalPrice is
								// kept as the origin price.
								express.setExpressPrice(expressObj.getDouble("actualExpressTotalPrice"));
								express.setExpressOriginPrice(expressObj.getDouble("expressTotalPrice"));
								expressList.add(express);
							}
							setData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					BYMyToast.getToast(ct, "获取快递信息失败，请稍后重试...").show();
				}
			}
			
		});
		
	}

	/**
	 * Binds the adapter and handles row taps; it is called only after expressList is filled.
	 */
	protected void setData() {
		adapter = new BYExpressListAdapter();
		expressListView.setAdapter(adapter);
		expressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Unchecks the previous row with checkedByOther set so that its listener posts
				// nothing.
				if (currentPosition != -1) {
					CheckBox currentExpressSelector = (CheckBox)parent.findViewWithTag("checkbox"+currentPosition);
					if (currentExpressSelector != null) {
						checkedByOther  = true;
						currentExpressSelector.setChecked(false);
					}
				}
				// Looks the tapped row's checkbox up by tag within the list and checks it.
				CheckBox expressSelector = (CheckBox)parent.findViewWithTag("checkbox"+position);
				expressSelector.setChecked(true);	
				// The result is returned 500 ms after the tap.
				handler.sendEmptyMessageDelayed(position, 500);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	class BYExpressListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Safe to call only after expressList is set, which setData's call order ensures.
			return expressList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read expressList directly, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each row gets a fresh tag and listener.
			View view = View.inflate(ct, R.layout.layout_edit_delivery_method_item, null);
			TextView  expressInfo = (TextView)view.findViewById(R.id.tv_express_info);
			CheckBox  expressSelector = (CheckBox)view.findViewById(R.id.cb_express_info);
			BYExpress expressItem = expressList.get(position);
			expressInfo.setText(expressItem.getExpressName()+" ￥"+BYStringUtils.getFormatNumberString(expressItem.getExpressPrice()));
			//初始化布局
			expressSelector.setChecked(false);
			expressSelector.setTag("checkbox"+position);
			// Preselects the row whose type id matches the caller's expressTypeId and records it
			// in currentPosition.
			if(expressTypeId == expressItem.getExpressTypeId()){
				expressSelector.setChecked(true);
				currentPosition = position;
			}
			
			expressSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// A direct tap that checks the box posts the selection after 300 ms, unless
					// checkedByOther is set.
					if (checkedByOther) return;
					if (isChecked) {
						handler.sendEmptyMessageDelayed(position, 300);
					}
				}
			});
			return view;
		}
		
	}
	
	

}
