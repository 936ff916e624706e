// Stand-in for the WeCom (WeChat Work) SDK (com.tencent.wework): the share API.
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWBaseMessage;

public interface IWWAPI {

    boolean registerApp(String schema);

    boolean sendMessage(WWBaseMessage message);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();
}
