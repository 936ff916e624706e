package com.melrovel.fu.fragment.home;

/**
 * desc   :运营APP版本更新事件
 */

public class OperateUpdateAppEvent {
}
