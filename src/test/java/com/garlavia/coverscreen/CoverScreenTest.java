package com.garlavia.coverscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class CoverScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private ActivityController<WebPageActivity> open(String url) {
        return Robolectric.buildActivity(WebPageActivity.class, new Intent(app, WebPageActivity.class).putExtra("url", url)).setup();
    }

    private String text(int id) {
        Notification n = notifications.getNotification(id);
        // Gives null when no notification has this id; a null text becomes the string "null".
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void pageLoadsShowsProgressAndErrorsAndGoesBack() {
        // Nothing listens on port 1, so the test drives the page's clients by hand instead of
        // loading a real page.
        WebPageActivity page = open("http://127.0.0.1:1/wall.html").get();
        WebView web = page.webView;
        assertEquals("http://127.0.0.1:1/wall.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // Below 100 the status shows the percentage, and at 100 it is hidden.
        assertEquals("正在加载 40%", page.statusView.getText().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.statusView.getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME", "http://x/");
        assertEquals("加载失败：net::ERR_NAME", page.statusView.getText().toString());

        // With two entries in the history, back goes back one page instead of finishing the
        // activity.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:1/wall.html");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:1/next.html");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // A page with no url finishes at once.
        assertTrue(open(null).get().isFinishing());
        ActivityController<WebPageActivity> again = open("http://127.0.0.1:1/wall.html");
        // A new intent to a running page loads its url in the same WebView.
        again.newIntent(new Intent(app, WebPageActivity.class).putExtra("url", "http://127.0.0.1:1/other.html"));
        assertEquals("http://127.0.0.1:1/other.html", shadowOf(again.get().webView).getLastLoadedUrl());
    }

    @Test
    public void aDownloadLinkFetchesNotifiesInstallsAndRecords() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        Files.write(new File(served, "game.apk").toPath(), new byte[100000]);
        FileServer server = new FileServer(served);
        WebPageActivity page = open(server.url()).get();
        String url = server.url() + "game.apk";
        // The id is the low 16 bits of the url's hash plus 12345, so it lies between 12345 and
        // 77880 (65535 + 12345).
        int id = (url.hashCode() & 0xffff) + 12345;
        shadowOf(page.webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 100000);
        StringBuilder shown = new StringBuilder();
        // The download posts from another thread, so the loop runs one main-looper task at a time
        // and records the text after each. It sleeps while the looper is idle, for at most 200
        // rounds of 50 ms.
        for (int i = 0; i < 200 && !shown.toString().contains("完成"); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown.append(text(id)).append('|');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("开始下载 |已下载 10%|"));
        // Progress is reported in steps of 10% and ends with the install prompt.
        assertTrue(shown.toString(), shown.toString().endsWith("已下载 90%|下载完成，点击安装|"));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(100000, new File(installer.getData().getPath()).length());
        // The record stored under "game" starts with the hash part of the id, the id minus 12345.
        assertTrue(app.getSharedPreferences(Constants.DOWNLOAD_PREFS, 0).getString("game", "").startsWith((id - 12345) + ","));

        String missing = server.url() + "none.apk";
        // none.apk is not in the served folder, so the server answers 404 and the failure shows
        // under that url's own id.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(missing, "", "", "", 0);
        int failed = (missing.hashCode() & 0xffff) + 12345;
        for (int i = 0; i < 100 && !"下载失败".equals(text(failed)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("下载失败", text(failed));
        server.stop();
    }

    @Test
    public void firstRunWaitsThenShowsYoumiAndLaterRunsShowTheWall() throws Exception {
        new AdComponent(app, "http://127.0.0.1:1/wall.html");
        // Nothing may start during the first-run wait. Interrupting FirstRunThread ends the wait
        // early, and the wall then starts.
        Thread.sleep(300);
        assertNull(shadowOf(app).peekNextStartedActivity());
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof FirstRunThread)
                t.interrupt();
        assertEquals("http://127.0.0.1:1/wall.html", started().getStringExtra("url"));
        // The first run clears the flag, so the next AdComponent opens the wall without waiting.
        assertFalse(app.getSharedPreferences("coverscreen", 0).getBoolean("isFirstRun", true));

        new AdComponent(app, "http://127.0.0.1:1/wall2.html");
        Intent wall = started();
        assertEquals(WebPageActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/wall2.html", wall.getStringExtra("url"));
    }

    /**
     * Polls for up to 100 × 30 ms and returns null if nothing has started by then.
     */
    private Intent started() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(30);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void apkInstaller() {
        ApkInstaller.installApk(app, "/sdcard/a.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("file:///sdcard/a.apk", install.getDataString());
        // An empty path or package name must start nothing.
        ApkInstaller.installApk(app, "");
        ApkInstaller.launchApp(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());

        assertFalse(ApkInstaller.isInstalled(app, "com.example.game"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // Without a launcher filter there is no activity for launchApp to start, though
        // isInstalled is already true.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        assertTrue(ApkInstaller.isInstalled(app, "com.example.game"));
        assertFalse(ApkInstaller.isInstalled(app, ""));
        ApkInstaller.launchApp(app, "com.example.game");
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void notificationsShowAndCancelWithAndWithoutIcon() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // One notification has no icon url and one has an unreachable one; both must still post
        // their text.
        helper.showNotification(1, 0, "t", "title", "no icon", new Intent(), 16, null, 0L);
        helper.showNotification(2, 0, "t", "title", "icon", new Intent(), 16, "http://127.0.0.1:1/i.png", 0L);
        assertEquals("no icon", text(1));
        assertEquals("icon", text(2));
        helper.cancel(1);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void storagePathsOnAndOffExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // On mounted storage the file goes in APK_DIR under the external directory. Removed
        // storage falls back to the files directory without that folder. Either way the file name
        // is the last segment of the url.
        assertEquals(Environment.getExternalStorageDirectory() + "/" + Constants.APK_DIR + "/a.apk", StoragePaths.getStoragePath(app, Constants.APK_DIR, "http://h/x/a.apk"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getFilesDir() + "/a.apk", StoragePaths.getStoragePath(app, Constants.APK_DIR, "http://h/x/a.apk"));
    }

    @Test
    public void parseIntFallsBackToTheDefault() {
        // Surrounding spaces are trimmed, and empty or non-numeric text gives the default.
        assertEquals(42, NumberUtil.parseInt(" 42 ", 7));
        assertEquals(7, NumberUtil.parseInt("", 7));
        assertEquals(7, NumberUtil.parseInt("4x", 7));
    }

    @Test
    public void locationHolderHearsLocationsOnceAdComponentRegisteredIt() {
        new AdComponent(app, "http://127.0.0.1:1/");
        Location location = new Location("network");
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the simulated fix to the listener registered by
        // AdComponent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2, LocationHolder.getInstance().getLatitude(), 0.001);
        assertEquals(121.5, LocationHolder.getInstance().getLongitude(), 0.001);
    }
}
