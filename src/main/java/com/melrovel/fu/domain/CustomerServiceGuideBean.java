package com.melrovel.fu.domain;

/**
 * Title and guide image of the customer service guide page.
 */
public class CustomerServiceGuideBean {

    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
