package com.dalvario.modules.dagongloan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市: 代扣开户地(服务器下发, 用 code)和公司地址(本地城市表, 用 id)
 */
public class Province {
    public String id;
    public String code;
    public String name;
    /**
     * Starts empty, so a Province built in code never has a null city list.
     */
    public List<City> citys = new ArrayList<City>();

    public static class City {
        public String id;
        public String code;
        public String name;
    }
}
