/*
 * Feeds a pager one GiftCoverFragment per cover bean and hands those beans back to callers.
 * setPageBeans must run before the pager asks for pages: it stores the list, numbers each bean by
 * position and sets a static compress quality that every GiftCoverFragment shares. getItem builds
 * fragments from the stored beans and routes their loading callbacks to the adapter's
 * loadingBarListener. getPageBean returns stored beans directly, except for the last page.
 */
package com.melrovel.fu.business.gift.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;
import com.melrovel.fu.business.gift.fragment.GiftCoverFragment;

import java.util.List;

public class GiftCoverFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * One bean per page. It stays null until setPageBeans runs, so until then getCount reports 0
     * and getPageBean returns null.
     */
    private List<GiftPackageCoverBean> pageBeans;

    /**
     * Target for every fragment's loading callbacks; while null, show and hide do nothing and the
     * request tag is null.
     */
    public AdapterLoadingBarListener loadingBarListener;


    public GiftCoverFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself rather than a copy, and writes each position into
     * indexInCoverArray, so a three-item list gets 0, 1 and 2. The quality goes into a static
     * field, so it applies to every GiftCoverFragment, not only this adapter's.
     */
    public void setPageBeans(@NonNull List<GiftPackageCoverBean> pageBeans, int compressQuality) {
        this.pageBeans = pageBeans;
        for (int i = 0; i < pageBeans.size(); i++) {
            pageBeans.get(i).indexInCoverArray = i;
        }
        GiftCoverFragment.compressQuality = compressQuality;
    }

    public GiftPackageCoverBean getPageBean(int index) {
        if (pageBeans == null || pageBeans.size() <= index) {
            return null;
        }

        GiftPackageCoverBean pageBean = pageBeans.get(index);
        // Every page but the last returns the stored bean itself, so edits a caller makes to it
        // land in the adapter's list.
        if (index != pageBeans.size() - 1) {
            return pageBean;
        }

        // 最后一页返回副本：未编辑的封面和赠言取第一页的
        GiftPackageCoverBean subGift = new GiftPackageCoverBean();
        subGift.indexInCoverArray = pageBean.indexInCoverArray;
        // An edited cover is copied through updateGiftCover together with its image review id; an
        // unedited one falls back to page 0's original URL.
        if (!pageBean.isEditGiftPackageCover()) {
            subGift.giftPackageCoverImgUrl = pageBeans.get(0).giftPackageCoverImgUrl;
        } else {
            subGift.updateGiftCover(pageBean.editGiftPackageCoverImgUrl, null);
            subGift.illegalImageReviewId = pageBean.illegalImageReviewId;
        }
        // TextUtils.isEmpty treats null and "" alike, so either counts as an unedited message.
        if (TextUtils.isEmpty(pageBean.editOkuruKotoba)) {
            subGift.giftPackageOkuruKotoba = pageBeans.get(0).giftPackageOkuruKotoba;
        } else {
            subGift.editOkuruKotoba = pageBean.editOkuruKotoba;
            subGift.illegalTextReviewId = pageBean.illegalTextReviewId;
        }

        // Links the copy back to the real last-page bean.
        subGift.subGiftPackage = pageBean;
        return subGift;
    }

    @Override
    public int getCount() {
        return pageBeans != null ? pageBeans.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments get the stored bean, never getPageBean's copy.
        GiftCoverFragment fragment = GiftCoverFragment.newInstance(pageBeans.get(position));

        // The callbacks read the adapter's field on each call rather than capturing its value, so
        // a listener assigned after the fragments exist still receives them.
        fragment.loadingBarListener = new GiftCoverFragment.GiftCoverLoadingBarListener() {
            @Override
            public String getRequestTag() {
                return loadingBarListener == null ? null : loadingBarListener.getLoadingText();
            }

            @Override
            public void hideLoading() {
                if (loadingBarListener != null) {
                    loadingBarListener.hideLoadingBar();
                }
            }

            @Override
            public void showLoading() {
                if (loadingBarListener != null) {
                    loadingBarListener.showLoadingBar();
                }
            }
        };
        return fragment;
    }


    public interface AdapterLoadingBarListener {
        String getLoadingText();

        void showLoadingBar();

        void hideLoadingBar();
    }
}
