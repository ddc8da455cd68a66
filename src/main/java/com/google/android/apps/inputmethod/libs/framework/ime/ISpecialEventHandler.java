/*
 * Handles events outside normal typing and returns whether it took them; its Delegate supplies
 * candidate deletion, key sending and the accept-more-input check.
 */
package com.google.android.apps.inputmethod.libs.framework.ime;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import unnamed.DecoderEvent;
import unnamed.ReadingTextCandidate;

/** Takes an IME's special events, e.g. deleting a candidate. */
public interface ISpecialEventHandler {
  boolean handle(DecoderEvent event);

  interface Delegate {
    void deleteCandidate(ReadingTextCandidate candidate);

    void sendKeyData(KeyData keyData);

    boolean acceptMoreInput();
  }
}
