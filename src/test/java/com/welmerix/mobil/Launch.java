/*
 * Runs the app from its launcher entry under Robolectric with native graphics. It follows each
 * activity that finishes after starting the next, reading the shadow application's queue of
 * started intents. Nothing is asserted: results are printed and saved, so the run fails only on an
 * exception.
 */
package com.welmerix.mobil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as the launcher does: finds the MAIN/LAUNCHER activity, starts it, follows each
 * activity it starts until one stays open, prints that chain and the texts on the last screen, and
 * saves the screen as target/launch.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Filtering by the app's package keeps other apps' launchers out; an empty list makes
        // launchers.get(0) throw.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, launchers.get(0).activityInfo.name);
        StringBuilder chain = new StringBuilder();
        Activity activity;
        while (true) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so a hand-off made in
            // onCreate has already queued its intent.
            activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            chain.append(chain.length() == 0 ? "" : " -> ").append(cls.getSimpleName());
            // getNextStartedActivity removes the intent it returns, so each hand-off is read once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Stops at a screen still open after setup, or at one that finished without starting
            // another. A screen like LanguageActivity, which starts the next one and finishes, is
            // followed.
            if (!activity.isFinishing() || next == null) {
                break;
            }
            intent = next;
        }
        System.out.println("Started: " + chain);
        System.out.println("Texts on " + activity.getClass().getSimpleName() + ":");
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The decor view needs a laid-out, nonzero size here, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getPath());
    }

    private void printTexts(View view) {
        // Skips hidden views and views with no visible area, along with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
