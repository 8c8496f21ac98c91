/*
 * Singleton module service that, once loadModuleApplicationService has registered it on the event
 * bus, reacts to sticky user events on the main thread. A TOKEN event saves the event data through
 * TokenStore, and a JJBUSER event makes UserManager reload the stored user; it also holds an
 * in-memory user flag.
 */
package com.dalvario.user.application;

import android.app.Application;

import com.dalvario.common.base.application.ApplicationService;
import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.user.store.TokenStore;
import com.dalvario.user.store.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserApplication implements ApplicationService {

    private boolean userFlag;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static final UserApplication INSTANCE = new UserApplication();
    }

    public static final UserApplication getInstance() {
        return InstanceHolder.INSTANCE;
    }
    @Override
    public void loadModuleApplicationService() {
        // No events reach onUserStatusRecive until this runs; because the subscription is sticky,
        // the latest sticky Event already posted is delivered right after registering.
        EventBusUtil.register(this);
    }

    @Override
    public Application getApplication() {
        return CommonApplication.getInstance().getApplication();
    }

    public boolean getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(boolean userFlag) {
        this.userFlag = userFlag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserStatusRecive(Event event) {
        if (event == null) {
            return;
        }
        int eventCode = event.getCode();
        // Codes other than TOKEN and JJBUSER are ignored.
        switch (eventCode) {
            case EventCode.TOKEN:
                // getData is passed through String.valueOf, so whatever object the event carries
                // is saved as its string form.
                TokenStore.saveToken(String.valueOf(event.getData()));
                break;
            case EventCode.JJBUSER:
                UserManager.getInstance().refresh();
                break;
        }
    }
}
