/*
 * Describes the home-page privilege red-packet popup and its floating ball. Flags are "1"/"0"
 * strings and there are no helpers, so callers compare them directly and must handle null
 * themselves.
 */
package com.melrovel.fu.domain;

public class PrivilegeHomeRedpacketLayerBean {
    public String isShowPrivilegeRedpacket;//1:展示弹层，0:不展示弹层
    public String privilegeRedpacketImageUrl;//获得红包的封面图
    public String privilegeRedpacketTitle;//"恭喜获得价值xxx元特权红包"
    public String privilegeRedpacketDesc;//可抵30天内邮费，过期失效
    public String businessType;//"0"//特权红包的使用场景0:通用
    public String privilegeIssueRouterUrl;//特权红包规则详情页路由
    public String privilegeRedpacketTime;//"1518591873989"//红包截止时间
    public String isShowPrivilegeRedpacketFloatball;//"1"//是否显示悬浮球：1:展示，0:不展示
    public String privilegeRedpacketFloatImageUrl;//特权红包悬浮球图标
    public String loginRouterUrl;//用户未登录时的登录页路由
    public String privilegePriceStr;//获得特权红包的文案：恭喜获得价值30元特权红包
    public String isCloseButtonEnable;//"1"//关闭按钮是否可点1可点 0不可点
}
