/*
 * Tracks one selectable gift package cover and its message, keeping the server's original values
 * apart from the user's edits. The obtainLegal methods return the edit when one is set and
 * otherwise fall back to the original. updateGiftCover sets a cover edit and
 * recoverDefaultGiftCover undoes it, while clearEditText undoes a message edit here and down the
 * subGiftPackage chain.
 */
package com.melrovel.fu.business.gift.bean;

import android.text.TextUtils;

public class GiftPackageCoverBean {
    public static final String defaultContent = "点击输入赠言";
    /**
     * 封面图片地址
     */
    public String giftPackageCoverImgUrl;
    /**
     * 赠言
     */
    public String giftPackageOkuruKotoba;
    /**
     * 修改过的封面URL Key
     */
    public String editGiftPackageCoverImgUrl;
    /**
     * 修改过的封面，如果是由图片生成的。本地路径会保存在这里
     */
    private transient String localCoverImagePath;
    /**
     * 修改过的赠言
     */
    public String editOkuruKotoba;
    /**
     * 图片的审核ID
     * 只有内容违规时才有值
     */
    public String illegalImageReviewId;
    /**
     * 内容的审核ID
     */
    public String illegalTextReviewId;
    /**
     * 选中封面的索引这个变量主要是方便外面刷新，判断数据的刷新范围有几个点，单个刷新的话，已经选中的或者这次选中的刷新
     */
    public transient int indexInCoverArray;

    //随礼包赠送子订单携带字段
    public GiftPackageCoverBean subGiftPackage;

    /**
     * 用户是否修改了封面。没修改就是默认。
     */
    private boolean isEditGiftPackageCover = false;

    // 默认是用editOkuruKotoba，但是editOkuruKotoba只有发生改变才有值，所以最后还是要用
    // giftPackageOkuruKotoba来做最后区分
    public String obtainLegalText() {
        // An empty edit counts as no edit: with editOkuruKotoba set to "" or null this returns
        // giftPackageOkuruKotoba, which may itself be null.
        return TextUtils.isEmpty(editOkuruKotoba) ? giftPackageOkuruKotoba : editOkuruKotoba;
    }

    // 用户编辑图片会发请求换成editGiftPackageCoverImgUrl，如果用户没上传图片，需要用
    // giftPackageCoverImgUrl，所以获得封面需要如下获取
    public String obtainLegalImage() {
        return TextUtils.isEmpty(editGiftPackageCoverImgUrl) ? giftPackageCoverImgUrl : editGiftPackageCoverImgUrl;
    }

    /**
     * 更新替换过后的封面地址
     * @param editGiftPackageCoverImgUrl
     */
    public void updateGiftCover(String editGiftPackageCoverImgUrl, String localCoverImagePath) {
        this.editGiftPackageCoverImgUrl = editGiftPackageCoverImgUrl;
        this.localCoverImagePath = localCoverImagePath;
        isEditGiftPackageCover = true;
    }

    public String obtainLocalCoverPath() {
        return localCoverImagePath;
    }

    /**
     * 是否是修改过的礼包封面。
     */
    public boolean isEditGiftPackageCover() {
        return isEditGiftPackageCover;
    }

    public boolean isNeedCheckText() {
        // True only for a non-empty edited message that has no illegalTextReviewId yet. An
        // unedited message, or one that already carries a review id, returns false.
        return !TextUtils.isEmpty(editOkuruKotoba) && TextUtils.isEmpty(illegalTextReviewId);
    }

    public void recoverDefaultGiftCover() {
        // Only the cover fields are reset. The edited message and its review id stay as they are,
        // and subGiftPackage is left untouched, unlike in clearEditText.
        isEditGiftPackageCover = false;
        editGiftPackageCoverImgUrl = null;
        illegalImageReviewId = null;
        localCoverImagePath = null;
    }

    public void clearEditText() {
        editOkuruKotoba = null;
        illegalTextReviewId = null;
        if (subGiftPackage != null) {
            subGiftPackage.clearEditText();
        }
    }
}
