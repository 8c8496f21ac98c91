/*
 * Callbacks through which FlowPresenter pushes page results, channels, the menu's goddess entry,
 * display counts, news detail and errors to the screen.
 */
package com.dalvario.business_dgq.flow;

import com.dalvario.business_dgq.bean.Flow;
import com.dalvario.business_dgq.bean.FlowAipaipai;
import com.dalvario.business_dgq.bean.FlowChannel;
import com.dalvario.business_dgq.bean.FlowNewsDetial;

import java.util.List;
import java.util.Map;

public interface FlowView {

    void showFlowItems(int page, List<Flow> flows);

    void showChannels(List<FlowChannel> channels);

    /**
     * page is the number given to loadPage, or 0 or 1 when the timestamp step fails.
     */
    void showError(int page, String error);

    void showAipaipai(FlowAipaipai aipaipai);

    void showDisplayCounts(Map<String,String> resultMap);

    void showNewsDetail(FlowNewsDetial flowNewsDetial);

}
