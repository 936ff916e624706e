/*
 * Gson-mapped item card with an id, a title and rule text, each bound to the JSON key of the same
 * name.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

public class ItemCardInfo {
	
	@SerializedName("cardId")
    public String cardId;
    
    @SerializedName("title")
    public String title;
    
    @SerializedName("ruleTitle")
    public String ruleTitle;
    
    @SerializedName("ruleContent")
    public String ruleContent;
}
