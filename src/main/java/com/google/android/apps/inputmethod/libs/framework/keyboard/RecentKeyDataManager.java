/*
 * Keeps a most-recent-first list of key texts per source in one shared preferences file, stored as
 * a newline-joined string. addKeyData moves the text to the front, trims to maxCount and notifies
 * listeners; requestKeyData turns the stored texts back into text KeyData and hands them to the
 * callback synchronously. Only the key's data text is kept, not its code or action.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.KeyActionType;
import unnamed.KeyDataUtils;

/** The keys last pressed, most recent first, stored per source. */
public class RecentKeyDataManager {
  public interface OnRecentKeyDataChangedListener {
    void onKeyDataChanged();
  }

  public interface RequestKeyDataCallback {
    void onKeyDataReady(KeyData[] keyDataArray);
  }

  private final List<OnRecentKeyDataChangedListener> listeners = new ArrayList<>();
  private SharedPreferences store;
  private String source;
  /**
   * Zero or less means no limit.
   */
  private int maxCount;

  public static RecentKeyDataManager create(Context context, String source, int maxCount) {
    RecentKeyDataManager manager = new RecentKeyDataManager();
    manager.store = context.getSharedPreferences("recent_keys", Context.MODE_PRIVATE);
    manager.source = source;
    manager.maxCount = maxCount;
    return manager;
  }

  public void addListener(OnRecentKeyDataChangedListener listener) {
    listeners.add(listener);
  }

  public void removeListener(OnRecentKeyDataChangedListener listener) {
    listeners.remove(listener);
  }

  public void addKeyData(KeyData keyData) {
    List<String> texts = texts();
    // Removing first keeps each text once: with "b\na" stored, adding "a" gives "a\nb".
    texts.remove(keyData.data.toString());
    texts.add(0, keyData.data.toString());
    if (maxCount > 0 && texts.size() > maxCount) {
      texts = texts.subList(0, maxCount);
    }
    // apply writes to disk in the background, but the in-memory preferences already hold the new
    // value for the next read.
    store.edit().putString(source, TextUtils.join("\n", texts)).apply();
    for (OnRecentKeyDataChangedListener listener : listeners) {
      listener.onKeyDataChanged();
    }
  }

  public void requestKeyData(RequestKeyDataCallback callback) {
    callback.onKeyDataReady(texts().stream()
        .map(text -> new KeyData(KeyDataUtils.KEYCODE_TEXT, KeyActionType.DECODE, text))
        .toArray(KeyData[]::new));
  }

  private List<String> texts() {
    // Splitting an empty stored string gives one empty entry, which is removed below.
    List<String> texts = new ArrayList<>(Arrays.asList(store.getString(source, "").split("\n")));
    texts.remove("");
    return texts;
  }
}
