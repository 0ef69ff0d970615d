package com.telretix.app.home.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's home screen, which is not part of this code: it only has to be there to be started.
 */
public class HomeActivity extends AppCompatActivity {
}
