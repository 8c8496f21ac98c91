/*
 * Holds a base URL and a listener that supplies fixed headers and common parameters. getHead and
 * getParams both hand off to that listener, so AddListener must be called before either of them.
 */
package com.dalvario.common.base.http.bean;

import java.util.Map;

public class DomainNameHub {
    public String httpUrl;

    public DomainNameHub(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    protected AddRetrofitListener onAddHead;

    /**
     * 固定头部
     */
    public Map<String,Object> getHead(){
        return onAddHead.addHead();
    }
    /**
     * 固定公共参数
     */
    public Map<String,Object> getParams(){
        return onAddHead.addparams();
    }
    /**
     * Returns this so the listener can be chained right after construction.
     */
    public DomainNameHub AddListener(AddRetrofitListener onAddHead){
        this.onAddHead = onAddHead;
        return this;
    }
    /**
     * 固定头部 固定参数 监听
     * On add head listener.
     */
    public interface AddRetrofitListener{
        Map<String,Object> addHead();
        Map<String,Object> addparams();

    }


}
