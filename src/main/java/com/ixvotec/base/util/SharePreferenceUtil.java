package com.ixvotec.base.util;

import android.content.SharedPreferences;

public class SharePreferenceUtil {

    /**
     * Writes the edit in the background; the in-memory values change at once.
     */
    public static void applyToEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
