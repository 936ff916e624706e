/*
 * Empty subclass of JCommonService; all behavior comes from the JPush SDK.
 */
package com.melrovel.fu.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
