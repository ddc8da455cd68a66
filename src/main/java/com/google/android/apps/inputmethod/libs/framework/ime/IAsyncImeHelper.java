/*
 * AbstractAsyncIme queues an event without waiting only when both answers are true; either false
 * makes it wait for the IME's answer.
 */
package com.google.android.apps.inputmethod.libs.framework.ime;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** What {@link AbstractAsyncIme} asks before handing an event over. */
public interface IAsyncImeHelper {
  boolean isAcceptedByEngine(KeyData keyData);

  boolean acceptMoreInput();
}
