package com.melrovel.fu.domain;

public class ServiceBean {
    /**
     * type is "0" for a plain call and "1" for a call with an extension. tip may be absent, so
     * check for null or empty before showing it.
     */
    public String type;
    public String name;
    public String tip;
    public String connect;

//    type	拨打类型。  0-普通拨打，1-带有分机号的拨打
//    tip	显示提示，可能没有
}
