package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.KeyActionType;
import unnamed.KeyDataUtils;

/** The texts of the keys last pressed, most recent first, kept per source in app storage. */
public class RecentKeyDataManager {
  public interface OnRecentKeyDataChangedListener {
    void onKeyDataChanged();
  }

  public interface RequestKeyDataCallback {
    void onKeyDataReady(KeyData[] keyDataArray);
  }

  private final List<OnRecentKeyDataChangedListener> listeners = new ArrayList<>();
  private final SharedPreferences store;
  private final String source;
  private final int maxCount;

  private RecentKeyDataManager(SharedPreferences store, String source, int maxCount) {
    this.store = store;
    this.source = source;
    this.maxCount = maxCount;
  }

  /** maxCount 0 keeps every key. */
  public static RecentKeyDataManager create(Context context, String source, int maxCount) {
    return new RecentKeyDataManager(
        context.getSharedPreferences("recent_keys", Context.MODE_PRIVATE), source, maxCount);
  }

  public void addListener(OnRecentKeyDataChangedListener listener) {
    listeners.add(listener);
  }

  public void removeListener(OnRecentKeyDataChangedListener listener) {
    listeners.remove(listener);
  }

  /** Puts the key's text first, dropping its earlier place. */
  public void addKeyData(KeyData keyData) {
    List<String> texts = texts();
    texts.remove(keyData.data.toString());
    texts.add(0, keyData.data.toString());
    if (maxCount > 0 && texts.size() > maxCount) {
      texts = texts.subList(0, maxCount);
    }
    store.edit().putString(source, String.join("\n", texts)).apply();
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
    String texts = store.getString(source, "");
    return texts.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(texts.split("\n")));
  }
}
