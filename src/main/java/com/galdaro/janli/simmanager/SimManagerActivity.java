/*
 * Shows the SIM card's contacts in a list and lets the user add, modify and delete them through
 * dialogs. On create it loads and sorts the contacts, wraps that same list in a ContactAdapter and
 * wires the buttons and row taps. The package-visible contacts and adapter fields are then read
 * and changed in place by the listener classes, which call notifyDataSetChanged after a change.
 * Dialogs are built by id: 1 add, 2 modify, 3 delete, and any other id a single text field that
 * sets the title. The ad manager is started at the end of onCreate and released in onDestroy.
 */
package com.galdaro.janli.simmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.galdaro.janli.simmanager.data.ContactProvider;
import com.galdaro.janli.simmanager.model.Contact;
import com.galdaro.janli.simmanager.model.ContactAdapter;
import com.janli.baseframework.app.BaseFramework;
import com.libmgr.omg.ad.androidsdklib.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SimManagerActivity extends ListActivity {

    /**
     * Listeners mutate this list rather than replace it, which keeps it the same instance the
     * adapter wraps.
     */
    List contacts;
    ContactAdapter adapter;
    private View.OnClickListener buttonListener = new ActionClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SimItemClickListener(this);

    /**
     * Every action button gets the same listener instance, so any per-button behaviour depends on
     * the view passed to it.
     */
    private void bindButtons() {
        findViewById(R.id.action_sim_contact_about).setOnClickListener(buttonListener);
        findViewById(R.id.action_sim_contact_add).setOnClickListener(buttonListener);
        findViewById(R.id.action_sim_contact_modify).setOnClickListener(buttonListener);
        findViewById(R.id.action_sim_contact_delete).setOnClickListener(buttonListener);
    }

    /**
     * Falls back to an empty list when the provider gives no cursor, so sorting, iteration and the
     * adapter never see null.
     */
    private void loadContacts() {
        contacts = ContactProvider.queryContacts(this);
        if (contacts == null)
            contacts = new ArrayList();
    }

    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.dlg_exit_msg)).setTitle(getString(R.string.dlg_exit_title))
                .setPositiveButton(getString(R.string.dlg_exit_confirm), new ExitConfirmClickListener(this))
                .setNegativeButton(getString(R.string.dlg_exit_cancel), new DismissClickListener(this));
        AlertDialog exitDialog = dialogBuilder.create();
        exitDialog.show();
    }

    public void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void showAddDialog() {
        // Activity caches a dialog per id, so after the first build the same add dialog and its
        // fields are reused.
        showDialog(1, null);
    }

    /**
     * Deleting requires at least one selected contact; with none, a toast replaces dialog 3.
     */
    public void showDeleteDialog() {
        if (getSelectedCount() == 0)
            Toast.makeText(this, getString(R.string.toast_invalid_delete_select_count), Toast.LENGTH_SHORT).show();
        else
            showDialog(3, null);
    }

    public void showModifyDialog() {
        int selectCount = getSelectedCount();
        Contact selectContact = getSelectedContact();
        // Exactly one selection is required; for example, two ticked rows give a count of 2 and
        // show the toast.
        if (selectCount != 1 || selectContact == null)
            Toast.makeText(this, getString(R.string.toast_invalid_modify_select_count), Toast.LENGTH_SHORT).show();
        else {
            // drop the cached dialog so it is rebuilt for the current selection
            removeDialog(2);
            showDialog(2, null);
        }
    }

    /**
     * Returns the first selected contact in list order, or null when none is selected.
     */
    public Contact getSelectedContact() {
        Contact selectedContact = null;
        Contact c;
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            c = (Contact) iterator.next();
            if (c.isSelected()) {
                selectedContact = c;
                break;
            }
        }

        return selectedContact;
    }

    /**
     * Counts selected contacts in one full pass; an empty list gives zero.
     */
    public int getSelectedCount() {
        int count = 0;
        Contact c;
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            c = (Contact) iterator.next();
            if (c.isSelected())
                count++;
        }

        return count;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFramework.init(this);
        setContentView(R.layout.activity_sim_manager);
        getListView().setEmptyView(findViewById(R.id.empty));
        loadContacts();
        // Names are sorted once here; listeners that rename a contact re-sort the same list later.
        Collections.sort(contacts);
        adapter = new ContactAdapter(this, contacts);
        getListView().setAdapter(adapter);
        bindButtons();
        getListView().setOnItemClickListener(itemClickListener);
        // The ad calls run in a fixed sequence, ending with a callback that ignores every event
        // and a show request with a delay argument of 6000.
        AdManager.init(this);
        AdManager.prepare(this);
        AdManager.preload(this);
        AdManager.start(this);
        AdManager.setCallback(this, new EmptyAdCallback(this));
        AdManager.showDelayed(this, 6000L);
    }

    /**
     * Runs once per id while the activity keeps that dialog cached; the result is reused until
     * removeDialog drops it.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        if (id == 1) {
            // The confirm listener keeps references to these fields and reads them only when
            // clicked.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_addex, null);
            final EditText nameEdit = (EditText) dialogView.findViewById(R.id.id_edit_name);
            final EditText numberEdit = (EditText) dialogView.findViewById(R.id.id_edit_number);
            dialog = new AlertDialog.Builder(this).setTitle(R.string.sim_contact_add).setIcon(R.drawable.about).setView(dialogView)
                    .setPositiveButton(R.string.DIALOG_BTN_CONFIRM, new AddContactClickListener(this, nameEdit, numberEdit))
                    .setNegativeButton(R.string.DIALOG_BTN_CANCEL, null).create();
        } else if (id == 2) {
            // The selection is read when the dialog is built, so this relies on showModifyDialog
            // having confirmed exactly one selected contact; the fields start with its current
            // values.
            final Contact selectedContact = getSelectedContact();
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_modifyex, null);
            final EditText nameEdit = (EditText) dialogView.findViewById(R.id.id_edit_name);
            final EditText numberEdit = (EditText) dialogView.findViewById(R.id.id_edit_number);
            nameEdit.setText(selectedContact.getName());
            numberEdit.setText(selectedContact.getNumber());
            dialog = new AlertDialog.Builder(this).setTitle(R.string.sim_contact_modify).setIcon(R.drawable.about).setView(dialogView)
                    .setPositiveButton(R.string.DIALOG_BTN_CONFIRM, new ModifyContactClickListener(this, nameEdit, numberEdit, selectedContact))
                    .setNegativeButton(R.string.DIALOG_BTN_CANCEL, null).create();
        } else if (id == 3) {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.sim_contact_delete).setIcon(R.drawable.warning)
                    .setMessage(R.string.sim_contact_delete_confirm).setPositiveButton(R.string.DIALOG_BTN_CONFIRM, new DeleteContactClickListener(this))
                    .setNegativeButton(R.string.DIALOG_BTN_CANCEL, null).create();
        } else {
            // Any id other than 1, 2 or 3 gets a bare text field whose entry becomes the activity
            // title.
            final EditText titleEdit = new EditText(this);
            dialog = new AlertDialog.Builder(this).setTitle("\u8BF7\u8F93\u5165\u597D\u53CB\u8D26\u53F7").setView(titleEdit)
                    .setPositiveButton(R.string.DIALOG_BTN_CONFIRM, new RenameTitleClickListener(this, titleEdit))
                    .setNegativeButton(R.string.DIALOG_BTN_CANCEL, null).create();
        }
        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        AdManager.release(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed, so the default handling that would finish the activity is skipped; an
        // ad is requested with zero delay and the exit dialog takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdManager.showDelayed(this, 0L);
            showExitDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the recommendations item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.main_menu_jingpin) {
            AdManager.showRecommendations();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
