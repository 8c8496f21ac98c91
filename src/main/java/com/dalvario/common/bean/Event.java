package com.dalvario.common.bean;

/**
 * EventBus 事件：code 取自 {@link com.dalvario.common.bean.key.EventCode}，data 为附带数据
 */
public class Event<T> {
    private int code;
    private T data;

    /**
     * Event without payload: getData returns null.
     */
    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
