package com.melrovel.fu.domain.middlepage;

/**
 * Share block of a middle page. The fields are those of com.melrovel.domain.ShareInfoBean, so
 * both the older and the newer list screens can hold it.
 */
public class ShareInfoBean extends com.melrovel.domain.ShareInfoBean {
}
