/*
 * Order-tracking screen that overrides the three BYBaseActivity hooks with empty bodies, adding no
 * views or behaviour.
 */
package com.melrovel.fu.activity;

import com.melrovel.fu.activity.base.BYBaseActivity;

/**
 * 类名：OrderTraceActivity
 * 描述：订单追踪界面
 **/
public class OrderTraceActivity extends BYBaseActivity {

	@Override
	protected void setLayout() {
		
	}

	@Override
	protected void setGlobalData() {
		
	}

	@Override
	protected void setEvent() {
		
	}
	
}
