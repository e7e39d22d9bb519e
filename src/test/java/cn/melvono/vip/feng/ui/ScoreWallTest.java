package cn.melvono.vip.feng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvono.vip.feng.ad.UrlTaskParams;
import cn.melvono.vip.feng.dao.InstalledAppDao;
import cn.melvono.vip.feng.ui.callback.ScoreCallback;
import cn.melvono.vip.feng.ui.info.RefreshTask;
import cn.melvono.vip.feng.ui.scorewall.DevFuns;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevJiFenService;
import cn.melvono.vip.feng.utils.NotifyDownloader;
import cn.melvono.vip.feng.utils.PackageReceiver;
import cn.melvono.vip.feng.utils.SdkManager;

import com.galdaro.janli.simmanager.R;
import com.garlavia.coverscreen.NotificationHelper;
import com.welrerio.ge.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File served;
    private FileServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The host's part: a fresh process, the ad server stand-in where server_url points, DownService to bind. */
    @Before
    public void setUp() throws Exception {
        // Static fields outlive a test, so they are cleared to make each test start like a new
        // process.
        MainActivity.downService = null;
        NotifyDownloader.connection = null;
        DevConstants.appCache = DevConstants.taskCache = DevConstants.adCache = DevConstants.notificationIds = null;
        // These classes have no reset method, so their instance fields are cleared by reflection.
        for (Class<?> c : new Class<?>[] { NotificationHelper.class, SdkManager.class }) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The stub files are copied, so serve() can overwrite one file for one test without
        // touching the originals.
        served = Files.createTempDirectory("server").toFile();
        Path from = Paths.get("stubs/server");
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator)
            if (Files.isRegularFile(p)) {
                File to = new File(served, from.relativize(p).toString());
                to.getParentFile().mkdirs();
                Files.copy(p, to.toPath());
            }
        // The server takes the port from server_url, so the app's requests reach it.
        server = new FileServer(served, Uri.parse(app.getString(R.string.server_url)).getPort());
        // Binding DownService returns the binder of a real service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
                Robolectric.buildService(DownService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test.
        server.stop();
    }

    private void serve(String file, String body) throws Exception {
        Files.write(new File(served, file).toPath(), body.getBytes("UTF-8"));
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of running main-thread tasks and sleeping 30 ms, about 6 s, before the
        // final check fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(done.call());
    }

    private void start() throws Exception {
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Ready means both server dialogs are shown and the east banner has two children.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2 && ((LinearLayout) main.findViewById(R.id.East)).getChildCount() == 2);
    }

    private List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        // Depth-first in child order, so the list follows the on-screen order.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if there is no match, so a missing text fails the test there.
        return found.get(0);
    }

    private Dialog infoDialog() {
        // The info dialog is shown first and the list dialog second; start() waits for both.
        return ShadowDialog.getShownDialogs().get(0);
    }

    private ListView listDialog() {
        return find(ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView());
    }

    private ListView find(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    private String notification(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Waits for the installer to be asked for the package's APK. */
    private void installerOpens(String packageName) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", next.getType());
        assertTrue(next.getDataString().endsWith("/ge/download/" + packageName + ".apk"));
        // The length check makes a partly written file fail the test.
        assertEquals(60128, new File(next.getData().getPath()).length());
    }

    @Test
    public void startShowsPointsBannersAndTheServersDialogs() throws Exception {
        start();
        // The 300 comes from the stub server's replies.
        assertEquals(300, SdkManager.getInstance(app).getPoints());
        LinearLayout east = main.findViewById(R.id.East);
        assertEquals("[下载开心农场，送50金蛋, 积分：300 金蛋]", texts(east).toString());
        assertEquals(Color.RED, ((TextView) east.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) east.getBackground()).getColor());
        assertEquals("[积分：300 金蛋]", texts(main.findViewById(R.id.West)).toString());
        List<String> info = texts(infoDialog().getWindow().getDecorView());
        assertTrue(info.toString(), info.containsAll(java.util.Arrays.asList("欢乐消消看 V2.1", "3.5M", "三分钟一局，越玩越上瘾", "经典的消除游戏，上百个关卡等你挑战。")));
        assertEquals(2, listDialog().getAdapter().getCount());
        assertTrue(texts(listDialog().getAdapter().getView(1, null, listDialog())).contains("快捷手电筒"));

        // Stored points outlive the activity, and the next start shows them.
        SdkManager.getInstance(app).savePoints(app, 120);
        controller.destroy();
        start();
        assertEquals(120, SdkManager.getInstance(app).getPoints());
    }

    @Test
    public void downloadsFromTheInfoButtonAListRowAndTheListDialog() throws Exception {
        start();
        ListView list = listDialog();
        viewWithText(infoDialog().getWindow().getDecorView(), "免费下载").performClick();
        StringBuilder shown = new StringBuilder();
        // The main looper runs one task at a time so that each notification text can be seen
        // before the next replaces it.
        for (int i = 0; i < 300 && !shown.toString().contains("完成"); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(20);
            else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                String text = notification(1001);
                // Only a change is recorded, so repeated posts of the same text count once.
                if (text != null && !shown.toString().endsWith(text + "|"))
                    shown.append(text).append('|');
            }
        }
        // The order must be start, then at least one percentage, then done.
        assertTrue(shown.toString(), shown.toString().matches("开始下载\\|(已下载 \\d+%\\|)+下载完成，点击安装\\|"));
        installerOpens("com.example.xiaoxiao");
        assertNotNull(NotifyDownloader.findOffer("com.example.xiaoxiao"));

        ((LinearLayout) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).performClick();
        installerOpens("com.example.jizhang");
        list.performItemClick(null, 1, 1);
        installerOpens("com.example.shoudian");
        assertEquals("s1003", NotifyDownloader.findOffer("com.example.shoudian").getSignId());
    }

    @Test
    public void theEastBannersAdDownloadsOpensItsUrlOrTheWall() throws Exception {
        start();
        View east = main.findViewById(R.id.East);
        UrlTaskParams ad = (UrlTaskParams) DevConstants.adCache.get(0);
        east.performClick();
        installerOpens("com.example.nongchang");
        waitFor(() -> !ad.running);
        // The ad request must carry the app id, sdk id, channel and this package's name.
        assertTrue(server.requests.toString(), server.requests.contains("/api/appid.json?appid=301&sdkid=569bd90d37dcb9adyHIBU17Qid6M5EnhduFpow9MchSYXXcHLEXu9jdVna2oG7dhMg&channel=T10001&package=com.galdaro.janli.simmanager"));
        assertEquals("50", NotifyDownloader.findOffer("com.example.nongchang").getScore());

        // Per these assertions, type 2 opens the URL in a viewer and type 3 opens DevFuns.
        ad.urlType = 2;
        east.performClick();
        waitFor(() -> !ad.running);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:28080/wall.html", page.getDataString());

        ad.urlType = 3;
        east.performClick();
        waitFor(() -> !ad.running);
        assertEquals(DevFuns.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void southOpensTheScoreWallWhoseRowsDownload() throws Exception {
        start();
        main.findViewById(R.id.South).performClick();
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(DevFuns.class.getName(), wall.getComponent().getClassName());
        // The started intent is rebuilt by hand because starting an activity does not run it here.
        DevFuns funs = Robolectric.buildActivity(DevFuns.class, wall).setup().get();
        ListView offers = find(funs.getWindow().getDecorView());
        waitFor(() -> offers.getAdapter() != null);
        TextView points = (TextView) viewWithText(funs.getWindow().getDecorView(), "我的金蛋：300");
        assertEquals(Color.RED, ((ColorDrawable) points.getBackground()).getColor());
        assertEquals(2, offers.getAdapter().getCount());
        ((android.view.ViewGroup) offers.getAdapter().getView(1, null, offers)).getChildAt(0).performClick();
        installerOpens("com.example.shoudian");
    }

    @Test
    public void installingARecordedOfferAwardsItsScoreOnce() throws Exception {
        start();
        // An array, so the anonymous callback can write to it.
        int[] told = { 0 };
        main.addCallback(new ScoreCallback() {
            public void onRefreshReady(RefreshTask refresh) {
            }

            public void onAppList(List apps) {
            }

            public void onMessage(String message) {
            }

            public void onPointsChanged(int points) {
                told[0] = points;
            }
        });
        main.findViewById(R.id.East).performClick();
        installerOpens("com.example.nongchang");
        // The same install is sent twice to prove the score is awarded only once.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.nongchang")));
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            // The service is run by hand because Robolectric does not run started services.
            if (service != null)
                Robolectric.buildService(DevJiFenService.class, service).create().startCommand(0, 1);
        }
        // 300 from the server plus the offer's 50.
        assertEquals(350, SdkManager.getInstance(app).getPoints());
        assertEquals(350, told[0]);
        assertEquals("安装成功，获得 50 金蛋", notification(23001));
        android.database.Cursor row = new InstalledAppDao(app).getInstalledApps();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("com.example.nongchang", row.getString(row.getColumnIndex("packagename")));
        // A score_state of 1 marks the row as scored.
        assertEquals(1, row.getInt(row.getColumnIndex("score_state")));
        row.close();
    }

    @Test
    public void oneScoreRunAwardsEveryUnscoredOffer() throws Exception {
        start();
        main.findViewById(R.id.East).performClick();
        installerOpens("com.example.nongchang");
        viewWithText(infoDialog().getWindow().getDecorView(), "免费下载").performClick();
        installerOpens("com.example.xiaoxiao");
        for (String installed : new String[] { "com.example.nongchang", "com.example.xiaoxiao" })
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed)));
        shadowOf(Looper.getMainLooper()).idle();
        // A single service run handles every install recorded before it.
        Robolectric.buildService(DevJiFenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(350, SdkManager.getInstance(app).getPoints());
        assertNull(new InstalledAppDao(app).getUnscoredApps());
    }

    @Test
    public void longPressCopiesTheRecommendation() throws Exception {
        start();
        assertTrue(viewWithText(infoDialog().getWindow().getDecorView(), "三分钟一局，越玩越上瘾").performLongClick());
        assertEquals("三分钟一局，越玩越上瘾", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void onDestroyReleasesEverything() throws Exception {
        start();
        viewWithText(infoDialog().getWindow().getDecorView(), "免费下载").performClick();
        installerOpens("com.example.xiaoxiao");
        android.content.ServiceConnection connection = NotifyDownloader.connection;
        controller.destroy();
        // Destroying the activity must unbind, unregister the package receiver, stop the service,
        // clear the caches and cancel the notification.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertNull(NotifyDownloader.connection);
        assertNull(MainActivity.downService);
        for (Object r : shadowOf(app).getRegisteredReceivers())
            assertFalse(((org.robolectric.shadows.ShadowApplication.Wrapper) r).broadcastReceiver instanceof PackageReceiver);
        assertEquals(DevJiFenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(DevConstants.adCache);
        assertNull(DevConstants.appCache);
        assertNull(DevConstants.notificationIds);
        assertNull(notification(1001));
    }

    @Test
    public void serverErrorsShowNothingAndDownloadNothing() throws Exception {
        // Broken and error replies: a body of "Null", an empty app list and an appid status of 0.
        serve("api/info.json", "Null");
        serve("api/applist.json", "{\"status\":1,\"data\":{}}");
        serve("api/appid.json", "{\"status\":0,\"did\":5}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Dialogs do not appear here, so the wait is on the request count instead.
        waitFor(() -> server.requests.size() >= 3 && ((LinearLayout) main.findViewById(R.id.East)).getChildCount() == 2);
        main.findViewById(R.id.East).performClick();
        UrlTaskParams ad = (UrlTaskParams) DevConstants.adCache.get(0);
        waitFor(() -> !ad.running);
        // After these errors, no dialog is shown, no task is cached and no installer opens.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(server.requests.toString(), server.requests.get(server.requests.size() - 1).startsWith("/api/appid.json?appid=301"));
        assertNull(DevConstants.taskCache);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the ad failing and the list refused, only the points banner is left.
        serve("api/ad.json", "{\"status\":0}");
        serve("api/applist.json", "{\"status\":2}");
        controller.destroy();
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.East)).getChildCount() == 1);
        assertEquals("[积分：300 金蛋]", texts(main.findViewById(R.id.East)).toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
