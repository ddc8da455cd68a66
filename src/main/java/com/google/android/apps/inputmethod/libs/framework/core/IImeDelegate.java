/*
 * Calls an input method makes back into the editor and candidate view: commit or compose text,
 * show candidates, send a key, read or delete text before the cursor.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import java.util.List;

import unnamed.ReadingTextCandidate;

public interface IImeDelegate {
  void commitText(CharSequence text);

  void setComposingText(CharSequence text);

  void setTextCandidates(List<ReadingTextCandidate> candidates);

  void sendKeyData(KeyData keyData);

  CharSequence getTextBeforeCursor(int length);

  void deleteSurroundingText(int beforeLength);
}
