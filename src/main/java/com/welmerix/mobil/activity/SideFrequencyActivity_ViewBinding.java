/*
 * Looks up the six annotated views of SideFrequencyActivity by id and assigns them to its fields,
 * then clears them again on unbind. The one-argument constructor searches the window's decor view;
 * the two-argument one searches the given view. Each lookup fails at bind time when a view is
 * missing or has another type.
 */
package com.welmerix.mobil.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmerix.mobil.R;
import com.welmerix.mobil.component.TextViewOpenSansRegular;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

public class SideFrequencyActivity_ViewBinding implements Unbinder {
    private SideFrequencyActivity target;

    public SideFrequencyActivity_ViewBinding(SideFrequencyActivity target) {
        // The decor view is the root of the window, so the whole hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SideFrequencyActivity_ViewBinding(SideFrequencyActivity target, View source) {
        this.target = target;

        target.noti_freq_text = Utils.findRequiredViewAsType(source, R.id.side_freq_screen_frequency_seekBar_text, "field 'noti_freq_text'", TextViewOpenSansRegular.class);
        target.clock_seekBar = Utils.findRequiredViewAsType(source, R.id.side_freq_screen_clock_seekBar, "field 'clock_seekBar'", RangeSeekBar.class);
        target.clock_seekBar_left_text = Utils.findRequiredViewAsType(source, R.id.side_freq_screen_clock_seekBar_left_text, "field 'clock_seekBar_left_text'", TextViewOpenSansRegular.class);
        target.clock_seekBar_right_text = Utils.findRequiredViewAsType(source, R.id.side_freq_screen_clock_seekBar_right_text, "field 'clock_seekBar_right_text'", TextViewOpenSansRegular.class);
        target.frequency_seekBar = Utils.findRequiredViewAsType(source, R.id.side_freq_screen_frequency_seekBar, "field 'frequency_seekBar'", SeekBar.class);
        target.record_box = Utils.findRequiredViewAsType(source, R.id.side_freq_record_box, "field 'record_box'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SideFrequencyActivity target = this.target;
        // unbind works only once: a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noti_freq_text = null;
        target.clock_seekBar = null;
        target.clock_seekBar_left_text = null;
        target.clock_seekBar_right_text = null;
        target.frequency_seekBar = null;
        target.record_box = null;
    }
}
