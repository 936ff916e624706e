/*
 * Wraps the list of ShareSourceSyntheticImgBean entries that describe the share posters.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

/**
 * FileName: CashbackShareInfo
 * Description: 分享海报
 */

public class CashbackShareInfo {
    public List<ShareSourceSyntheticImgBean> shareInfoList;
}
