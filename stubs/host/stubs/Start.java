// The start under Robolectric: does the host's part and no more. It registers the SIM card
// stand-in (seeded from stubs/sim_contacts.txt), starts the activity named by -Dactivity
// (default: the launcher activity) with the string extras -Dextra.NAME=VALUE, runs the main
// looper until the screen settles and prints the screen (a WebView as the URL it loaded, since
// Robolectric renders no page). -Dtaps=a,b,... taps views by id name or text, types into one (id=text), or presses
// "back", printing the screen after each.
// Run: mvn -B -q test -Dtest=stubs.Start -Dsurefire.failIfNoSpecifiedTests=false
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity current;

    @Test
    public void start() throws Exception {
        SimCardProvider sim = Robolectric.setupContentProvider(SimCardProvider.class, "icc");
        for (String line : Files.readAllLines(Paths.get("stubs/sim_contacts.txt"))) {
            String[] f = line.split(",");
            if (f.length == 2)
                sim.add(f[0], f[1]);
        }
        String name = System.getProperty("activity", "com.galdaro.janli.simmanager.SimManagerActivity");
        Intent intent = new Intent().setClassName("com.galdaro.janli.simmanager", name);
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("extra."))
                intent.putExtra(key.substring(6), System.getProperty(key));
        current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        settle();
        print("started " + name);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.length() == 0)
                continue;
            if (tap.equals("back"))
                current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            else if (tap.contains("="))
                ((TextView) find(tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1));
            else
                click(find(tap));
            settle();
            print("tapped " + tap);
        }
    }

    /** Runs the main looper until nothing is left, and starts the activities that were asked for. */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** A view inside a list row taps the row. */
    private void click(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private View find(String tap) {
        View root = root();
        int id = current.getResources().getIdentifier(tap, "id", current.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            java.util.ArrayList<View> found = new java.util.ArrayList<View>();
            root.findViewsWithText(found, tap, View.FIND_VIEWS_WITH_TEXT);
            view = found.isEmpty() ? null : found.get(found.size() - 1);
        }
        if (view == null)
            throw new IllegalArgumentException("nothing to tap: " + tap);
        return view;
    }

    private void print(String title) {
        System.out.println("== " + title + ": " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        StringBuilder out = new StringBuilder();
        dump(current.getWindow().getDecorView(), out, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n");
            dump(dialog.getWindow().getDecorView(), out, "");
        }
        System.out.print(out);
        System.out.println("-- last toast: " + ShadowToast.getTextOfLatestToast());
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
