/*
 * Keeps one process-wide stack of Intents in static state; pop returns the latest one, or null
 * when empty.
 */
package com.melrovel.fu.model;

import android.content.Intent;

import java.util.Stack;

public class ActivityBackStack {
	private static Stack<Intent> stack = new Stack<Intent>();

	public static void clearActivities() {
		stack.clear();
	}

	public static Intent popActivity() {
		if (stack.isEmpty()) {
			return null;
		}
		return stack.pop();
	}

	public static void pushActivity(Intent intent) {
		stack.push(intent);
	}
}
