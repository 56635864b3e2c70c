/*
 * Drives the app's start-up with Robolectric. A first launch goes from SplashActivity through
 * LanguageActivity to OnboardingActivity, which stores the seen flag, logs analytics events and
 * shows a three-page ViewPager with dots. A later launch, the Next, Finish and back controls all
 * lead to LevelActivity, and an Arabic locale starts the pager at its highest index. Started
 * activities are read from the application's shadow queue in start order, so each test takes the
 * intents in the order they were started.
 */
package com.welmerix.mobil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.welmerix.mobil.R;
import com.welmerix.mobil.TestState;
import com.welmerix.mobil.storage.SinglePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * SEEN is used three ways: as the SharedPreferences file name, as the boolean key inside that
     * file, and as the text the analytics log lines are searched for.
     */
    private static final String SEEN = "OnBoarding Activity_v3";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next queued start intent and checks its target class. Taking the intent also
     * removes it from the queue. The activity is then brought up through setup with that intent,
     * so a chain of screens can be followed one hop at a time.
     */
    private Activity startNext(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private boolean hasLog(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void firstLaunchLeadsThroughLanguageToTheIntro() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(splash.get().isFinishing());
        assertTrue(startNext(LanguageActivity.class).isFinishing());
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        OnboardingActivity onboarding = controller.get();

        assertFalse(onboarding.isFinishing());
        // Only showing the intro stores the flag. A fresh OnboardingActivity built later in the
        // same test would therefore finish at once unless the flag is cleared.
        assertTrue(app.getSharedPreferences(SEEN, 0).getBoolean(SEEN, false));
        // The flow stores the same feedback values that StorageTest writes with writeFeedBack("",
        // 1, 1, "0").
        assertEquals(Arrays.asList("", "1", "1", "0"), SinglePreference.getInstance().readFeedBack());
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(app.getString(R.string.onboarding_page_1), ((TextView) pager.getChildAt(0)).getText().toString());
        LinearLayout dots = onboarding.findViewById(R.id.layoutDots);
        assertEquals(3, dots.getChildCount());
        // Dot colours come from resource arrays indexed by page. The current page's dot takes the
        // active colour and the other dots take the inactive one.
        int[] active = app.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = app.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(active[0], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(inactive[0], ((TextView) dots.getChildAt(1)).getCurrentTextColor());

        // The analytics stub logs hits only on dispatchLocalHits, so it is called before looking
        // for the GAv4 line. The Mixpanel line is checked only after pause, stop and destroy,
        // since the activity flushes its events in one of those steps.
        GoogleAnalytics.getInstance(app).dispatchLocalHits();
        assertTrue(hasLog("GAv4", SEEN));
        controller.pause().stop().destroy();
        assertTrue(hasLog("MixpanelAPI", SEEN));
    }

    @Test
    public void laterLaunchGoesStraightToLevel() {
        // commit writes synchronously, so the flag is in place before onCreate reads it.
        app.getSharedPreferences(SEEN, 0).edit().putBoolean(SEEN, true).commit();
        // Finished in onCreate, so Android takes it no further than create.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).create().get();
        assertTrue(onboarding.isFinishing());
        assertEquals(LevelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextBackAndFinishOnTheLastPageOpenLevel() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View next = onboarding.findViewById(R.id.OnboardingScreen_btn_next);
        View finish = onboarding.findViewById(R.id.OnboardingScreen_btn_finish);
        // Next on the first page already starts LevelActivity rather than only turning the page.
        next.performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) onboarding.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        LinearLayout dots = onboarding.findViewById(R.id.layoutDots);
        assertEquals(app.getResources().getIntArray(R.array.array_dot_active)[2],
                ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        finish.performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());

        // The intro built above stored the seen flag. Clearing it makes the next
        // OnboardingActivity show its pages instead of finishing in onCreate.
        app.getSharedPreferences(SEEN, 0).edit().clear().commit();
        OnboardingActivity again = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(LevelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicReversesThePagesAndFinishesOnIndexZero() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        // Under the Arabic qualifier the pager opens at index 2 and the root layout runs right to
        // left, so the first page in reading order sits at the highest index.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.LAYOUT_DIRECTION_RTL, onboarding.findViewById(R.id.OnboardingScreen_main_layout).getLayoutDirection());

        pager.setCurrentItem(0);
        // Index 0 is the end of the reversed order. There the pager's last child holds the third
        // page's text, and Finish is shown instead of Next.
        assertEquals(app.getString(R.string.onboarding_page_3), ((TextView) pager.getChildAt(pager.getChildCount() - 1)).getText().toString());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.OnboardingScreen_btn_finish).getVisibility());
        assertEquals(View.GONE, onboarding.findViewById(R.id.OnboardingScreen_btn_next).getVisibility());
    }
}
