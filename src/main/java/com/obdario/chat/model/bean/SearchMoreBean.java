package com.obdario.chat.model.bean;

/**
 * The "more" row closing a section of search hits: the keyword searched, the row's text and the
 * section it opens in full (1 contacts, 2 chat records).
 */
public class SearchMoreBean {

    private final String keyword;
    private final String text;
    private final int searchType;

    public SearchMoreBean(String keyword, String text, int searchType) {
        this.keyword = keyword;
        this.text = text;
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getText() {
        return text;
    }

    public int getSearchType() {
        return searchType;
    }
}
