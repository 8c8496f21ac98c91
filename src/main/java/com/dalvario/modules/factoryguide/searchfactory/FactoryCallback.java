/*
 * Callback for a single factory lookup: success carries the resulting FactoryBean, and error
 * carries a message.
 */
package com.dalvario.modules.factoryguide.searchfactory;

import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;

public interface FactoryCallback {
    void success(FactoryBean factoryBean);
    void error(String msg);
}
