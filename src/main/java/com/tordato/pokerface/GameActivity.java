/*
 * Shows a full-screen TableView as the activity's only content and keeps the screen on while it is
 * displayed.
 */
package com.tordato.pokerface;

import android.app.Activity;
import android.os.Bundle;

import com.tordato.pokerface.ui.TableView;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TableView tableView = new TableView(this);
        tableView.setKeepScreenOn(true);
        setContentView(tableView);
    }
}
