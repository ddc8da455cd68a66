/*
 * Runs a HmmKoreanIme behind the asynchronous IME base class, using one instance as both the
 * created IME and its helper.
 */
package com.google.android.apps.inputmethod.korean.ime.hmm;

import com.google.android.apps.inputmethod.libs.framework.core.IIme;
import com.google.android.apps.inputmethod.libs.framework.ime.AbstractAsyncIme;
import com.google.android.apps.inputmethod.libs.framework.ime.IAsyncImeHelper;

public class AsyncHmmKoreanIme extends AbstractAsyncIme {

  private HmmKoreanIme hmmIme;

  @Override
  protected IIme createIme() {
    hmmIme = new HmmKoreanIme();
    return hmmIme;
  }

  @Override
  protected IAsyncImeHelper getHelper() {
    // This is null until createIme has run.
    return hmmIme;
  }
}
