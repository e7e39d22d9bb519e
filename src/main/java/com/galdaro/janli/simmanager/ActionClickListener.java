package com.galdaro.janli.simmanager;

import android.view.View;

/**
 * Shared by the four toolbar buttons. The view id picks the action.
 */
class ActionClickListener implements View.OnClickListener {

    final SimManagerActivity activity;

    ActionClickListener(SimManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Ids other than the four buttons do nothing, so one instance can serve every button.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action_sim_contact_about)
            activity.openAbout();
        else if (id == R.id.action_sim_contact_add)
            activity.showAddDialog();
        else if (id == R.id.action_sim_contact_modify)
            activity.showModifyDialog();
        else if (id == R.id.action_sim_contact_delete)
            activity.showDeleteDialog();
    }
}
