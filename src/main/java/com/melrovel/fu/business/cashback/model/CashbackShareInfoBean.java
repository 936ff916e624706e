/*
 * Holds the list of share entries, each a ShareModel.
 */
package com.melrovel.fu.business.cashback.model;

import java.util.List;

public class CashbackShareInfoBean {

    public List<ShareModel> shareInfoList;
}
