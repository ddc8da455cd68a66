package com.google.android.apps.inputmethod.korean.ime.hmm;

import android.view.inputmethod.EditorInfo;

public class HmmKoreanImeHardKeyboard extends HmmKoreanIme {

  @Override
  public void onActivate(EditorInfo attribute) {
    // super.onActivate may enable the list, so the override below must follow it.
    super.onActivate(attribute);

    // No candidate list for hardware keyboard input.
    applyCandidateListEnabled(false);
  }
}
