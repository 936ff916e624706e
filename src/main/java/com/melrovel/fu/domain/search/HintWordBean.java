/*
 * Carries the rotating search-box hint words, their change interval in seconds, and the two search
 * router URLs.
 */
package com.melrovel.fu.domain.search;

import java.util.ArrayList;

public class HintWordBean {

    public String categorySearchRouterUrl;
    public String homeSearchRouterUrl;
    public ArrayList<String> words;
    public String wordsChangeSec;

}
