package com.welrerio.ge.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.welrerio.ge.listener.DownListener;
import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {

    private File served;
    private FileServer server;
    private ServiceController<DownService> controller;
    private DownService service;
    /**
     * Listener calls come from pool threads, so the list is synchronized and is copied before each
     * scan.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final DownListener listener = new DownListener() {
        public void onAddRejected(Queue queue, DownElement element, int reason) {
            events.add("rejected " + element.getId() + " " + reason);
        }

        public void onQueueChanged(Queue queue, int slotIndex, DownElement element, int state) {
            events.add(state + " " + element.getId());
        }

        public void onSlotStateChanged(DownSlot slot, int state) {
            events.add(state + " " + slot.getElement().getId());
        }

        public void onDownloadStart(Queue queue, DownSlot slot) {
        }

        public void onElementStateChanged(DownElement element, int state) {
            events.add(state + " " + element.getId());
        }
    };

    @Before
    public void setUp() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        byte[] body = new byte[40000];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) i;
        for (int i = 0; i < 5; i++)
            Files.write(new File(served, "app" + i + ".apk").toPath(), body);
        server = new FileServer(served);

        // the app binds the service; the host hands the binder to the connection
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(DownService.class).create();
        // Registering the service's binder lets bindService hand it to the connection. Idling then
        // runs onServiceConnected.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class), controller.get().onBind(null));
        final DownService[] bound = new DownService[1];
        app.bindService(new Intent(app, DownService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((DownBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        service = bound[0];
        service.setListener(listener);
        // the loader makes its folder on a pool thread; downloads save there
        for (int i = 0; i < 100 && (service.loader == null || service.loader.getFolder() == null || !service.loader.getFolder().isDirectory()); i++)
            Thread.sleep(20);
    }

    @After
    public void tearDown() {
        // timeout is static, so a shortened value would carry over into later tests.
        Downloader.timeout = 10000;
        server.stop();
    }

    private DownElement element(int id) {
        return new DownElement(id, "app" + id, server.url() + "app" + id + ".apk", null, null);
    }

    private void await(String event, int times) throws InterruptedException {
        // Polls for up to 300 × 50 ms and then asserts the exact count, so an extra occurrence
        // fails as well.
        for (int i = 0; i < 300 && Collections.frequency(new ArrayList<String>(events), event) < times; i++)
            Thread.sleep(50);
        assertEquals(events.toString(), times, Collections.frequency(new ArrayList<String>(events), event));
    }

    @Test
    public void atMostThreeAtOnceAndEachEndsAsAFile() throws Exception {
        // Delaying each answer keeps the downloads overlapping long enough for the cap to show.
        server.delay = 1000;
        for (int i = 0; i < 5; i++)
            assertEquals(4, service.addTask(element(i)));
        for (int i = 0; i < 5; i++)
            await("4 " + i, 1);
        int running = 0, most = 0;
        for (String e : new ArrayList<String>(events)) {
            // A "2" event counts as a start and a "4" event as an end. For example, three starts
            // and one end leave 2 running.
            running += e.startsWith("2 ") ? 1 : e.startsWith("4 ") ? -1 : 0;
            most = Math.max(most, running);
        }
        assertEquals(3, most);
        List<String> first = new ArrayList<String>();
        // Keeps the distinct states of element 0 in order, dropping an immediate repeat when two
        // callbacks report the same state.
        for (String e : new ArrayList<String>(events))
            if (e.endsWith(" 0") && (first.isEmpty() || !first.get(first.size() - 1).equals(e)))
                first.add(e);
        assertEquals("[1 0, 2 0, 3 0, 4 0]", first.toString());
        File folder = service.loader.getFolder();
        for (int i = 0; i < 5; i++)
            assertArrayEquals(Files.readAllBytes(new File(served, "app" + i + ".apk").toPath()),
                    Files.readAllBytes(new File(folder, "app" + i + ".apk").toPath()));
    }

    @Test
    public void theSameElementIsRefusedWhileItRunsOrWaits() throws Exception {
        server.delay = 1500;
        service.addTask(element(1));
        await("2 1", 1);
        service.addTask(element(2));
        // A duplicate of the running element is refused with 1, and a duplicate of a waiting one
        // with 2.
        assertEquals(1, service.addTask(element(1)));
        assertEquals(2, service.addTask(element(2)));
        assertTrue(events.contains("rejected 1 1"));
        assertTrue(events.contains("rejected 2 2"));
    }

    @Test
    public void anUnansweredRequestIsRetriedThenFailsAndFreesItsSlot() throws Exception {
        Downloader.timeout = 300;
        server.delay = 3000;
        service.addTask(element(1));
        await("5 1", 1);
        // Each request times out at 300 ms, long before the 3000 ms answer. That gives four
        // requests, the first plus three retries.
        assertEquals(4, server.requests.size());
        DownSlot slot = service.downloadSlots[0];
        assertNull(slot.getElement());
        assertFalse(slot.isBusy());

        server.delay = 0;
        // The freed slot must take a new element after the failure.
        service.addTask(element(2));
        await("4 2", 1);
    }

    @Test
    public void clearQueueRemovesTheWaitingAndStopsTheRunning() throws Exception {
        server.delay = 1000;
        service.addTask(element(1));
        await("2 1", 1);
        service.addTask(element(2));
        service.addTask(element(3));
        service.clearQueue();
        // The waiting elements are reported at once, with no await, and the running one only after
        // it stops.
        assertTrue(events.contains("7 2"));
        assertTrue(events.contains("7 3"));
        assertTrue(service.downloadQueue.isEmpty());
        await("6 1", 1);
        assertFalse(service.downloadSlots[0].isBusy());
    }

    @Test
    public void onlyApkAndMpkAreAllowed() {
        assertTrue(service.isAllowedExtension("http://h/a.apk"));
        assertTrue(service.isAllowedExtension("http://h/a.MPK"));
        // Only the last extension counts, and case is ignored.
        assertFalse(service.isAllowedExtension("http://h/a.apk.zip"));
        assertFalse(service.isAllowedExtension("http://h/a.txt"));
    }

    @Test
    public void onDestroyShutsThePoolAndReleasesTheLoader() throws Exception {
        // The field is nulled by onDestroy, so the pool is kept here to check it afterwards.
        java.util.concurrent.ThreadPoolExecutor pool = service.executor;
        assertTrue(service.loader.getFolder().isDirectory());
        controller.destroy();
        assertTrue(pool.isShutdown());
        assertNull(service.executor);
        assertNull(service.loader.getFolder());
    }
}
