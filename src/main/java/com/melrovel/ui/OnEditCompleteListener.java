/*
 * Single-flag callback; PhoneEditText reports true when its space-free text has exactly 11
 * characters.
 */
package com.melrovel.ui;

public interface OnEditCompleteListener {
  public void onEditComplete(boolean complete);
}
