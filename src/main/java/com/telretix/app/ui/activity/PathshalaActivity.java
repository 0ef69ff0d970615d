/*
 * Installs the layout's toolbar as the action bar on the first call and sets the title on every
 * call, so later calls only change the title.
 */
package com.telretix.app.ui.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telretix.app.R;

/**
 * A screen with the layout's toolbar as its action bar, home shown as up.
 */
public class PathshalaActivity extends AppCompatActivity {

    public void setUpToolBar(String title) {
        // Where the theme already provides an action bar, no toolbar is installed and that bar's
        // title is set instead. Otherwise the layout must hold a view with the id toolbar.
        if (getSupportActionBar() == null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(title);
    }
}
