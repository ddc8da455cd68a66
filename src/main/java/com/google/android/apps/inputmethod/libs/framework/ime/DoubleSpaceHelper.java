/*
 * Detects two spaces less than 1000 ms apart and, when the two characters before the cursor meet
 * the condition, replaces one character with replacement.
 */
package com.google.android.apps.inputmethod.libs.framework.ime;

import android.os.SystemClock;

import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;

import unnamed.DoubleSpaceCondition;

/** Turns a quick second space after a word into the replacement. */
public class DoubleSpaceHelper {
  private final IImeDelegate imeDelegate;
  private final DoubleSpaceCondition condition;
  private final String replacement;
  private long lastSpaceTime;

  public DoubleSpaceHelper(IImeDelegate imeDelegate, DoubleSpaceCondition condition,
      String replacement) {
    this.imeDelegate = imeDelegate;
    this.condition = condition;
    this.replacement = replacement;
  }

  public void reset() {
    lastSpaceTime = 0;
  }

  public boolean handleSpace() {
    long now = SystemClock.uptimeMillis();
    // A quick pair resets the clock to 0 so a third space starts a new pair: spaces at 5000, 5500
    // and 5900 ms give not quick, quick, then not quick.
    boolean quick = lastSpaceTime != 0 && now - lastSpaceTime < 1000;
    lastSpaceTime = quick ? 0 : now;
    if (quick && condition.matches(imeDelegate.getTextBeforeCursor(2))) {
      // Deletes one character before the cursor and commits replacement; true tells the caller
      // this space was consumed.
      imeDelegate.deleteSurroundingText(1);
      imeDelegate.commitText(replacement);
      return true;
    }
    return false;
  }
}
