/*
 * Holds a share list whose entries are ShareSourceBean1, the extended share type.
 */
package com.melrovel.domain;

import java.util.List;

public class ShareInfoDataModel {
    public List<ShareSourceBean1> shareInfoList;

}
