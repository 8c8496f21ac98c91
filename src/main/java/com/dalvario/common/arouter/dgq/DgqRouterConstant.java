/*
 * Route paths for the business module's fragments, each built on moduleName, for example
 * /businessDgq/FLOWFRAGMENT.
 */
package com.dalvario.common.arouter.dgq;

public interface DgqRouterConstant {
    String moduleName = "/businessDgq/";
    String FLOWFRAGMENT = moduleName+"FLOWFRAGMENT";
    String READFRAGMENT = moduleName+"READFRAGMENT";
}
