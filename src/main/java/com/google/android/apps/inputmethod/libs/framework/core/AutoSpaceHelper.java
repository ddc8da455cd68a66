package com.google.android.apps.inputmethod.libs.framework.core;

import unnamed.SelectionState;

/**
 * Keeps a space pending after a committed word, to be committed before the next word that is
 * typed, or left out before punctuation.
 */
public class AutoSpaceHelper {
  /** Which characters take a space after or before them. */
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

  /** A selection moved by the user drops the pending space. */
  public void onSelectionChanged(SelectionState newSelection) {
    if (newSelection.selStart != newSelection.selEnd) {
      spacePending = false;
    }
  }

  public void onTextCommitted(CharSequence text) {
    spacePending = text.length() > 0
        && delegate.shouldAppendAutoSpace(text.charAt(text.length() - 1));
  }

  public void commitPendingSpace() {
    if (spacePending) {
      spacePending = false;
      imeDelegate.commitText(" ");
    }
  }

  /**
   * Ends the pending space at a text key: a key that takes a space before it is committed after
   * the space here, and true is returned.
   */
  public boolean handleKeyData(KeyData keyData) {
    if (!spacePending || keyData.data == null) {
      return false;
    }
    spacePending = false;
    String text = keyData.data.toString();
    if (text.length() > 0 && delegate.shouldPrependAutoSpace(text.charAt(0))) {
      imeDelegate.commitText(" " + text);
      return true;
    }
    return false;
  }
}
