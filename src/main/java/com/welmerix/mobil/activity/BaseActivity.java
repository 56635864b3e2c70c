/*
 * Gives each screen a fixed onCreate that calls the subclass hooks. It also provides helpers that
 * start another activity or show a short toast, using whatever context getContext() returns.
 */
package com.welmerix.mobil.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Sets the content view from getLayoutResourceId(), then runs the set-up steps in order:
 * exceptionHandler, initializeFacebookSDK, initViews.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the hooks run, because initViews finds its views with
        // findViewById and would get null without it.
        setContentView(getLayoutResourceId());
        exceptionHandler();
        initializeFacebookSDK();
        initViews();
    }

    protected abstract void initViews();

    protected abstract Context getContext();

    protected abstract void initializeFacebookSDK();

    protected abstract int getLayoutResourceId();

    protected abstract void exceptionHandler();

    protected void launchSubActivity(Class<?> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

    protected void showToastShort(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
