/*
 * Decides whether a home floor can be shown. A floor passes when it is non-null, has at least one
 * module, and every module passes the module check. A module fails if its templateType is above
 * 32. It also fails if its type has a checker here and that checker rejects it. Every other type
 * is accepted as it is.
 */
package com.melrovel.fu.adapter.home;

import com.melrovel.fu.model.home.HomeFloorModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.utils.TemplateVerifyUtil;

public class HomeListHelper {

    /**
     * 验证楼层是否有效
     */
    public static boolean isFloorValid(HomeFloorModel floorModel) {
        // A null floor, a null module list or an empty module list each reject the floor.
        if (floorModel == null ||
                floorModel.templateInfo == null ||
                floorModel.templateInfo.size() <= 0) {
            return false;
        } else {//检测子模块
            // Each module is checked. A floor with any invalid module is rejected.
            for (int i = 0; i < floorModel.templateInfo.size(); i++) {
                // For example, modules of types 1 and 40 stop at the second one: 40 is above 32,
                // so the whole floor is rejected.
                if (!isTemplateValid(floorModel.templateInfo.get(i))) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * 验证子模块是否有效
     */
    public static boolean isTemplateValid(TemplateModel model) {
        // 无法识别的模块
        if (model.templateType > 32) {
            return false;
        }
        // The model must be non-null, since it is read at once. Types with no case, such as 15,
        // 20, 0 or negative values, skip the switch and count as valid.
        switch (model.templateType) {
            case 1:
                if (!TemplateVerifyUtil.verifyWords(model)) {
                    return false;
                }
                break;
            case 2:
                if (!TemplateVerifyUtil.verifySingleRowsTopTitle(model)) {
                    return false;
                }
                break;
            case 3:
                if (!TemplateVerifyUtil.verifySingleRowsBottomTitle(model)) {
                    return false;
                }
                break;
            case 4:
                if (!TemplateVerifyUtil.verifyDoubleRowsLeftOneRightOne(model)) {
                    return false;
                }
                break;
            case 5:
                if (!TemplateVerifyUtil.verifyDoubleRowsLeftTwoRightTwo(model)) {
                    return false;
                }
                break;
            case 6:
                if (!TemplateVerifyUtil.verifyDoubleRowsLeftOneRightTwo(model)) {
                    return false;
                }
                break;
            case 7:
                if (!TemplateVerifyUtil.verifyDoubleRowsLeftTwoRightOne(model)) {
                    return false;
                }
                break;
            case 8:
                if (!TemplateVerifyUtil.verifyThreeRowsWithoutSpace(model)) {
                    return false;
                }
                break;
            case 9:
                if (!TemplateVerifyUtil.verifyThreeRowsWithSpace(model)) {
                    return false;
                }
                break;
            case 10:
                if (!TemplateVerifyUtil.verifyFourRows(model)) {
                    return false;
                }
                break;
            case 11:
                if (!TemplateVerifyUtil.verifySpace(model)) {
                    return false;
                }
                break;
            case 12:
                if (!TemplateVerifyUtil.isDividingLineType(model)) {
                    return false;
                }
                break;
            case 13:
                if (!TemplateVerifyUtil.verifySingleRowsForFeedBigPic(model)) {
                    return false;
                }
                break;
            case 14:
                if (!TemplateVerifyUtil.verifyDoubleRowsForFeed(model)) {
                    return false;
                }
                break;
            case 16:
                if (!TemplateVerifyUtil.verifySingleRowsForFeedBigPicWithSellingPoint(model)) {
                    return false;
                }
                break;
            case 22:
                if (!TemplateVerifyUtil.verifyBigPic(model)) {
                    return false;
                }
                break;
            case 23:
                if (!TemplateVerifyUtil.verifySingleRowsForYqp(model)) {
                    return false;
                }
                break;
        }
        return true;
    }
}
