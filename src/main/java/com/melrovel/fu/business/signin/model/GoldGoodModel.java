/*
 * A feed product bought with coins, which adds a top-icon flag, a coin cost and a price title to
 * the double-row feed template model.
 */
package com.melrovel.fu.business.signin.model;

import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;

public class GoldGoodModel extends TemplateDoubleRowsForFeedModel{

    public String isShowTopIcon;
    /**
     * 所需金币
     */
    public String coin;
    /**
     * 所需作用标题
     */
    public String coinPriceStr;

}
