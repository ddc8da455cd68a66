/*
 * Runs the English HMM decoder only while suggestions are enabled. onActivate sets that state from
 * the editor and an ExperimentFlags boolean. Both handle and shouldShowSuggestions read it.
 */
package com.google.android.apps.inputmethod.korean.ime;

import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.english.ime.EnglishHmmIme;

import unnamed.EditorInfoUtils;
import unnamed.DecoderEvent;
import unnamed.ExperimentFlags;

public class KoreanLatinQwertyIme extends EnglishHmmIme {

  private boolean suggestionsEnabled;

  @Override
  public boolean handle(DecoderEvent event) {
    if (!suggestionsEnabled) {
      // When disabled, app completions are cleared and the event is reported as not handled.
      mAppCompletionsHelper.clear();
      return false;
    }
    return super.handle(event);
  }

  @Override
  public void onActivate(EditorInfo editorInfo) {
    super.onActivate(editorInfo);
    // This runs after super.onActivate. Both conditions must hold, so either one being false turns
    // decoding off until the next activation.
    suggestionsEnabled = EditorInfoUtils.isSuggestionAllowed(editorInfo)
        && ExperimentFlags.getInstance(mContext).getBoolean(2131231210);
  }

  @Override
  protected boolean shouldShowSuggestions() {
    return suggestionsEnabled;
  }
}
