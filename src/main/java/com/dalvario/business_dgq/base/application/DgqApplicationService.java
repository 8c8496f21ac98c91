/*
 * Registers this module's network domain and supplies its Application.
 * loadModuleApplicationService maps the "dagongquan" key to ApiConstants.baseUrl, attaching a
 * listener that supplies headers and common parameters. FlowApi calls are tagged with the same
 * key. getApplication returns the debug application in debug builds and otherwise the one held by
 * CommonApplication.
 */
package com.dalvario.business_dgq.base.application;

import android.app.Application;

import com.dalvario.business_dgq.api.ApiConstants;
import com.dalvario.common.base.application.ApplicationService;
import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.base.http.bean.DomainNameHub;
import com.dalvario.common.base.http.urlmanager.RetrofitUrlManager;
import com.dalvario.common.utils.AppMetaDataUtil;
import com.dalvario.common.utils.SignatureUtil;
import com.dalvario.device.DeviceTokenUtil;
import com.dalvario.user.helper.UserTokenStore;

import java.util.HashMap;
import java.util.Map;

public class DgqApplicationService implements ApplicationService {

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that single creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DgqApplicationService instance = new DgqApplicationService();
    }

    public static DgqApplicationService getInstance() {
        return DgqApplicationService.InstanceHolder.instance;
    }

    @Override
    public void loadModuleApplicationService() {
        // The key must match the Domain-Name header on FlowApi methods, or those calls will not
        // use this base URL.
        RetrofitUrlManager.getInstance().putDomain("dagongquan",
                new DomainNameHub(ApiConstants.baseUrl).AddListener(new DomainNameHub.AddRetrofitListener() {
                    @Override
                    public Map<String, Object> addHead() {
                        // A new map is built on each call, so the token and version are read when
                        // the listener is invoked, not when it was registered.
                        Map<String, Object> headerMap = new HashMap<>();
                        headerMap.put("Clientinfo", "demo_dgq");
                        headerMap.put("Clientversion", DeviceTokenUtil.getVersionName());
                        headerMap.put("Authorization", "Bearer " + UserTokenStore.getToken());
                        return headerMap;
                    }

                    @Override
                    public Map<String, Object> addparams() {
                        Map<String, Object> map = new HashMap<>();
                        // The version name is sent under both system_version and version.
                        map.put("device", DeviceTokenUtil.getImei());
                        map.put("system_version", DeviceTokenUtil.getVersionName());
                        map.put("version", DeviceTokenUtil.getVersionName());
                        // The signature is read from the application held by CommonApplication, so
                        // initApplication must have run first.
                        map.put("signatureCode", SignatureUtil.getSignature(CommonApplication.getInstance().getApplication()));
                        return map;
                    }
                }));
    }

    @Override
    public Application getApplication() {
        // In debug builds the result is only non-null after DgqDebugApplication.onCreate has
        // stored its instance.
        return AppMetaDataUtil.isDebug()?DgqDebugApplication.getInstance():CommonApplication.getInstance().getApplication();
    }

}
