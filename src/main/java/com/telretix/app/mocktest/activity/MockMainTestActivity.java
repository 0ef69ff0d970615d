package com.telretix.app.mocktest.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The test screen itself, which is not part of this code: it receives "mockTestAttemptId".
 */
public class MockMainTestActivity extends AppCompatActivity {
}
