package com.renvavio.toolspro.local;

import androidx.appcompat.app.AppCompatActivity;

/** The splash screen that app/report/SplashTimerTask closes; its callers use nothing of its own. */
public class SplashActivity extends AppCompatActivity {
}
