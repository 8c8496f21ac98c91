/*
 * Adds keyed add and update notifications to Callback2's error callbacks.
 */
package com.dalvario.callback;

public interface KeyedCallback<T> extends Callback2<T> {
    public void onAdd(String key, T data);

    public void onUpdate(String key, T data);
}
