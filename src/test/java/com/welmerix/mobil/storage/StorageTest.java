/*
 * Tests the SharedPreferences wrappers. SinglePreference holds the registered user object, the
 * level, the feedback values and an enabled flag. SinglePreferenceLastUser maps the last user type
 * to and from its name. NotificationPreference keeps a run-before flag, and VersionPreferences
 * keeps checked flags and version strings.
 */
package com.welmerix.mobil.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerix.mobil.TestState;
import com.welmerix.mobil.util.model.Frequency;
import com.welmerix.mobil.util.model.RegisteredUser;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void singlePreferenceStoresUserLevelAndFeedback() {
        // Data written through this instance is read back through getInstance() without arguments,
        // so both see the same stored values.
        SinglePreference preference = SinglePreference.getInstance(UserType.MAIL);
        assertNull(preference.readObjectV2(UserType.UNDEFINED));
        // Before any write, the two middle feedback slots default to "1" and the outer ones to
        // null.
        assertEquals(Arrays.asList(null, "1", "1", null), preference.readFeedBack());

        RegisteredUserV2 user = new RegisteredUserV2();
        user.setFrequency(Frequency.FREQ_3);
        user.setUserLevel(UserLevel.ADVANCED);
        preference.writeObjectV2(UserType.UNDEFINED, user);
        // readObjectV2 reads the UNDEFINED entry whatever type it is given.
        RegisteredUserV2 read = SinglePreference.getInstance().readObjectV2(UserType.FACEBOOK);
        assertEquals(Frequency.FREQ_3, read.getFrequency());
        assertEquals(UserLevel.ADVANCED, read.getUserLevel());
        // Fields never set keep their defaults: mobile notifications on, audio off.
        assertTrue(read.isMobileNotificationOpen());
        assertFalse(read.isAudioNotificationOpen());

        preference.writeUserLevel(UserLevel.BEGINNER);
        // The level reads back as the display text "Beginner", not the enum name.
        assertEquals("Beginner", preference.readUserLevel());
        // The two int arguments are read back as strings.
        preference.writeFeedBack("", 1, 1, "0");
        assertEquals(Arrays.asList("", "1", "1", "0"), preference.readFeedBack());
        assertFalse(preference.isRegisteredUserEnabled());
        preference.setSinglePreferenceEnabled(true);
        assertTrue(preference.isRegisteredUserEnabled());
    }

    @Test
    public void olderUserIsStoredUnderItsTypeButNeverUnderUndefined() {
        SinglePreference preference = SinglePreference.getInstance();
        // Writing under UNDEFINED leaves nothing to read, while MAIL round-trips. A type never
        // written, such as TWITTER, reads as null.
        preference.writeObject(UserType.MAIL, new RegisteredUser());
        preference.writeObject(UserType.UNDEFINED, new RegisteredUser());
        assertNotNull(preference.readObject(UserType.MAIL));
        assertNull(preference.readObject(UserType.TWITTER));
        assertNull(preference.readObject(UserType.UNDEFINED));
    }

    @Test
    public void lastUserTypeMapsStoredNamesAndFallsBackToUndefined() {
        SinglePreferenceLastUser lastUser = SinglePreferenceLastUser.getInstance();
        // Before any write, the stored name is empty and the type falls back to UNDEFINED.
        assertEquals("", lastUser.read());
        assertEquals(UserType.UNDEFINED, lastUser.readType());
        // Every type round-trips through its enum name.
        for (UserType type : UserType.values()) {
            lastUser.write(type);
            assertEquals(type.name(), lastUser.read());
            assertEquals(type, lastUser.readType());
        }
        assertFalse(lastUser.isLastUserEnabled());
        lastUser.setSinglePreferenceLastUserEnabled(true);
        assertTrue(lastUser.isLastUserEnabled());
    }

    @Test
    public void notificationAndVersionFlagsAreKeptApart() {
        NotificationPreference notification = NotificationPreference.getInstance();
        assertFalse(notification.isNotificationRunBefore());
        notification.setNotificationRunBeforeEnabled();
        assertTrue(notification.isNotificationRunBefore());
        notification.setNotificationRunBeforeDisabled();
        assertFalse(notification.isNotificationRunBefore());

        VersionPreferences version = VersionPreferences.getInstance();
        // The AZ and AR checked flags are separate keys, so setting them leaves the main checked
        // flag false.
        version.setCheckedVersionAZ();
        version.setCheckedVersionAR();
        assertFalse(version.isCheckedVersion());
        version.setCheckedVersion();
        assertTrue(version.isCheckedVersion());

        version.writeVersion("3");
        version.writeVersionAZ("4");
        version.writeVersionAR("5");
        version.writeAppVersion("1.2");
        assertEquals("3", version.readVersion());
        assertEquals("4", version.readVersionAZ());
        assertEquals("5", version.readVersionAR());
        assertEquals("1.2", version.readAppVersion());
    }
}
