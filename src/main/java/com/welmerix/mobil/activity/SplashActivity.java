/*
 * Immediately forwards to LanguageActivity and finishes, so this screen leaves no entry on the
 * back stack.
 */
package com.welmerix.mobil.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(SplashActivity.this, LanguageActivity.class);
        startActivity(intent);
        finish();
    }
}
