/*
 * Callback with one method, onCancel, which takes no arguments.
 */
package com.melrovel.share;

public interface OnShareCancleClickListener {
 void onCancel();
}
