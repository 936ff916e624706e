/*
 * Holds one page of designers with a header image and link, plus the page count, index and size.
 * Header and Designer are non-static inner classes, so creating one directly needs an enclosing
 * DesignerList instance.
 */
package com.melrovel.fu.domain.designer;

import java.util.List;

public class DesignerList {

    public Header header;

    public List<Designer> designerList;

    public int pageCount;

    public int pageIndex;

    public int pageSize;

    public class Header {

        public String designerAdImg;
        
        public String routerUrl;
    }

    public class Designer {

        public String designerId;

        public String designerIntroduce;

        public String designerNickName;

        public String followNum;

        public String headImageUrl;

        public String onSellDesignProductCount;
        
        public String routerUrl;
    }
}
