package com.cynovel.hjrp.dropbox;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

/** Helpers for the screens with preferences and for DropboxHelper's process-wide state. */
public final class DropboxTests {
    private DropboxTests() {
    }

    /**
     * DropboxHelper keeps its instance (with the first test's context) and its client in static
     * fields, which outlive a test: forgets both.
     */
    public static void forgetDropboxHelper() throws ReflectiveOperationException {
        for (String name : new String[]{"mHelper", "sDbxClient"}) {
            Field field = DropboxHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        DropboxHelper.resetDelayedSync();
    }

    /** Taps a preference as a user does: through the screen's list. */
    public static void tap(PreferenceFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListAdapter items = screen.getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) == fragment.findPreference(key)) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }
}
