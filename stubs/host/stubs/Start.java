// The start under Robolectric: does the host's part and no more. It registers the SIM card
// stand-in (seeded from stubs/sim_contacts.txt), runs the ad server stand-in (FileServer on
// stubs/server) where the setting server_url points, hands DownService to those who bind it and
// runs the services started. It starts the activity named by -Dactivity (default: the launcher
// activity) with the string extras -Dextra.NAME=VALUE, runs the main looper until the screen
// settles and prints the screen (a WebView as the URL it loaded, since Robolectric renders no
// page). -Dtaps=a,b,... taps views by id name or text, types into one (id=text), presses "back"
// (key down and up), tells of a package installed (installed:PACKAGE) or hands a link to the
// WebView's download listener (download:URL), printing the screen after each. A tap goes to the
// nearest view, from the one tapped upwards, with its own click listener, else to the list row it
// is in. When the current activity finishes, it is destroyed and the one it came from goes on.
// Run: mvn -B -q test -Dtest=stubs.Start -Dsurefire.failIfNoSpecifiedTests=false
package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.galdaro.janli.simmanager.R;
import com.welrerio.ge.service.DownService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity current;
    /** The activities started, the current one on top. */
    private final Deque<ActivityController<? extends Activity>> started = new ArrayDeque<ActivityController<? extends Activity>>();

    @Test
    public void start() throws Exception {
        SimCardProvider sim = Robolectric.setupContentProvider(SimCardProvider.class, "icc");
        for (String line : Files.readAllLines(Paths.get("stubs/sim_contacts.txt"))) {
            String[] f = line.split(",");
            if (f.length == 2)
                sim.add(f[0], f[1]);
        }
        // the ad server stand-in where the setting server_url points, and DownService for binding
        Application app = RuntimeEnvironment.getApplication();
        FileServer adServer = new FileServer(new File("stubs/server"), Uri.parse(app.getString(R.string.server_url)).getPort());
        // All bindings of DownService share the binder of this one instance, which is never
        // destroyed or unbound.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
                Robolectric.buildService(DownService.class).create().get().onBind(null));
        String name = System.getProperty("activity", "com.galdaro.janli.simmanager.SimManagerActivity");
        Intent intent = new Intent().setClassName("com.galdaro.janli.simmanager", name);
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("extra."))
                intent.putExtra(key.substring(6), System.getProperty(key));
        open(name, intent);
        settle();
        print("started " + name);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.length() == 0)
                continue;
            if (tap.equals("back")) {
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (tap.startsWith("download:"))
                shadowOf(webView(current.getWindow().getDecorView())).getDownloadListener()
                        .onDownloadStart(tap.substring(9), null, null, "application/vnd.android.package-archive", 0);
            else if (tap.startsWith("installed:"))
                current.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + tap.substring(10))));
            else if (tap.contains("="))
                ((TextView) find(tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1));
            else
                click(find(tap));
            settle();
            print("tapped " + tap);
        }
    }

    private void open(String name, Intent intent) throws Exception {
        started.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        current = started.peek().get();
    }

    /**
     * Runs the main looper until nothing is left, starts the activities that were asked for and goes
     * back from those that finished.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent without a component is only printed here, where Android would resolve it
            // to an activity.
            if (next != null && next.getComponent() != null)
                open(next.getComponent().getClassName(), next);
            else if (next != null)
                System.out.println("-- asked the system to open: " + next + " " + next.getDataString());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null)
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            // The first activity is never destroyed when it finishes, unlike on a device.
            if (current.isFinishing() && started.size() > 1) {
                started.pop().pause().stop().destroy();
                current = started.peek().get();
            }
        }
    }

    /** The nearest view upwards with its own click listener takes the tap, else the list row it is in. */
    private void click(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.hasOnClickListeners()) {
                row.performClick();
                return;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The current activity's dialogs shown, the latest first, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && owner(dialog.getContext()) == current)
                roots.add(0, dialog.getWindow().getDecorView());
        roots.add(current.getWindow().getDecorView());
        return roots;
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    private View find(String tap) {
        int id = current.getResources().getIdentifier(tap, "id", current.getPackageName());
        for (View root : roots()) {
            View view = id != 0 ? root.findViewById(id) : null;
            ArrayList<View> found = new ArrayList<View>();
            root.findViewsWithText(found, tap, View.FIND_VIEWS_WITH_TEXT);
            if (view == null && !found.isEmpty())
                view = found.get(found.size() - 1);
            if (view != null)
                return view;
        }
        throw new IllegalArgumentException("nothing to tap: " + tap);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private void print(String title) {
        System.out.println("== " + title + ": " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        StringBuilder out = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            out.append(i == roots.size() - 1 ? "" : "-- dialog --\n");
            dump(roots.get(i), out, "");
        }
        System.out.print(out);
        System.out.println("-- last toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications())
            System.out.println("-- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(indent).append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        if (view instanceof WebView)
            out.append(indent).append("WebView: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), out, indent + " ");
    }
}
