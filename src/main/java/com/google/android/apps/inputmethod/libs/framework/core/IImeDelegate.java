package com.google.android.apps.inputmethod.libs.framework.core;

import java.util.List;

import unnamed.ReadingTextCandidate;

/** What an IME does to the editor and the candidate strip. */
public interface IImeDelegate {
  void commitText(CharSequence text);

  void setComposingText(CharSequence text);

  void setTextCandidates(List<ReadingTextCandidate> candidates);

  void sendKeyData(KeyData keyData);

  CharSequence getTextBeforeCursor(int length);

  void deleteSurroundingText(int beforeLength);
}
