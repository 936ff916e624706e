/*
 * Holds a titled list of accounts; each AccountInfo carries an id, avatar, identity texts, a
 * design text and an isSelected flag that starts false.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class AccountListModel {
    public String title;//账号列表标题

    public List<AccountInfo> list;

    public class AccountInfo {
        public String userId;

        public String avatarUrl;

        public String identity;

        public String nickname;

        public String identityType;//身份类型
        public boolean isSelected;//默认未选中
        public String designText;
    }
}
