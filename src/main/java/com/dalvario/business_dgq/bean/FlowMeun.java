package com.dalvario.business_dgq.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of getHotMenu; both fields start non-null with empty defaults.
 */
public class FlowMeun {
	public List<FlowChannel> menu = new ArrayList<>();
	public FlowAipaipai goddess = new FlowAipaipai();
}
