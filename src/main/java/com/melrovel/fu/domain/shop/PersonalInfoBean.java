/*
 * Holds a user's profile: avatar, nickname, introduction, web link and two status codes. The two
 * boolean helpers reduce the status codes to checks against "1", so callers need not compare
 * strings themselves.
 */
package com.melrovel.fu.domain.shop;

public class PersonalInfoBean {

    /**
     * Kept as the raw String code, not an enum, so any value other than "1" only makes
     * hasSetAccount return false.
     */
    private String accountStatus; //账号信息状态，1-已完善
    private String avatarUrl;
    private String identifyStatus; //身份信息审核状态，1-已过审
    private String introduction;
    private String nickname;
    private String webUrl;


    /**
     * getter and setter
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIdentifyStatus() {
        return identifyStatus;
    }

    public void setIdentifyStatus(String identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 是否完成身份认证
     */
    public boolean hasCertifyIdCard(){
        // Calls equals on the literal, so a null identifyStatus gives false rather than an
        // exception. Any value other than "1" also gives false.
        return "1".equals(identifyStatus);
    }

    /**
     * 是否完成设置账号信息
     */
    public boolean hasSetAccount() {
        // Uses the same null-tolerant "1" comparison on accountStatus. A null or unexpected code
        // returns false.
        return "1".equals(accountStatus);
    }
}
