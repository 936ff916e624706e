/*
 * Hosts four lottery list fragments behind one tab indicator. Each fragment is created on its
 * tab's first selection and then shown or hidden in a single container. currentFragment tracks the
 * fragment on screen; switchFragment pauses shake on the outgoing fragment and resumes it on the
 * incoming one, and onPause and onResume forward the same calls. setEvent passes type to
 * indicator.selectTab to choose the starting tab, and setGlobalData assigns "4" to type. NBS calls
 * wrap the lifecycle methods.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.activity.mylotterylist.view.MyLotteryListIndicator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @Description: 我的抽奖列表
 */
@Deprecated
@Route(path = "/market/lottery/myLottery")
@NBSInstrumented
public class MyLotteryListActivity extends TitleBarActivity implements MyLotteryListIndicator.MyLotteryListIndicatorImp {

	/**
	 * Null until the first tab is selected; the lifecycle forwarding below checks for that.
	 */
	private MyLotteryListBaseFragment currentFragment;
	private InLotteryFragment inLotteryFragment;
	private StartLotteryFragment startLotteryFragment;
	private RecordLotteryFragment recordLotteryFragment;
	private LotteryOrderListFragment orderListFragment;
	private MyLotteryListIndicator indicator;

	@Autowired
	public String type;

	/**
	 * Selecting the tab that is already shown does nothing. A fragment not yet added is put into
	 * the container, hiding the old one if it was added. One already added is shown while the old
	 * one is hidden. commitAllowingStateLoss lets the switch commit even after state is saved, but
	 * such a switch may be lost on restore.
	 */
	public void switchFragment(MyLotteryListBaseFragment oldFragment, MyLotteryListBaseFragment newFragment) {
		if (oldFragment == newFragment) {
			return;
		}
		currentFragment = newFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (!newFragment.isAdded()) {
			if (oldFragment != null && oldFragment.isAdded()) {
				transaction.hide(oldFragment);
				oldFragment.pauseShake();
			}
			transaction.add(R.id.fragment_container, newFragment).commitAllowingStateLoss();
			// Called right after commit, which runs the transaction later, so resumeShake can run
			// before the fragment is actually on screen.
			newFragment.resumeShake();
		} else {
			transaction.hide(oldFragment).show(newFragment).commitAllowingStateLoss();
			oldFragment.pauseShake();
			newFragment.resumeShake();
		}
	}

	@Override
	public void onOrderTabSelected() {
		if (orderListFragment == null) {
			orderListFragment = new LotteryOrderListFragment();
		}
		switchFragment(currentFragment, orderListFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to whatever fragment is current, and that fragment must be the
		// LotteryOrderListFragment for the cast to hold.
		if (currentFragment != null) {
			((LotteryOrderListFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentFragment != null) {
			currentFragment.pauseShake();
		}
	}

	@Override
	protected void onResume() {
		// The begin and end calls bracket super.onResume so that the fragment resume falls inside
		// the measured span.
		NBSAppInstrumentation.activityResumeBeginIns(MyLotteryListActivity.class.getName());
		super.onResume();
		if (currentFragment != null) {
			currentFragment.resumeShake();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStartTabSelected() {
		if (startLotteryFragment == null) {
			startLotteryFragment = new StartLotteryFragment();
		}
		switchFragment(currentFragment, startLotteryFragment);
	}

	@Override
	protected void setEvent() {
		indicator.setIndicatorImp(this);
		indicator.selectTab(type);
	}

	@Override
	protected void setGlobalData() {
		setTitle("我的抽奖");
		getTitleBar().setDividerShow(false);
		// Fixed value that setEvent later hands to the indicator to pick the starting tab.
		type = "4";
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_my_lottery_list);
		// The indicator is looked up here because setEvent calls methods on it.
		indicator = findViewById(R.id.lotteryIndicator);

	}

	@Override
	public void onInTabSelected() {
		if (inLotteryFragment == null) {
			inLotteryFragment = new InLotteryFragment();
		}
		switchFragment(currentFragment, inLotteryFragment);
	}

	@Override
	public void onRecordTabSelected() {
		if (recordLotteryFragment == null) {
			recordLotteryFragment = new RecordLotteryFragment();
		}
		switchFragment(currentFragment, recordLotteryFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MyLotteryListActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MyLotteryListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MyLotteryListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MyLotteryListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MyLotteryListActivity.class.getName());
		super.onStop();
	}

}
