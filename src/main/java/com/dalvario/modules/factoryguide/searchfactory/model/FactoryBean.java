package com.dalvario.modules.factoryguide.searchfactory.model;

/**
 * One factory from the search or create reply; field names match the JSON keys. xid is the paging
 * cursor of the search list and source the tracking entrance carried to the next page.
 */
public class FactoryBean {
    public String name;
    public String secret_id;
    public String xid;
    /**
     * source is left at 0 when the reply does not set it.
     */
    public int source;
}
