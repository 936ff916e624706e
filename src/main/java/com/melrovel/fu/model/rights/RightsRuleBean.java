/*
 * Rules and strategies, held as two lists of key-value string pairs with identical shapes.
 */
package com.melrovel.fu.model.rights;

import java.util.List;

public class RightsRuleBean {
    public List<RuleBean> rule;
    public List<StrategyBean> strategy;

    public static class RuleBean {
	public String key;
	public String value;
    }

    public static class StrategyBean {
	public String key;
	public String value;
    }

}
