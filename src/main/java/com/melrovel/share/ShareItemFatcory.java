/*
 * Turns share source beans into positioned ShareItemInfo entries for the share grid.
 * buildShareItemsWithColumns walks the beans in order, computing each one's row and column, and
 * createShareItem maps the bean's numeric shareType to a view id, an icon and a label, using the
 * bean's name when present and a default label otherwise.
 */
package com.melrovel.share;

import android.text.TextUtils;

import com.melrovel.domain.ShareSourceBean;
import com.melrovel.share.model.ShareItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareItemFatcory {

    /**
     * 创建分享菜单项列表，默认5列
     */
    public static ArrayList<ShareItemInfo> buildShareItems(List<? extends ShareSourceBean> shareSourceBeans) {
        // Five columns, or fewer when the list is shorter.
        return buildShareItemsWithColumns(shareSourceBeans, 5);
    }

    /**
     * 按指定列数创建分享菜单项列表
     */
    public static ArrayList<ShareItemInfo> buildShareItemsWithColumns(List<? extends ShareSourceBean> shareSourceBeans, int columnCount) {
        ShareItemInfo info = null;
        ArrayList<ShareItemInfo> shareItems = new ArrayList<>();

        // Shrinking the column count to the list size keeps short lists on one row; an empty list
        // gives 0, but the loop then never runs, so no division by zero happens.
        if(shareSourceBeans.size()<columnCount){
            columnCount = shareSourceBeans.size();
        }
        // j is the column, starting at -1 so the first increment gives 0. It resets to 0 after
        // reaching columnCount - 1 (j > 0 and j % (columnCount - 1) == 0), or on every step with
        // one column. With 5 columns and 7 beans, j runs 0,1,2,3,4,0,1 while rows i / 5 run
        // 0,0,0,0,0,1,1.
        int j = -1;
        for (int i = 0; i < shareSourceBeans.size(); i++) {
            if(columnCount==1||columnCount>1&&(j%(columnCount-1) == 0)&&j>0){
                j = 0;
            }else {
                j++;
            }

             // A non-numeric shareType throws NumberFormatException out of this method. A bean
             // whose type yields no item still uses up its row and column, since positions follow
             // the index i.
             info = createShareItem(Integer.parseInt(shareSourceBeans.get(i).shareType), shareSourceBeans.get(i).shareName, i/columnCount,j);
            if (info != null) {
                shareItems.add(info);
            }

        }

        return shareItems;
    }

    /**
     * Unknown channel ids return null. Types 7 and 8 produce the same id, icon and default label.
     * The given name is used only when non-empty; TextUtils.isEmpty also treats null as empty.
     */
    public static ShareItemInfo createShareItem(int channelId, String name, int row , int column) {
        ShareItemInfo info = null;

        switch (channelId) {
            case 1:
                info = new ShareItemInfo(ShareUtils.wechatShareId, R.drawable.lib_share_icon_share_wechat,  TextUtils.isEmpty(name)? "微信":name, row, column);
                break;
            case 2:
                info = new ShareItemInfo(ShareUtils.wechatMiniShareId, R.drawable.lib_share_icon_share_wechat,  TextUtils.isEmpty(name)? "微信":name, row, column);
                break;
            case 3:
                info = new ShareItemInfo(ShareUtils.wechatTimeLineShareId, R.drawable.lib_share_icon_share_wechat_time_line,  TextUtils.isEmpty(name)? "朋友圈":name, row, column);
                break;
            case 4:
                info = new ShareItemInfo(ShareUtils.wwechatShareId, R.drawable.lib_share_icon_share_wwechat,  TextUtils.isEmpty(name)? "企业微信":name, row, column);
                break;
            case 5:
                info = new ShareItemInfo(ShareUtils.weiboShareId, R.drawable.btn_share_weibo,  TextUtils.isEmpty(name)? "微博":name, row, column);
                break;
            case 6:
                info = new ShareItemInfo(ShareUtils.commandShareId, R.drawable.lib_share_icon_share_command,  TextUtils.isEmpty(name)? "口令":name, row, column);
                break;
            case 7:
                info = new ShareItemInfo(ShareUtils.qrLongShareId, R.drawable.lib_share_icon_share_wechat_time_line,  TextUtils.isEmpty(name)? "二维码长图":name, row, column);
                break;
            case 8:
                info = new ShareItemInfo(ShareUtils.qrLongShareId, R.drawable.lib_share_icon_share_wechat_time_line,  TextUtils.isEmpty(name)? "二维码长图":name, row, column);
                break;
            case 9:
                info = new ShareItemInfo(ShareUtils.qrScanShareId, R.drawable.lib_share_icon_share_qrscan,  TextUtils.isEmpty(name)? "当面扫码":name, row, column);
                break;
            case 10:
                info = new ShareItemInfo(ShareUtils.smsShareId, R.drawable.lib_share_icon_share_sms,  TextUtils.isEmpty(name)? "短信":name, row, column);
                break;
            case 11:
                info = new ShareItemInfo(ShareUtils.copyShareId, R.drawable.lib_share_icon_share_copy,  TextUtils.isEmpty(name)? "复制":name, row, column);
                break;
            case 12:
                info = new ShareItemInfo(ShareUtils.otherShareId, R.drawable.lib_share_icon_share_other,  TextUtils.isEmpty(name)? "其他":name, row, column);
                break;
            case 13:
                info = new ShareItemInfo(ShareUtils.friendShareId, R.mipmap.icon_share_friend_nomal,  TextUtils.isEmpty(name)? "优品朋友":name, row, column);
                break;
            case 14:
                info = new ShareItemInfo(ShareUtils.qrCodeShareId, R.drawable.icon_share_qrcode,  TextUtils.isEmpty(name)? "二维码":name, row, column);
                break;
            case 15:
                info = new ShareItemInfo(ShareUtils.miniCodeShareId, R.drawable.icon_share_miniappcode,  TextUtils.isEmpty(name)? "小程序码":name, row, column);
                break;
            case 16:
                info = new ShareItemInfo(ShareUtils.miniCodePathShareId, R.drawable.icon_share_miniapproute,  TextUtils.isEmpty(name)? "小程序路径":name, row, column);
                break;
            default:
                break;

        }
        return info;
    }

}
