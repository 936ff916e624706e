/*
 * Holds a push notice's title and its text as a list of strings.
 */
package com.melrovel.fu.domain;

import java.util.List;

/**
 * Function:  前后台通知推送bean
 */

public class OpenPushBean{

    public String title;
    public List<String> text;
}
