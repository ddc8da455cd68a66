package com.google.android.apps.inputmethod.libs.framework.ime;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** What {@link AbstractAsyncIme} asks its IME before handing an event over without waiting. */
public interface IAsyncImeHelper {
  boolean isAcceptedByEngine(KeyData keyData);

  boolean acceptMoreInput();
}
