/*
 * Contract for module startup and access to the Application.
 */
package com.dalvario.common.base.application;

import android.app.Application;

public interface ApplicationService {
    void loadModuleApplicationService();

    Application getApplication();
}
