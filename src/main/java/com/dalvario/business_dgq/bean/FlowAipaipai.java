/*
 * Holds an id, a join flag and an entry list, created empty.
 */
package com.dalvario.business_dgq.bean;

import java.util.ArrayList;
import java.util.List;

public class FlowAipaipai {
	public int fsid;
	public boolean can_join;
	public List<NumyphOrMangodInfo> list = new ArrayList<>();
}
