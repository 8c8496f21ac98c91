/*
 * Receives raw channel list responses tagged as refresh or footer load.
 */
package com.dalvario.dgq.personalcenter.view;

import com.dalvario.common.entity.ListenerType;

public interface ChannelView {

    void showChannels(ListenerType listenerType, Object obj);
}
