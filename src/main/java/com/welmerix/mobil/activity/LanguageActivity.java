package com.welmerix.mobil.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Nothing reads a chosen language (the intro reads the system locale), so this screen hands on to
 * OnboardingActivity and finishes, as SplashActivity does.
 */
public class LanguageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(LanguageActivity.this, OnboardingActivity.class));
        finish();
    }
}
