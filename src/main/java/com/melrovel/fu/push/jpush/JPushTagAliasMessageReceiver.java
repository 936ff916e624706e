/*
 * Empty subclass of JPushMessageReceiver; every callback keeps the SDK's default handling.
 */
package com.melrovel.fu.push.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushTagAliasMessageReceiver extends JPushMessageReceiver {
}
