/*
 * Rewrites route paths using a fixed alias table that the static initializer builds once. Each
 * entry pairs one target path with the alias paths that should open it. mapRoute swaps a bare
 * path, and mapRouteUri swaps only the path part inside a full URI, keeping its scheme, host and
 * query. Lookup walks the entries in insertion order and stops at the first entry whose aliases
 * contain the exact path, so an alias listed twice resolves to the earlier entry. Paths with no
 * match come back unchanged.
 */
package com.melrovel.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RouterHelper {
    /**
     * Filled only in the static block and only read after that. Entry order matters because the
     * first match wins.
     */
    private static ArrayList<MappingItem> mappingItems;

    /**
     * One routing rule: a path equal to any alias maps to target. The target is not one of its own
     * aliases, so a target path passes through unchanged.
     */
    private static class MappingItem {
        private String target;

        private String[] aliases;

        public MappingItem(String target, String... aliases) {
            this.target = target;
            this.aliases = aliases;
        }

        /**
         * Comparison is exact and case-sensitive. The alias must be non-null because equals is
         * called on it. A null aliases array matches nothing.
         */
        public boolean matches(String alias) {
            if (this.aliases == null) {
                return false;
            }
            for (String candidate : this.aliases) {
                if (alias.equals(candidate)) {
                    return true;
                }
            }
            return false;
        }

        public String getTarget() {
            return this.target;
        }
    }

    static {
        mappingItems = new ArrayList<>();

        mappingItems.clear();

        // Example: "/order/shopCart/main" or "/account/mine/main" both map to
        // "/product/browse/home".
        mappingItems.add(new MappingItem(
                "/product/browse/home",
                "/product/category/main",
                "/order/shopCart/main",
                "/account/mine/main"
        ));

        // 支付
        mappingItems.add(new MappingItem(
                "/order/pay/confirm",
                "/order/pay/localConfirm"
        ));

        // 支付>支付结果
        mappingItems.add(new MappingItem(
                "/order/pay/internalResultPage",
                "/order/pay/resultSuccess",
                "/order/pay/resultUnknown",
                "/order/pay/resultFail"
        ));

        // 会场
        mappingItems.add(new MappingItem(
                "/product/browse/internalSalePage",
                "/product/browse/weekSalePage",
                "/product/browse/monthSalePage"
        ));

        // 订单模块>订单详情
        mappingItems.add(new MappingItem(
                "/order/order/detail",
                "/order/order/groupDetail"
        ));

        // 优惠券 > 优惠券列表
        mappingItems.add(new MappingItem(
                "/redPacket/list/internalPage",
                "/redPacket/list/receive",
                "/redPacket/list/present",
                "/redPacket/list/overdue"
        ));

        // 设计评价
        mappingItems.add(new MappingItem(
                "/designModule/design/browse/commentList",
                "/design/browse/commentList"
        ));

        mappingItems.add(new MappingItem(
                "/designModule/xg/product/design",
                "/xg/product/design"
        ));

        // 账户
        mappingItems.add(new MappingItem(
                "/account/account/login",
                "/account/login/channelLogin"
        ));

        // 账户 收藏
        mappingItems.add(new MappingItem(
                "/account/collection/products",
                "/account/collection/suppliers"
        ));
    }

    /** 根据给定的 path 映射成新 path ，如果没映射到直接返回原始的 path */
    public static String mapRoute(String originPath) {
        // Example: "/order/pay/resultFail" matches the third entry, so target becomes
        // "/order/pay/internalResultPage". Replacing the whole string with target yields exactly
        // the target. A null input skips the loop, leaves target empty and returns null.
        String usePath = originPath;
        String target = "";
        if (originPath != null) {
            for (MappingItem item : mappingItems) {
                if (item.matches(originPath)) {
                    target = item.getTarget();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(target)) {
            usePath = originPath.replace(originPath, target);
        }
        return usePath;
    }

    public static Uri mapRouteUri(Uri originUri) {
        String originUrl = originUri.toString();
        String originPath = originUri.getPath();
        String target = "";
        if (originPath != null) {
            for (MappingItem item : mappingItems) {
                if (item.matches(originPath)) {
                    target = item.getTarget();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(target)) {
            // String.replace swaps every occurrence of the path text in the full URL string. The
            // result is then parsed into a new Uri.
            originUrl = originUrl.replace(originPath, target);
        }
        return Uri.parse(originUrl);
    }
}
