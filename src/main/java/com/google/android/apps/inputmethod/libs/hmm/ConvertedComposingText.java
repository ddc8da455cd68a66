/*
 * Carries one composition to renderers: its text, its tokens with a language id for each token,
 * and whether every token is a shipped word.
 */
package com.google.android.apps.inputmethod.libs.hmm;

/** Composing text in tokens, their languages, and whether all are shipped words. */
public class ConvertedComposingText {
  public final CharSequence text;
  public final String[] tokens;
  public final int[] languageIds;
  public final boolean isFullMatch;

  public ConvertedComposingText(CharSequence text, String[] tokens, int[] languageIds,
      boolean isFullMatch) {
    this.text = text;
    this.tokens = tokens;
    this.languageIds = languageIds;
    this.isFullMatch = isFullMatch;
  }
}
