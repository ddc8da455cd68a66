/*
 * Reads settings from the package's <package>_preferences file, keyed by a resource's entry name.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's settings, keyed by the names of bool resources. */
public class Preferences {
  private final Context context;
  private final SharedPreferences preferences;

  public Preferences(Context context) {
    this.context = context;
    // The name <package>_preferences is the file the platform's default shared preferences use, so
    // values saved through that API are read here.
    preferences = context.getSharedPreferences(
        context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public boolean isEnabled(int resId) {
    // The bool resource's own value is the default, so an unset key reads as the shipped setting.
    return getBoolean(resId, context.getResources().getBoolean(resId));
  }

  public boolean getBoolean(int resId, boolean defaultValue) {
    return preferences.getBoolean(key(resId), defaultValue);
  }

  public int getInt(int resId, int defaultValue) {
    return preferences.getInt(key(resId), defaultValue);
  }

  private String key(int resId) {
    // The entry name, not the numeric id, is the key, so stored values stay tied to the resource's
    // name.
    return context.getResources().getResourceEntryName(resId);
  }
}
