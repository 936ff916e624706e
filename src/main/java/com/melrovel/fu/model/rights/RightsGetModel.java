/*
 * Response after getting rights: title text or image, toast, router URL, and entries each carrying
 * an ID, title, token and product. Its nested Rights class is separate from
 * RightsDetailModel.Rights.
 */
package com.melrovel.fu.model.rights;

import java.util.List;

public class RightsGetModel {
    public String title;
    public String titleImage;
    public String toast;
    public String routerUrl;
    public List<Rights> rightsList;

    public static class Rights {
        public String rightsId;
        public String rightsTitle;
        public String token;
        public RightsProduct product;
    }
}
