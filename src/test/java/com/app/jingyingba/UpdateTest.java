/*
 * Exercises the version check and the patch-downloading UpdateService against the app and patch
 * entries in the stub server's data. versionDialog takes the last shown AlertDialog that is not a
 * ProgressDialog, so download progress dialogs never count as the version prompt. Tests raise the
 * server's version or mark it mandatory, trigger checks on main start, JPush init or
 * isUpdateVersion, and follow the isnew pref, the dialog's cancelability, downloads and error
 * toasts; the service test follows the dynameic_version pref and the stored patch file.
 */
package com.app.jingyingba;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.activity.MyApplication;
import com.app.jingyingba.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check and the hot-fix service. */
public class UpdateTest extends AppTest {
    /**
     * Walks every shown dialog in order so the last match wins, and gives null when none matches.
     */
    private static AlertDialog versionDialog() {
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) last = (AlertDialog) dialog;
        }
        return last;
    }

    @Test
    public void versionCheckOnStartAndOnRegistration() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        // With the server on the app's own version, isnew becomes "no" and no prompt appears.
        until(() -> "no".equals(prefs("isnew")));
        assertNull(versionDialog());

        // Version 2.0 plus a JPush init triggers the check again; the prompt is cancelable and
        // isnew becomes "yes".
        StubServer.data.getJSONObject("app").put("version", "2.0");
        JPushInterface.init(main.getApplication());
        until(() -> versionDialog() != null);
        AlertDialog dialog = versionDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("yes", prefs("isnew"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> !dialog.isShowing());

        // With a missing file, accepting the prompt shows a progress dialog and then the 下载失败
        // toast.
        StubServer.data.getJSONObject("app").put("file", "missing.apk");
        main.isUpdateVersion(true);
        // Waits for a prompt object other than the dismissed one, that is the new prompt.
        until(() -> versionDialog() != dialog);
        versionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载失败", toast());

        // With the server stopped, the check ends in the 获取数据失败 toast.
        server.stop(0);
        main.isUpdateVersion(true);
        until(() -> "获取数据失败".equals(toast()));
    }

    @Test
    public void mandatoryUpdateDownloadsButInstallsNoUnsignedApk() throws Exception {
        StubServer.data.getJSONObject("app").put("version", "2.0");
        StubServer.data.getJSONObject("app").put("mandatory", "1");
        Activity_Main_new main = loginToMain(TEACHER);
        until(() -> versionDialog() != null);
        AlertDialog dialog = versionDialog();
        // A mandatory prompt cannot be cancelled and leaves isnew empty; accepting it downloads
        // update.apk, byte for byte the stub's apk, into external files, finishes main and starts
        // no install screen.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("", prefs("isnew"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> main.isFinishing());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/jingyingba.apk").toPath()),
                Files.readAllBytes(new File(main.getExternalFilesDir(null), "update.apk").toPath()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hotFixServiceStoresPatchAndAsksAgainOnMainBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service start that application creation recorded, which has to be created by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // A missing patch leaves dynameic_version empty after half a second; with a real file, the
        // receiver's broadcast stores version "1" and copies the patch under IMAGES_UPDATE.
        StubServer.data.getJSONObject("patch").put("file", "missing.apatch");
        Robolectric.buildService(UpdateService.class, started).create();
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end); // the download fails
        assertEquals("", prefs("dynameic_version"));
        StubServer.data.getJSONObject("patch").put("file", "1.apatch");
        app.sendBroadcast(new Intent(UpdateService.MyReceiver.ACTION));
        until(() -> "1".equals(prefs("dynameic_version")));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/1.apatch").toPath()),
                Files.readAllBytes(new File(MyApplication.IMAGES_UPDATE + "1.apatch").toPath()));

        // Raising versioncode to 2 and logging in to main must lead the service to fetch again and
        // store "2".
        StubServer.data.getJSONObject("patch").put("versioncode", "2");
        loginToMain(TEACHER);
        until(() -> "2".equals(prefs("dynameic_version")));
    }
}
