/*
 * Callbacks from the search presenter to the screen: factory results with the request's last-xid
 * cursor, recommended keywords, and an error message for each.
 */
package com.dalvario.modules.factoryguide.searchfactory;

import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.searchfactory.model.KeywordsBean;

import java.util.List;

public interface SearchView {
    void setSearchResult(List<FactoryBean> factoryBeanList, String lastXid);

    void searchError(String error);

    void setSearchKeywords(List<KeywordsBean> keywords);

    void keywordsError(String error);
}
