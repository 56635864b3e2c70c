/*
 * Shows a three-page swipeable introduction on the first launch and forwards to LevelActivity on
 * every later launch. onCreate checks a boolean flag in private preferences and sets it on first
 * run, then fills a ViewPager whose adapter inflates each page from the layouts array. Two
 * page-change listeners keep the bottom dots and the next/finish buttons in step with the selected
 * page. One listener is for Arabic, where the page order is reversed and the pager starts on the
 * last index; the other is for all other languages. onResume sends a screen view and sets
 * right-to-left or left-to-right layout direction to match the locale.
 */
package com.welmerix.mobil.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welmerix.mobil.R;
import com.welmerix.mobil.application.App;
import com.welmerix.mobil.component.ButtonBold;
import com.welmerix.mobil.storage.SinglePreference;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

public class OnboardingActivity extends Activity {
    private static final String LOG_TAG = "OnBoarding Activity_v3";
    private Tracker mTracker;
    private MixpanelAPI mixPanel;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private Button btn_finish;
    private ButtonBold btn_next;
    /**
     * One TextView per page, rebuilt from scratch on every addBottomDots call.
     */
    private TextView[] dots;
    /**
     * Page layouts in pager order. For Arabic the order is reversed, and both the adapter and the
     * dots take their count from this array's length.
     */
    private int[] layouts;
    private RelativeLayout main_layout;
    int savePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(LOG_TAG, "onCreate()");
        // The preference file and the key inside it are both named by LOG_TAG, so the first-run
        // flag lives in its own file.
        SharedPreferences sharedPrefs = getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        // Once the flag is set, later launches return before setContentView, leaving the views,
        // mTracker and mixPanel unset.
        if (sharedPrefs.getBoolean(LOG_TAG, false)) {
            Log.v(LOG_TAG, "onceden giris var");
            Intent intent = new Intent(OnboardingActivity.this, LevelActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            Log.v(LOG_TAG, "onceden giris YOK");
            // The flag is written before the pages are shown, so a user who leaves part-way
            // through still sees onboarding only once; apply writes in the background.
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(LOG_TAG, true);
            editor.apply();
            // Reached only on the first launch, right after the flag is stored.
            SinglePreference.getInstance().writeFeedBack("", 1, 1, "0");
        }
        setContentView(R.layout.activity_onboarding);
        mTracker = ((App) getApplication()).getDefaultTracker();
        mixPanel = MixpanelAPI.getInstance(OnboardingActivity.this, getString(R.string.mixpanel_token));
        mixPanel.track(LOG_TAG);

        main_layout = findViewById(R.id.OnboardingScreen_main_layout);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btn_finish = findViewById(R.id.OnboardingScreen_btn_finish);
        btn_next = findViewById(R.id.OnboardingScreen_btn_next);
        layouts = new int[]{
                R.layout.onboarding_page_1,
                R.layout.onboarding_page_2,
                R.layout.onboarding_page_3};
        if (getLocaleLanguage().equalsIgnoreCase("ar")) {
            // Arapça için onboarding ters slide yapılıyor.
            layouts = new int[]{
                    R.layout.onboarding_page_3,
                    R.layout.onboarding_page_2,
                    R.layout.onboarding_page_1};
        }
        // adding bottom dots
        addBottomDots(0);
        // Next stays visible until the last page is selected, where the listeners swap it for
        // finish.
        btn_next.setVisibility(View.VISIBLE);
        btn_finish.setVisibility(View.GONE);
        // making notification bar transparent
        changeStatusBarColor();
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        if (getLocaleLanguage().equalsIgnoreCase("ar")) {
            // Arapça için item set.
            viewPager.setCurrentItem(myViewPagerAdapter.getCount() - 1);
            // The listener is attached only after setCurrentItem, so the dots for the starting
            // index are drawn here by hand. With three pages that is index 2, which holds
            // onboarding_page_1.
            addBottomDots(myViewPagerAdapter.getCount() - 1);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListenerAR);
        } else {
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        }
        // Next opens LevelActivity without calling finish; onStop then finishes this screen once
        // it is no longer visible.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnboardingActivity.this, LevelActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the ISO language code of the primary locale, such as "ar", which decides page order
     * and layout direction.
     */
    protected String getLocaleLanguage() {
        // Arapça için tespit ediliyor.
        Locale check_locale;
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older versions expose a single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            check_locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            Log.v(LOG_TAG, "getLocaleLanguage()" + check_locale.getLanguage());
        } else {
            check_locale = getApplicationContext().getResources().getConfiguration().locale;
            Log.v(LOG_TAG, "getLocaleLanguage()" + check_locale.getLanguage());
        }
        return check_locale.getLanguage();
    }

    /**
     * Creates pages on demand from layouts. The inflated view is itself the page key, which
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        public MyViewPagerAdapter() {
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching it, then added explicitly, so destroyItem can
            // later remove the same object the pager was handed.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;

        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * super finishes this activity, and the level screen is started afterwards, so back still
     * leads forward to LevelActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(OnboardingActivity.this, LevelActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * setStatusBarColor only takes effect when the window draws system bar backgrounds, so the
     * flag is added first. Below API 21 nothing changes.
     */
    private void changeStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Redraws all dots, tinting the dot at currentPage with the active color and the rest with the
     * inactive color for that same page. For example, page 1 of 3 gives three dots in
     * colorsInactive[1], then dot 1 in colorsActive[1]. Both color arrays need at least as many
     * entries as there are pages.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // Old dots are removed first so repeated calls don't stack extra dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Gives the pager index i steps away from the current one, with no bounds check.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Written for exactly three pages. Index 2, where the Arabic pager starts, and index 1 show
     * next; index 0, the last page in reading order, shows finish.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListenerAR = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            if (position == 2) {

                btn_finish.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);

            } else if (position == 1) {

                btn_finish.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);

            } else if (position == 0) {

                btn_finish.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);

                // A fresh finish listener is set each time index 0 is selected, and it replaces
                // the earlier one.
                btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnboardingActivity.this, LevelActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The finish index is derived from layouts.length, so this listener follows any page count.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            if (position == layouts.length - 1) {
                btn_finish.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
                btn_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnboardingActivity.this, LevelActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                btn_next.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Because finish is called here, leaving this screen by any route, including next, ends it.
     */
    @Override
    protected void onStop() {
        Log.v(LOG_TAG, "onStop");
        super.onStop();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(LOG_TAG, "onResume()");
        mTracker.setScreenName(LOG_TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Runs after onCreate has set main_layout, and again on every resume.
        mirroredViewRelative(main_layout);
    }

    public void mirroredViewRelative(RelativeLayout relativeLayout) {
        // Sets RTL layout direction for Arabic, LTR otherwise.
        boolean isAr = getLocaleLanguage().equalsIgnoreCase("ar");
        if (isAr) {
            int count = relativeLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                // With no children the loop never runs, so the Arabic branch leaves the direction
                // unchanged; below API 17 neither branch changes anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    relativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                relativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when a later launch finished in onCreate.
        if (mixPanel != null) {
            // flush sends any queued Mixpanel events before the activity is torn down.
            mixPanel.flush();
        }
        super.onDestroy();
        Log.v(LOG_TAG, "onDestroy()");
    }
}
