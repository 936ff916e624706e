/*
 * Declares no requests of its own; its constructor only passes the Context to BYBaseEngine2.
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;

public class BYShareEngine2 extends BYBaseEngine2 {

	public BYShareEngine2(Context ct) {
		super(ct);
	}
}
