package com.google.android.apps.inputmethod.korean.ime.hmm;

import android.view.inputmethod.EditorInfo;

public class FloatingHmmKoreanImeHardKeyboard extends HmmKoreanImeHardKeyboard {

  @Override
  public void onActivate(EditorInfo editorInfo) {
    // Runs first so the parent's activation cannot override the flag set below.
    super.onActivate(editorInfo);
    // We do not need to use space to confirm.
    spaceConfirmEnabled = false;
  }
}
