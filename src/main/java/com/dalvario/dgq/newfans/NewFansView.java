/*
 * Callback through which NewFansBiz hands each loaded page to the screen.
 */
package com.dalvario.dgq.newfans;

import com.dalvario.common.entity.ListenerType;

public interface NewFansView {

	void doRefreshUI(ListenerType type, Object response);

}
