package com.melrovel.fu.engine.impl;

import android.content.Context;

import com.melrovel.helper.BYVolleyHelper;

import java.util.HashMap;

public class BYBaseEngine2 {

	public BYBaseEngine2() {
		init();
	}

	private void init() {
		BYVolleyHelper.getRequestQueue();
		new HashMap<String, String>();
	}

	public BYBaseEngine2(Context mContext) {
		init();
	}

}
