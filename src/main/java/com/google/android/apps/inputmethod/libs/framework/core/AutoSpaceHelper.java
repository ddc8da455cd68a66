/*
 * Tracks whether a space is owed after committed text and decides how it is written.
 * onTextCommitted arms the pending space from the last committed character, a range selection
 * disarms it, and the next key either commits it together with the key text or drops it;
 * commitPendingSpace writes it on its own.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import unnamed.SelectionState;

public class AutoSpaceHelper {
  public interface Delegate {
    boolean shouldAppendAutoSpace(char ch);

    boolean shouldPrependAutoSpace(char ch);
  }

  private final IImeDelegate imeDelegate;
  private final Delegate delegate;
  private boolean spacePending;

  public AutoSpaceHelper(IImeDelegate imeDelegate, Delegate delegate) {
    this.imeDelegate = imeDelegate;
    this.delegate = delegate;
  }

  public void reset() {
    spacePending = false;
  }

  public void onSelectionChanged(SelectionState newSelection) {
    // A range selection cancels the space; a bare cursor keeps whatever was pending.
    spacePending &= newSelection.selStart() == newSelection.selEnd();
  }

  public void onTextCommitted(CharSequence text) {
    // Empty text clears the pending space rather than leaving it armed.
    spacePending = text.length() > 0
        && delegate.shouldAppendAutoSpace(text.charAt(text.length() - 1));
  }

  public void commitPendingSpace() {
    if (spacePending) {
      spacePending = false;
      imeDelegate.commitText(" ");
    }
  }

  /** Ends the pending space; a key that takes one before it is committed after it. */
  public boolean handleKeyData(KeyData keyData) {
    String text = String.valueOf(keyData.data);
    // Every key clears the pending space; a true result means the key text was already committed
    // here, behind the space.
    boolean prepend = spacePending && delegate.shouldPrependAutoSpace(text.charAt(0));
    spacePending = false;
    if (prepend) {
      imeDelegate.commitText(" " + text);
    }
    return prepend;
  }
}
