/*
 * Second-round screen for choosing how to send red packets. It receives the selected group ids and
 * the share count, then forwards both to the single-gift or multi-gift screen under request code
 * 100. When that screen returns RESULT_OK, this screen reports RESULT_OK to its own caller and
 * finishes, so success travels back up the chain of screens. Each lifecycle override wraps the
 * superclass call in calls to a performance-monitoring agent.
 */
package com.melrovel.fu.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 *  送红包:选择红包类型页面(第二次)
 */
@NBSInstrumented
public class RedPacketTypeChooseTwiceActivity extends BaseRedPacketTypeChooseActivity {
	
	public String redPacketGroupIds; //选中的红包批次id集合
	public int redPacketNum;			//分享数量

	/**
	 * Starts the screen through the fragment so the result goes to that fragment's
	 * onActivityResult under requestCode. The extra keys must match those read in the click
	 * handlers and by the ARouter injector.
	 */
	public static void start(Fragment fragment,String ids,int num,int requestCode){
		Intent intent = new Intent(fragment.getContext(), RedPacketTypeChooseTwiceActivity.class);
		intent.putExtra("redPacketGroupIds", ids);
		intent.putExtra("redPacketNum", num);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择红包成功,返回上一页
		if(requestCode == 100 && resultCode==RESULT_OK){
			// Request code 100 is the one both launch calls in this class use. Passing RESULT_OK
			// on lets the caller react; the received-list fragment, for example, refreshes its
			// list.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onMultiChooseClick() {
		// Reads the extras straight from the intent instead of the injected fields. A missing
		// count defaults to 1, which routes to the single-gift screen.
		Intent intent = getIntent();
		//分享红包数量
		int num = intent.getIntExtra("redPacketNum",1);
		//分享红包id
		String ids = intent.getStringExtra("redPacketGroupIds");
		//送单个红包 or 多个红包
		if(num == 1){
			// For example, a share count of 1 opens the single-gift screen, while 3 opens the
			// multi-gift screen with the same ids and count.
			RedPacketGiveSingleActivity.launch(this,ids,num,100);
		}else{
			RedPacketGiveMultiActivity.launch(this,ids,num,100);
		}
		
	}

	@Override
	protected void onSingleChooseClick() {
		Intent intent = getIntent();
		// 分享红包数量
		int num = intent.getIntExtra("redPacketNum", 1);
		// 分享红包id
		String ids = intent.getStringExtra("redPacketGroupIds");
		// Unlike the multi-choice path, this one always opens the single-gift screen, even when
		// num is greater than 1.
		RedPacketGiveSingleActivity.launch(this,ids,num,100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that the superclass setup falls inside the
		// measured span.
		NBSTraceEngine.startTracing(RedPacketTypeChooseTwiceActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketTypeChooseTwiceActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RedPacketTypeChooseTwiceActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RedPacketTypeChooseTwiceActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketTypeChooseTwiceActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketTypeChooseTwiceActivity.class.getName());
		super.onStop();
	}

}
