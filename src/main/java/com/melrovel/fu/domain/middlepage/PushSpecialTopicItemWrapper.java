/*
 * Turns a topic model and its template list into typed rows for a list adapter. wrapperAll can put
 * a banner row first, then wraps each template in a row whose type is mapped from its
 * templateType, and the row type is what tells banner, title, product and spacer rows apart.
 */
package com.melrovel.fu.domain.middlepage;

import android.text.TextUtils;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: Recycleview实际展示的数据
 */
public class PushSpecialTopicItemWrapper {

    public static final int TYPE_BANNER = 0;

    public static final int TYPE_RECOMMEND_TITLE = 1;

    public static final int TYPE_TEMPLATE_DOUBLE_PRODUCT = 2; //模板  双列

    public static final int TYPE_SPACE = 3;

    public int type;

    public String banner;

    public TemplateModel template;


    /**
     * The banner row is added only when the model is non-null and its bannerImageUrl is non-empty.
     * list must be non-null because it is iterated directly, and its order is kept in the result.
     */
    public static List<PushSpecialTopicItemWrapper> wrapperAll(PushSpecialTopicModel pushSpecialTopicModel, List<TemplateModel> list) {
        List<PushSpecialTopicItemWrapper> ret = new ArrayList<>();

        // banner不为空时，插入活动banner
        if (pushSpecialTopicModel != null && !TextUtils.isEmpty(pushSpecialTopicModel.bannerImageUrl)) {
            PushSpecialTopicItemWrapper wrapper = new PushSpecialTopicItemWrapper();
            wrapper.type = TYPE_BANNER;
            wrapper.banner = pushSpecialTopicModel.bannerImageUrl;
            ret.add(wrapper);
        }

        for (TemplateModel templateModel : list) {
            PushSpecialTopicItemWrapper wrapper = new PushSpecialTopicItemWrapper();
            wrapper.type = converToWarpperType(templateModel.templateType);
            wrapper.template = templateModel;
            ret.add(wrapper);
        }

        return ret;
    }

    /**
     * Maps template type 1 to the title row, 14 to the double-product row and 11 to the space row;
     * e.g. templateType 14 gives 2. Any other value yields -1, which matches none of the TYPE
     * constants.
     */
    private static int converToWarpperType(int templateType) {
        switch (templateType) {
            case 1: {
                return TYPE_RECOMMEND_TITLE;
            }
            case 14: {
                return TYPE_TEMPLATE_DOUBLE_PRODUCT;
            }
            case 11: {
                return TYPE_SPACE;
            }
            default: {
                return -1;
            }
        }
    }
}
