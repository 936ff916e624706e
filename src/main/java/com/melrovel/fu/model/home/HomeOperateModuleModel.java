/*
 * Describes one grouped operate module: a background image, avatar URLs, VarInfo text variables, a
 * show flag, an id, types and number display fields.
 */
package com.melrovel.fu.model.home;

import java.util.List;

public class HomeOperateModuleModel {

    public String bgImgUrl;
    public List<String> avatarUrlArray;//头像
    public List<VarInfo> contentVarArray;//文案
    public String showModule;//1为展示，0为不展示
    public String activeId;
    public String type;//1大图 2多图
    public String content; //备用
    /**
     varContent: 变量填充值
     varText: 变量填充文案
     */
    public static class VarInfo {
        public String varContent;
        public String varText;

    }

    /**
     * activeType, numberColor and number are all Strings, and nothing here parses them.
     */
    public String activeType;
    public String numberColor;
    public String number;


}
