package com.dalvario.modules.factoryguide.searchfactory.model;

/**
 * 热搜关键词: name is the tag text, search the keyword the tag searches for.
 */
public class KeywordsBean {
    private String name;
    /**
     * search can differ from name, so the tag text is not necessarily the query sent.
     */
    private String search;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
