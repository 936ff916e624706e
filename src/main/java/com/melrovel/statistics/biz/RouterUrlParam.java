/*
 * Returns null rather than a value; only the router argument key constant is defined here.
 */
package com.melrovel.statistics.biz;

/**
 * 描    述：DeepLink 链接
 */
public class RouterUrlParam implements IBiParam {
    public static final String BI_ARG_ROUTER_URL = "bi_arg_router_url";

    @Override
    public String getValidParam() {

        return null;
    }
}
