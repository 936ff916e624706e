/*
 * Logging interface of five method names, each overloaded to take a tag and message, optionally
 * with a Throwable, and returning an int.
 */
package com.melrovel.fu.view.photoview.log;

public interface Logger {

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable t);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable t);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable t);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable t);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable t);

}
