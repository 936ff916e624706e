/*
 * Lets the user pick one of three delivery-time options and sends the choice back to the caller.
 * onCreate reads groupId and typeId from the launching intent, preselects the matching checkbox,
 * and then wires up the rows and checkboxes. Checking any box clears the other two and posts a
 * delayed message whose what is the option index. The handler turns that message into a result
 * intent carrying groupId and selection, sets the result code held in backCode, and finishes.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.helper.BYLogHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/***
 * 派送时间选择界面
 */
public class BYEditDeliveryTimeActivity extends BYMBaseActivity implements View.OnClickListener{
	@ViewInject(value=R.id.rl_0)
	private RelativeLayout rlItem0;
	@ViewInject(value=R.id.rl_1)
	private RelativeLayout rlItem1;
	@ViewInject(value=R.id.rl_2)
	private RelativeLayout rlItem2;
	
	@ViewInject(value=R.id.cb_0)
	private CheckBox item0;
	@ViewInject(value=R.id.cb_1)
	private CheckBox item1;
	@ViewInject(value=R.id.cb_2)
	private CheckBox item2;

	/**
	 * Stays -1, the value of Activity.RESULT_OK, when a typeId was supplied; becomes FIRST_BACK
	 * when none was.
	 */
	private int backCode = -1;
	public static final int FIRST_BACK = 1;
	private int groupId = -1;
	private int typeId = -1;
	
	
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_delivery_time);
		ViewUtils.inject(this);
		groupId = getIntent().getIntExtra("groupId", -1);
		typeId = getIntent().getIntExtra("typeId", -1);
		BYLogHelper.LogI(typeId+".......typeId");
		// Runs before the checkbox listeners are attached, so preselecting a box posts no message
		// and does not close the screen straight away.
		solveData();
		rlItem0.setOnClickListener(this);
		rlItem1.setOnClickListener(this);
		rlItem2.setOnClickListener(this);

		item0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					// Only a box checked directly, by the user or by a row click, clears its
					// siblings, so the three boxes act as one radio group.
					if (!isChangedByOther) {
						isChangedByOther = true;
						item1.setChecked(!isChecked);
						item2.setChecked(!isChecked);
						isChangedByOther = false;
					}
					// The 500 ms delay leaves the new check mark visible before the screen closes;
					// what 0 becomes selection 0 in the handler.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}

		});

		item1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					if (!isChangedByOther) {
						isChangedByOther = true;
						item0.setChecked(!isChecked);
						item2.setChecked(!isChecked);
						isChangedByOther = false;
					}
					handler.sendEmptyMessageDelayed(1, 500);
				}
			}

		});

		item2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					if (!isChangedByOther) {
						isChangedByOther = true;
						item0.setChecked(!isChecked);
						item1.setChecked(!isChecked);
						isChangedByOther = false;
					}
					handler.sendEmptyMessageDelayed(2, 500);
				}
			}

		});
	};
	
	private void solveData() {
		// -1 means the caller passed no current choice; a typeId outside 0 to 2 leaves every box
		// unchecked but keeps backCode at -1.
		if(typeId != -1){
			switch (typeId) {
			case 0:
				item0.setChecked(true);
				break;
			case 1:
				item1.setChecked(true);
				break;
			case 2:
				item2.setChecked(true);
				break;
			default:
				break;
			}
		}else{
			backCode = FIRST_BACK;
		}
	}

	private boolean isChangedByOther;
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_0:
			item0.setChecked(true);
			// Posted here too because setChecked(true) on an already checked box fires no
			// listener, so a tap on the selected row would otherwise never return.
			handler.sendEmptyMessageDelayed(0, 500);
			break;
		case R.id.rl_1:
			item1.setChecked(true);
			handler.sendEmptyMessageDelayed(1, 500);
			break;
		case R.id.rl_2:
			item2.setChecked(true);
			handler.sendEmptyMessageDelayed(2, 500);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// groupId is echoed back unchanged; a what outside 0 to 2 returns the intent without a
			// selection extra.
			Intent in = new Intent();
			in.putExtra("groupId", groupId);
			switch (msg.what) {
			case 0:
				in.putExtra("selection", 0);
				break;
			case 1:
				in.putExtra("selection", 1);
				break;
			case 2:
				in.putExtra("selection", 2);
				break;
			default:
				break;
			}
			setResult(backCode, in);
			finish();
		};
	};
}
