/*
 * Expands a T9 digit key into one key per letter, with equal scores, for the engine's parallel
 * edges.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import unnamed.KeyActionType;

/** The letters of the T9 keys 2 to 9. */
public class T9KeyMapping {
  private static final String[] LETTERS =
      {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

  private static String letters(KeyData keyData) {
    String key = String.valueOf(keyData.data);
    // Only a single digit from 2 to 9 maps; for example, '7' gives index 5, which is "pqrs".
    return key.matches("[2-9]") ? LETTERS[key.charAt(0) - '2'] : null;
  }

  public static boolean containsKey(KeyData keyData) {
    return letters(keyData) != null;
  }

  public static KeyData[] mapKeyData(KeyData keyData, int inputMode) {
    String letters = letters(keyData);
    // Requires a key that containsKey accepts; inputMode 1 yields uppercase letters, and each
    // keeps the digit's keyCode.
    return (inputMode == 1 ? letters.toUpperCase() : letters).chars()
        .mapToObj(c -> new KeyData(keyData.keyCode, KeyActionType.DECODE, "" + (char) c))
        .toArray(KeyData[]::new);
  }

  public static float[] mapScores(KeyData keyData) {
    // All scores are 0, so every letter gets the same edge weight.
    return new float[letters(keyData).length()];
  }
}
