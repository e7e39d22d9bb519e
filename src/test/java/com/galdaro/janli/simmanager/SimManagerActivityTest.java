package com.galdaro.janli.simmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.janli.simmanager.model.Contact;
import com.libmgr.omg.ad.androidsdklib.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.SimCardProvider;

@RunWith(RobolectricTestRunner.class)
public class SimManagerActivityTest {

    private SimCardProvider sim;
    private ActivityController<SimManagerActivity> controller;
    private SimManagerActivity activity;

    @Before
    public void setUp() {
        // A new stub provider under "icc" for every test keeps the rows of one test from reaching
        // the next.
        sim = Robolectric.setupContentProvider(SimCardProvider.class, "icc");
        // AdManager.calls is static and keeps growing across tests, so it is cleared here; the
        // fixed indexes in the ad test depend on that.
        AdManager.calls.clear();
    }

    /**
     * Entries come in name, number pairs, and an odd count throws on the missing number. The rows
     * are added before setup() so they are already on the SIM when the activity starts.
     */
    private void start(String... entries) {
        for (int i = 0; i < entries.length; i += 2)
            sim.add(entries[i], entries[i + 1]);
        controller = Robolectric.buildActivity(SimManagerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Renders each row through the adapter as "name:number", in list order; a null name prints as
     * "null".
     */
    private List<String> shown() {
        ListView list = activity.getListView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.contact_name)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.contact_num)).getText());
        }
        return names;
    }

    /**
     * Gives the rows in their stored order, unlike shown(), so an added contact comes last here.
     */
    private List<String> onSim() {
        List<String> names = new ArrayList<String>();
        for (String[] row : sim.rows())
            names.add(row[1] + ":" + row[2]);
        return names;
    }

    private void tapRow(int position) {
        ListView list = activity.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private AlertDialog press(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Runs the posted work so the dialog exists before it is fetched. The result is the latest
        // dialog of the test, or null if none has been shown yet.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsContactsInNameOrderOrTheEmptyView() {
        start("Carol", "3", "Alice", "1", "Bob", "2");
        assertEquals("[Alice:1, Bob:2, Carol:3]", shown().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        controller.destroy();
        // A fresh, empty provider, so the second start finds no contacts.
        sim = Robolectric.setupContentProvider(SimCardProvider.class, "icc");
        start();
        assertEquals(0, activity.getListView().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void noSimListsNothingAndANamelessEntrySortsFirst() {
        // With no provider under "icc" the SIM cannot be read, and the list must still fall back
        // to the empty view.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("icc", null);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        controller.destroy();
        sim = Robolectric.setupContentProvider(SimCardProvider.class, "icc");
        // Nameless entries sort before every name and keep their insertion order, 3 before 4.
        start("Bob", "2", null, "3", "Alice", "1", null, "4");
        assertEquals("[null:3, null:4, Alice:1, Bob:2]", shown().toString());
    }

    @Test
    public void tapTogglesTheCheckMark() {
        start("Alice", "1");
        tapRow(0);
        Contact alice = (Contact) activity.contacts.get(0);
        assertTrue(alice.isSelected());
        View row = activity.getListView().getAdapter().getView(0, null, activity.getListView());
        assertEquals(R.drawable.check, shadowOf(((android.widget.ImageView) row.findViewById(R.id.contact_check)).getDrawable()).getCreatedFromResId());
        tapRow(0);
        assertFalse(alice.isSelected());
    }

    @Test
    public void addSavesOnTheSimAndListsInOrder() {
        start("Bob", "2");
        AlertDialog dialog = press(R.id.action_sim_contact_add);
        ((EditText) dialog.findViewById(R.id.id_edit_name)).setText("Alice");
        confirm(dialog);
        // With the number still empty nothing is saved and the dialog stays open, so the same
        // dialog is filled in again below.
        assertEquals("[Bob:2]", onSim().toString());
        assertEquals(activity.getString(R.string.toast_invalid_name_num), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.id_edit_number)).setText("1");
        confirm(dialog);
        // The SIM appends the new contact while the list shows it sorted.
        assertEquals("[Bob:2, Alice:1]", onSim().toString());
        assertEquals("[Alice:1, Bob:2]", shown().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modifyNeedsExactlyOneSelectedAndChangesSimAndList() {
        start("Alice", "1", "Bob", "2");
        press(R.id.action_sim_contact_modify);
        assertEquals(activity.getString(R.string.toast_invalid_modify_select_count), ShadowToast.getTextOfLatestToast());
        tapRow(0);
        tapRow(1);
        // Resetting proves that the second press shows the toast again, rather than leaving the
        // one from the first press.
        ShadowToast.reset();
        // Two selected rows must give a toast and no dialog.
        assertNull(press(R.id.action_sim_contact_modify));
        assertEquals(activity.getString(R.string.toast_invalid_modify_select_count), ShadowToast.getTextOfLatestToast());

        // Tapping row 0 again leaves only Bob selected, so the dialog opens filled with Bob's
        // entry.
        tapRow(0);
        AlertDialog dialog = press(R.id.action_sim_contact_modify);
        EditText name = (EditText) dialog.findViewById(R.id.id_edit_name);
        assertEquals("Bob", name.getText().toString());
        assertEquals("2", ((EditText) dialog.findViewById(R.id.id_edit_number)).getText().toString());
        name.setText("Aaron");
        confirm(dialog);
        // The edit keeps Bob's place on the SIM and his number.
        assertEquals("[Alice:1, Aaron:2]", onSim().toString());
        assertEquals("[Aaron:2, Alice:1]", shown().toString());
    }

    @Test
    public void deleteRemovesTheSelectedAfterConfirm() {
        start("Alice", "1", "Bob", "2", "Carol", "3");
        press(R.id.action_sim_contact_delete);
        assertEquals(activity.getString(R.string.toast_invalid_delete_select_count), ShadowToast.getTextOfLatestToast());
        tapRow(0);
        tapRow(2);
        // Delete takes two selected rows, where modify needs exactly one.
        confirm(press(R.id.action_sim_contact_delete));
        assertEquals("[Bob:2]", onSim().toString());
        assertEquals("[Bob:2]", shown().toString());
    }

    @Test
    public void aboutOpensAboutActivity() {
        start();
        activity.findViewById(R.id.action_sim_contact_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosing() {
        start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the activity open. Only the positive one finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSdkLifecycleAndRecommendationsMenu() {
        start();
        // The ad calls must come in exactly this order during setup.
        assertEquals("[init, prepare, preload, start, setCallback, showDelayed 6000]", AdManager.calls.toString());
        assertNotNull(AdManager.callback);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_jingpin)));
        controller.destroy();
        // subList(6, 8) skips the six startup calls. The menu adds showRecommendations, and
        // destroy adds release.
        assertEquals("[showRecommendations, release]", AdManager.calls.subList(6, 8).toString());
    }
}
