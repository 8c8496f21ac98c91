package com.dalvario.util;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalvario.model.OfflinePkg;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dalvario.app.AccountTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/** The offline page package service, once its download has arrived. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** A downloaded full package that is cut off (not a whole zip) ends the work: the service stops itself. */
    @Test
    public void cutOffPackageStopsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflinePkg pkg = new OfflinePkg();
        pkg.need_update = true;
        pkg.is_full_pkg = true;
        final DownloadService service = Robolectric.buildService(DownloadService.class,
                new Intent().putExtra("offlinePkg", pkg)).create().startCommand(0, 1).get();
        File download = new File(app.getCacheDir(), "offline_pkg.zip");
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(whole);
        zip.putNextEntry(new ZipEntry("index.html"));
        zip.write("<html><body>打工</body></html>".getBytes("UTF-8"));
        zip.close();
        FileOutputStream out = new FileOutputStream(download);
        out.write(whole.toByteArray(), 0, 45);
        out.close();

        service.onDownloadSuccess(download.getPath());
        await(() -> shadowOf(service).isStoppedBySelf());
    }
}
