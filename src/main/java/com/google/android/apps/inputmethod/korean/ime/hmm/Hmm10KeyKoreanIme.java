/*
 * Adds 10-key Korean input on top of the HMM decoder. A new key is joined to the previous key's
 * text and looked up in a transition table. A match deletes the previous input from the engine and
 * decodes each replacement character through keyDataMap, while unmatched keys go to the parent
 * unchanged. Vowel rules apply at any delay, but consonant cycling applies only within
 * commitTimeoutMs of the previous key.
 */
package com.google.android.apps.inputmethod.korean.ime.hmm;

import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import java.util.Map;

import unnamed.CollectionUtils;
import unnamed.DecoderEvent;
import unnamed.KeyActionType;
import unnamed.KeyDataUtils;
import unnamed.TransitionRule;

public class Hmm10KeyKoreanIme extends HmmKoreanIme {

  /**
   * The key is the previous key text followed by the new key. For example, ㅏ then ㆍ looks up "ㅏㆍ"
   * and yields ㅑ.
   */
  private static final Map transitionTable = CollectionUtils.newMap();
  /**
   * Maps each code point of KEYS to a text KeyData that decodes it. Every replacement character in
   * the table appears in KEYS.
   */
  private static final SparseArray keyDataMap;

  static {
    addTransition("ㅣ", "ㆍ", "ㅏ", false);
    addTransition("ㅏ", "ㆍ", "ㅑ", false);
    addTransition("ㅏ", "ㅣ", "ㅐ", false);
    addTransition("ㅑ", "ㆍ", "ㅏ", false);
    addTransition("ㅑ", "ㅣ", "ㅒ", false);
    addTransition("ㆍ", "ㅣ", "ㅓ", false);
    addTransition("ㅓ", "ㅣ", "ㅔ", false);
    addTransition("ㆍ", "ㆍ", "\uff1a", false);
    addTransition("\uff1a", "ㅣ", "ㅕ", false);
    addTransition("\uff1a", "ㆍ", "ㆍ", false);
    addTransition("ㅕ", "ㅣ", "ㅖ", false);
    addTransition("ㆍ", "ㅡ", "ㅗ", false);
    addTransition("\uff1a", "ㅡ", "ㅛ", false);
    addTransition("ㅡ", "ㆍ", "ㅜ", false);
    addTransition("ㅜ", "ㆍ", "ㅠ", false);
    // A replacement can hold two jamo; handleKeyInput decodes ㅜ and ㅓ here as separate keys.
    addTransition("ㅠ", "ㅣ", "ㅜㅓ", false);
    addTransition("ㅠ", "ㆍ", "ㅜ", false);

    // Consonants cycled by repeated presses of the same key.
    addTransition("ㄱ", "ㄱ", "ㅋ", true);
    // Pressing ㄱ three times within the timeout gives ㅋ, then ㄲ, then ㄱ again.
    addTransition("ㅋ", "ㄱ", "ㄲ", true);
    addTransition("ㄲ", "ㄱ", "ㄱ", true);
    addTransition("ㄴ", "ㄴ", "ㄹ", true);
    addTransition("ㄹ", "ㄴ", "ㄴ", true);
    addTransition("ㄷ", "ㄷ", "ㅌ", true);
    addTransition("ㅌ", "ㄷ", "ㄸ", true);
    addTransition("ㄸ", "ㄷ", "ㄷ", true);
    addTransition("ㅂ", "ㅂ", "ㅍ", true);
    addTransition("ㅍ", "ㅂ", "ㅃ", true);
    addTransition("ㅃ", "ㅂ", "ㅂ", true);
    addTransition("ㅅ", "ㅅ", "ㅎ", true);
    addTransition("ㅎ", "ㅅ", "ㅆ", true);
    addTransition("ㅆ", "ㅅ", "ㅅ", true);
    addTransition("ㅈ", "ㅈ", "ㅊ", true);
    addTransition("ㅊ", "ㅈ", "ㅉ", true);
    addTransition("ㅉ", "ㅈ", "ㅈ", true);
    addTransition("ㅇ", "ㅇ", "ㅁ", true);
    addTransition("ㅁ", "ㅇ", "ㅇ", true);

    keyDataMap = new SparseArray();
    final String KEYS = "ㄱㄲㄴㄷㄸㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎㅏㅐㅑㅒㅓㅔㅕㅖㅗㅛㅜㅠㅡㅣㄹㆍ\uff1a";
    for (int i = 0; i < KEYS.length(); ++i) {
      final String key = KEYS.substring(i, i + 1);
      keyDataMap.put(key.codePointAt(0),
          new KeyData(KeyDataUtils.KEYCODE_TEXT, KeyActionType.DECODE, key));
    }
  }

  private static void addTransition(String last, String key, String replacement,
      boolean acceptWithinTimeout) {
    transitionTable.put(last + key,
        new TransitionRule(replacement, acceptWithinTimeout));
  }

  /**
   * Maximum gap in milliseconds for rules marked acceptWithinTimeout. It is reread from
   * preferences on each activation, with 2000 as the default.
   */
  private int commitTimeoutMs = 2000;

  @Override
  public void onActivate(EditorInfo editorInfo) {
    super.onActivate(editorInfo);
    commitTimeoutMs = mPreferences.getInt(2131231212, 2000);
  }

  @Override
  protected boolean handleKeyInput(DecoderEvent event) {
    final String key = (String) event.keyDatas[0].data;
    final long timeSinceLastKey = event.timestamp - lastKeyTime;

    String replacement = null;
    // Only a String previous value can match a rule.
    if (lastKeyValue instanceof String) {
      TransitionRule rule = (TransitionRule) transitionTable.get(
          String.valueOf(lastKeyValue) + key);
      // For example, with 2000 ms, ㅅ pressed 2500 ms after ㅅ finds its rule rejected and is
      // decoded normally.
      if (rule != null && (!rule.acceptWithinTimeout || timeSinceLastKey <= commitTimeoutMs)) {
        replacement = rule.output;
      }
    }

    if (replacement == null) {
      return super.handleKeyInput(event);
    }

    // Remove last key.
    mHmmEngineWrapper.deleteLastInput(false);

    // Replace it with transitioned keys.
    for (int i = 0; i < replacement.length(); ++i) {
      // Each character becomes its own event carrying the original timestamp. recordKeyHistory
      // gets false only for the first one.
      DecoderEvent decoderEvent = DecoderEvent.obtain(
          (KeyData) keyDataMap.get(replacement.codePointAt(i))).setTimestamp(event.timestamp);
      decodeKeyInput(decoderEvent);
      recordKeyHistory(decoderEvent, i > 0);
    }
    // The key was consumed by the replacement, so the parent never sees it.
    return true;
  }
}
