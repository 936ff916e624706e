/*
 * Holds a share list of plain ShareSourceBean entries, without the extended fields.
 */
package com.melrovel.domain;

import java.util.List;

public class ShareInfoModel {
    public List<ShareSourceBean> shareInfoList;

}
