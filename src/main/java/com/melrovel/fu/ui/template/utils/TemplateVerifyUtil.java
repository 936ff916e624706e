/*
 * Checks that a TemplateModel matches one template code and that its data payload has the shape
 * that layout needs. Each verify method first compares tm.templateType with its own code. It then
 * parses the text of tm.data into a list of that template's model class and checks the element
 * count and, for some templates, the image count of each element. Any Exception raised while
 * parsing or checking is printed and becomes false. The methods share no state, and each call
 * builds its own Gson, so they can be called in any order.
 */
package com.melrovel.fu.ui.template.utils;

import android.text.TextUtils;

import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftOneRightOneModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftOneRightTwoModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftTwoRightOneModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftTwoRightTwoModel;
import com.melrovel.fu.model.template.TemplateFourRowsModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateSingleRowsBottomTitleModel;
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedBigPicModel;
import com.melrovel.fu.model.template.TemplateSingleRowsForYqpModel;
import com.melrovel.fu.model.template.TemplateSingleRowsTopTitleModel;
import com.melrovel.fu.model.template.TemplateSpaceModel;
import com.melrovel.fu.model.template.TemplateThreeRowsWithSpaceModel;
import com.melrovel.fu.model.template.TemplateThreeRowsWithoutSpaceModel;
import com.melrovel.fu.model.template.TemplateWordsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds only static methods and no fields, so there is nothing to create or initialise before
 * calling them.
 */
@NBSInstrumented
public class TemplateVerifyUtil {

    /**
     * 验证模板大图模板
     * @param tm
     * @return
     */
    public static boolean verifyBigPic(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 22) {
            // The type check runs before the try, so a null tm throws NullPointerException to the
            // caller instead of returning false. Code 22 is the value createViewByType maps to
            // TemplateBigPic.
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            // The anonymous TypeToken subclass keeps the full generic list type at runtime, which
            // erasure would otherwise lose. This lets Gson build TemplateSingleRowsTopTitleModel
            // elements rather than generic maps.
            Type type = new TypeToken<List<TemplateSingleRowsTopTitleModel>>() {
            }.getType();
            // tm.data is turned into text before parsing, so a null data field throws here and
            // ends in the catch with false. If parsing yields null, the size call below fails the
            // same way.
            List<TemplateSingleRowsTopTitleModel> tmList = (List<TemplateSingleRowsTopTitleModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                // Exactly one element passes; an empty list or two elements both return false.
                return false;
            }
            //判断所有图片集合长度只能是1
            if (tmList.get(0).images.size() != 1) {
                // A null images list throws NullPointerException here, which the catch turns into
                // false. Apart from the code, these are the same checks as
                // verifySingleRowsTopTitle.
                return false;
            }
        } catch (Exception e) {
            // Catches malformed JSON, mismatched field types and the null cases alike. The stack
            // trace is printed and the caller only sees false.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证当前接口返回是不是分割线
     *
     * @param tm
     * @return
     */
    public static boolean isDividingLineType(TemplateModel tm) {
        // Only the code is compared. tm.data is never read, so any payload, even a malformed one,
        // counts as a divider.
        return tm.templateType == 12;
    }

    /**
     * 验证 瀑布流单列双行无比 模板
     *
     * @param tm
     * @return
     */
    public static boolean verifyDoubleRowsForFeed(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 14) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateDoubleRowsForFeedModel>>() {
            }.getType();
            // Passing depends only on parsing without an exception. Neither the list size nor any
            // element field is checked, so an empty JSON array passes.
            List<TemplateDoubleRowsForFeedModel> tmList = (List<TemplateDoubleRowsForFeedModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 多列多行自适应 模板 -- 左一图右一图
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyDoubleRowsLeftOneRightOne(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 4) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateDoubleRowsLeftOneRightOneModel>>() {
            }.getType();
            List<TemplateDoubleRowsLeftOneRightOneModel> tmList = (List<TemplateDoubleRowsLeftOneRightOneModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            // There is no size check here: an empty list skips the loop and returns true. A list
            // whose elements hold one image and then two images fails at index 1.
            for (int i = 0; i < tmList.size(); i++) {
                if (tmList.get(i).images.size() != 1) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 多列多行自适应模板 -- 左一图右二图
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyDoubleRowsLeftOneRightTwo(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 6) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateDoubleRowsLeftOneRightTwoModel>>() {
            }.getType();
            List<TemplateDoubleRowsLeftOneRightTwoModel> tmList = (List<TemplateDoubleRowsLeftOneRightTwoModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是两个
            if (tmList.size() != 2) {
                return false;
            }
            //判断所有图片集合长度只能是1&&2
            if (tmList.get(0).images.size() != 1) {
                return false;
            }
            if (tmList.get(1).images.size() != 2) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 多列多行自适应模板 -- 左二图右一图
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyDoubleRowsLeftTwoRightOne(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 7) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateDoubleRowsLeftTwoRightOneModel>>() {
            }.getType();
            List<TemplateDoubleRowsLeftTwoRightOneModel> tmList = (List<TemplateDoubleRowsLeftTwoRightOneModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是两个
            if (tmList.size() != 2) {
                return false;
            }
            //判断所有图片集合长度只能是2&&1
            if (tmList.get(0).images.size() != 2) {
                return false;
            }
            if (tmList.get(1).images.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 多列多行自适应 模板 -- 左二图右二图
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyDoubleRowsLeftTwoRightTwo(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 5) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateDoubleRowsLeftTwoRightTwoModel>>() {
            }.getType();
            List<TemplateDoubleRowsLeftTwoRightTwoModel> tmList = (List<TemplateDoubleRowsLeftTwoRightTwoModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是两个
            if (tmList.size() != 2) {
                return false;
            }
            //判断所有图片集合长度只能是2&&2
            for (int i = 0; i < tmList.size(); i++) {
                if (tmList.get(i).images.size() != 2) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 多列多行自适应模板 -- 四行
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyFourRows(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 10) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateFourRowsModel>>() {
            }.getType();
            List<TemplateFourRowsModel> tmList = (List<TemplateFourRowsModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是四个
            if (tmList.size() != 4) {
                return false;
            }
            //判断所有图片集合长度只能是1
            for (int i = 0; i < tmList.size(); i++) {
                if (tmList.get(i).images.size() != 1) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 瀑布流单列单行大图模板 -- 带商品卖点
     *
     * @param tm
     * @return
     */
    public static boolean verifySingleRowsForFeedBigPicWithSellingPoint(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 16) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSingleRowsForFeedBigPicModel>>() {
            }.getType();
            List<TemplateSingleRowsForFeedBigPicModel> tmList = (List<TemplateSingleRowsForFeedBigPicModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 单行单列模板 -- 底部大图带标题
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifySingleRowsBottomTitle(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 3) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSingleRowsBottomTitleModel>>() {
            }.getType();
            List<TemplateSingleRowsBottomTitleModel> tmList = (List<TemplateSingleRowsBottomTitleModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
            //判断所有图片集合长度只能是1
            if (tmList.get(0).images.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 瀑布流单列大图模板
     *
     * @param tm
     * @return
     */
    public static boolean verifySingleRowsForFeedBigPic(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 13) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSingleRowsForFeedBigPicModel>>() {
            }.getType();
            List<TemplateSingleRowsForFeedBigPicModel> tmList = (List<TemplateSingleRowsForFeedBigPicModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 亿起拍模板
     *
     * @param tm
     * @return
     */
    public static boolean verifySingleRowsForYqp(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 23) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSingleRowsForYqpModel>>() {
            }.getType();
            List<TemplateSingleRowsForYqpModel> tmList = (List<TemplateSingleRowsForYqpModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是1
            if (tmList.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 单行单列模板 -- 顶部大图带标题
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifySingleRowsTopTitle(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 2) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSingleRowsTopTitleModel>>() {
            }.getType();
            List<TemplateSingleRowsTopTitleModel> tmList = (List<TemplateSingleRowsTopTitleModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
            //判断所有图片集合长度只能是1
            if (tmList.get(0).images.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 留白模板
     *
     * @param tm
     * @return
     */
    public static boolean verifySpace(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 11) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateSpaceModel>>() {
            }.getType();
            List<TemplateSpaceModel> tmList = (List<TemplateSpaceModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
            //判断高度不能为空
            if (TextUtils.isEmpty(tmList.get(0).height)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 验证 多列多行自适应模板 -- 三行带间隔
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyThreeRowsWithSpace(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 9) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateThreeRowsWithSpaceModel>>() {
            }.getType();
            List<TemplateThreeRowsWithSpaceModel> tmList = (List<TemplateThreeRowsWithSpaceModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是三个
            if (tmList.size() != 3) {
                return false;
            }
            //判断所有图片集合长度只能是1
            for (int i = 0; i < tmList.size(); i++) {
                if (tmList.get(i).images.size() != 1) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 多列多行自适应模板 -- 三行不带间隔
     *
     * @param tm 模板模型
     * @return
     */
    public static boolean verifyThreeRowsWithoutSpace(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 8) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateThreeRowsWithoutSpaceModel>>() {
            }.getType();
            List<TemplateThreeRowsWithoutSpaceModel> tmList = (List<TemplateThreeRowsWithoutSpaceModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是三个
            if (tmList.size() != 3) {
                return false;
            }
            //判断所有图片集合长度只能是1
            for (int i = 0; i < tmList.size(); i++) {
                if (tmList.get(i).images.size() != 1) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 验证 单行文字模板
     *
     * @param tm
     * @return
     */
    public static boolean verifyWords(TemplateModel tm) {
        //判断是否是对应的模板类型
        if (tm.templateType != 1) {
            return false;
        }

        //验证所有数据是否都是符合要求 转型是否正常  在此判断
        try {
            Type type = new TypeToken<List<TemplateWordsModel>>() {
            }.getType();
            List<TemplateWordsModel> tmList = (List<TemplateWordsModel>) NBSGsonInstrumentation.fromJson(new Gson(), tm.data.toString(), type);
            //判断集合个数只能是一个
            if (tmList.size() != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
