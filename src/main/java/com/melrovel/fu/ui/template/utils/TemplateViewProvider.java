/*
 * Turns a numeric template code into a newly built view for that layout, passing only the given
 * Context to the view's constructor. The switch picks one view class per listed code. Any other
 * value gets a private, childless FrameLayout, so the method never returns null. Codes 1 to 14,
 * 16, 22 and 23 are the same numbers that the TemplateVerifyUtil checks compare against, which
 * ties a verified model to the view built here.
 */
package com.melrovel.fu.ui.template.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.ui.template.TemplateBannerView;
import com.melrovel.fu.ui.template.TemplateBigPic;
import com.melrovel.fu.ui.template.TemplateDividingLineView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForAdvertisement;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForFeedView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForLimitedTimeOfferView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForNewUserDiscountView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsLeftOneRightOneView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsLeftOneRightTwoView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsLeftTwoRightOneView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsLeftTwoRightTwoView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsPrivilegeForFeedView;
import com.melrovel.fu.ui.template.TemplateFourRowsView;
import com.melrovel.fu.ui.template.TemplateNewUserForAdvertisement;
import com.melrovel.fu.ui.template.TemplateSideslipView;
import com.melrovel.fu.ui.template.TemplateSingleRowsBottomTitleView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForFeedBigPicView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForFeedBigPicWithSellingPointView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForFeedSmallPicView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForLimitedTimeOfferView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForNewUserDiscountView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForSupplierView;
import com.melrovel.fu.ui.template.TemplateSingleRowsForYqpView;
import com.melrovel.fu.ui.template.TemplateSingleRowsTopTitleView;
import com.melrovel.fu.ui.template.TemplateSpaceView;
import com.melrovel.fu.ui.template.TemplateThreeRowsForFeedView;
import com.melrovel.fu.ui.template.TemplateThreeRowsWithSpaceView;
import com.melrovel.fu.ui.template.TemplateThreeRowsWithoutSpaceView;
import com.melrovel.fu.ui.template.TemplateWordsView;

/**
 * 根据模板类型获取模板类型对应的view类
 * 
 */
public class TemplateViewProvider {
    
    /**
     * 获取模板类型对应的view
     * 
     * @param context
     * @param templateType
     *            模板类型(1 - 单行文字 2 - 单行单列顶部大图带标题 3 - 单行单列底部大图带标题
     *            4.多行多列左一图右一图5.多行多列左二图右二图6-多行多列左一图右二图7-多行多列左二图右一图
     *            8.三行不带间隔10.四行 11-留白)
     * @return
     */
    public static View createViewByType(Context context, int templateType) {
        // Every branch, including default, assigns this, so it is never null at the return.
        View templateView;
        // Codes 15, 20 and 30 have no case and fall to default like any other unlisted value,
        // including 0 and negative numbers. The codes listed in the javadoc above are only part of
        // those handled here.
        switch (templateType) {
            case 1:
                // Code 1 is the value verifyWords accepts, and that template needs exactly one
                // element.
                templateView = new TemplateWordsView(context);
                break;
            case 2:
                templateView = new TemplateSingleRowsTopTitleView(context);
                break;
            case 3:
                templateView = new TemplateSingleRowsBottomTitleView(context);
                break;
            case 4:
                // Code 4 pairs with verifyDoubleRowsLeftOneRightOne, the only layout check without
                // a fixed element count.
                templateView = new TemplateDoubleRowsLeftOneRightOneView(
                        context);
                break;
            case 5:
                templateView = new TemplateDoubleRowsLeftTwoRightTwoView(
                        context);
                break;
            case 6:
                templateView = new TemplateDoubleRowsLeftOneRightTwoView(
                        context);
                break;
            case 7:
                templateView = new TemplateDoubleRowsLeftTwoRightOneView(
                        context);
                break;
            case 8:
                templateView = new TemplateThreeRowsWithoutSpaceView(context);
                break;
            case 9:
                templateView = new TemplateThreeRowsWithSpaceView(context);
                break;
            case 10:
                templateView = new TemplateFourRowsView(context);
                break;
            case 11:
                templateView = new TemplateSpaceView(context);
                break;
            // Code 12 has no data check: isDividingLineType compares only the code.
            case 12:
                templateView = new TemplateDividingLineView(context);
                break;
            case 13:
                templateView = new TemplateSingleRowsForFeedBigPicView(context);
                break;
            case 14:
                templateView = new TemplateDoubleRowsForFeedView(context);
                break;
            case 16://单列单行大图--带卖点
                // Code 16 shares its model and single-element rule with code 13, but the two codes
                // get different view classes.
                templateView = new TemplateSingleRowsForFeedBigPicWithSellingPointView(context);
                break;
            case 17://单列单行小图
                templateView = new TemplateSingleRowsForFeedSmallPicView(context);
                break;
            case 18://瀑布流单列三行模板
                templateView = new TemplateThreeRowsForFeedView(context);
                break;
            case 19://banner
                templateView = new TemplateBannerView(context);
                break;
            case 21://单列带按钮，大图/小图可滑动模板
                templateView = new TemplateSideslipView(context);
                break;
            case 22://大图模板
                // Code 22 is the value verifyBigPic checks, and it applies the same one-element,
                // one-image rule as code 2.
                templateView = new TemplateBigPic(context);
                break;
            case 23://亿起拍模板
                templateView = new TemplateSingleRowsForYqpView(context);
                break;
            case 24://双列新用户专享立减
                templateView = new TemplateDoubleRowsForNewUserDiscountView(
                        context);
                break;
            case 25://供应商模版
                templateView = new TemplateSingleRowsForSupplierView(
                        context);
                break;
            case 26://多列多行自适应--左一群组右一肩带
                templateView = new TemplateDoubleRowsPrivilegeForFeedView(
                        context);
                break;
            case 27://单列新用户专享立减
                templateView = new TemplateSingleRowsForNewUserDiscountView(
                        context);
                break;
            case 28://单列限时特惠
                templateView = new TemplateSingleRowsForLimitedTimeOfferView(
                        context);
                break;
            case 29://双列限时特惠
                templateView = new TemplateDoubleRowsForLimitedTimeOfferView(
                        context);
                break;
            case 31:// 多列多行自适应--极速拍一图两图
                templateView = new TemplateDoubleRowsForAdvertisement(
                        context);
                break;
            case 32:// 单列文字图片混合模板
                templateView = new TemplateNewUserForAdvertisement(
                        context);
                break;

            default:
                // An unknown code still yields a view rather than null or an exception, so a
                // caller can add the result without a type check.
                templateView = new UnKnownTypeView(context);
                break;
        }
        // Nothing is cached, so two calls with the same code return two distinct instances.
        return templateView;
    }
    
    
    /**
     * Adds nothing to FrameLayout: with no children it shows no content, and it is used for every
     * unrecognized code. Being private, it can only be created through the default branch above.
     */
    private static class UnKnownTypeView extends FrameLayout {
        public UnKnownTypeView(@NonNull Context context) {
            super(context);
        }
    }
}
