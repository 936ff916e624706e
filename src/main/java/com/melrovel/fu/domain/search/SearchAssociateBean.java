/*
 * Holds autocomplete suggestions, each a word sw paired with a param string.
 */
package com.melrovel.fu.domain.search;

import java.util.List;

/**
 * 描述：搜索联想词数据结构
 */

public class SearchAssociateBean {

    public List<SuggestionWord> suggestionwords;

    public static class SuggestionWord {

        public String sw;

        public String param;
    }

}
