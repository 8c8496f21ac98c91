/*
 * Copies an app database file to or from a given path on a background thread. doInBackground
 * passes its strings to doBackupOrRestore in the order action name, database name and file path.
 * The resulting status code reaches showResult on the main thread through onPostExecute.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvario.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupTask extends AsyncTask {

    private Context context;

    public BackupTask(Context context) {

        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doBackupOrRestore((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        showResult((Integer) result);

    }

    /**
     * Returns 1 or 2 when a backup or restore succeeds and 3 or 4 when it fails; any other action
     * name gives null.
     */
    protected Integer doBackupOrRestore(String... params) {

        File dbFile = context.getDatabasePath(params[1]);
        File exportDir = new File(params[2]);
        // Only the parent directories are created here; the backup file itself is created in the
        // backup branch.
        if (!exportDir.exists() && exportDir.getParentFile() != null) {
            exportDir.getParentFile().mkdirs();
        }

        String methodName = params[0];

        if (methodName.equals("backupDatabase")) {
            try {

                exportDir.createNewFile();
                copyFile(dbFile, exportDir);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        } else if (methodName.equals("restroeDatabase")) {
            try {
                // Restore overwrites the database file with the contents of the file at the given
                // path.
                copyFile(exportDir, dbFile);
                return 2;
            } catch (Exception e) {
                e.printStackTrace();
                return 4;
            }
        }
        return null;
    }

    private void copyFile(File src, File dst) throws IOException {
        // Opening dst with FileOutputStream empties it first, and transferTo then copies the whole
        // source starting at offset 0.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after the channels close, so the caller returns a failure
            // code.
            throw e;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);

        switch (result) {
            case 1:
                LogUtils.dTag("backup", "ok");
                break;

            case 2:
                LogUtils.dTag("restore", "success");
                break;

            case 3:
                LogUtils.d("backup", "fail");
                break;

            case 4:
                LogUtils.dTag("restore", "fail");
                break;
            default:
                break;
        }

    }

}
