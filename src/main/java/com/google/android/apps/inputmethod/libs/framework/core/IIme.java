/*
 * Contract between the input framework and one input method: it is initialized with a delegate for
 * writing to the editor, activated and deactivated around editing, fed decoder events, candidate
 * picks, selection and keyboard-state changes, and closed at the end. AbstractHmmIme sets all its
 * fields in initialize, so that call must come first.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import android.content.Context;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import unnamed.DecoderEvent;
import unnamed.ImeDef;
import unnamed.ReadingTextCandidate;
import unnamed.SelectionState;

/** An input method engine. */
public interface IIme {
  /**
   * Bit in the keyboard state long marking fullscreen mode, tested with a bitwise AND.
   */
  long STATE_FULLSCREEN_MODE = 1L;

  void initialize(Context context, ImeDef imeDef, IImeDelegate imeDelegate);

  void onActivate(EditorInfo editorInfo);

  void onDeactivate();

  void close();

  boolean shouldHandle(DecoderEvent event);

  boolean handle(DecoderEvent event);

  void selectTextCandidate(ReadingTextCandidate candidate, boolean commit);

  void onSelectionChanged(SelectionState newSelection);

  void onKeyboardStateChanged(long oldKeyboardState, long newKeyboardState);

  void displayAppCompletions(CompletionInfo[] completions);

  void finishComposing();
}
