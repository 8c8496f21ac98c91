/*
 * Computes the base URL once, joining the HTTP scheme head with the chosen host.
 */
package com.dalvario.business_dgq.api;

import com.dalvario.common.utils.HttpUtils;

public interface ApiConstants {

    String baseUrl = HttpUtils.getHttpHead() + ApiHost2.getBaseHost();
}
