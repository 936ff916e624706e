/*
 * Rights dialog content: titles, image, link, value tip, receive-result toast and a list of
 * RightsInfo entries.
 */
package com.melrovel.fu.model.rights;

import java.util.List;

public class RightsDialogModel {
    public String title;
    public String subTitle;
    public String imageUrl;
    public String routerUrl;
    public String worthTips;
    public String receiveResultToast;
    public List<RightsInfo> rightsList;
}
