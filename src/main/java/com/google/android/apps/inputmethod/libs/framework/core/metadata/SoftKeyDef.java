package com.google.android.apps.inputmethod.libs.framework.core.metadata;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** A soft key: the key it sends, the one a quick second press sends if any, and its label. */
public class SoftKeyDef {
  public final KeyData keyData;
  public final KeyData doubleTapKeyData;
  public final CharSequence label;

  public SoftKeyDef(KeyData keyData, KeyData doubleTapKeyData, CharSequence label) {
    this.keyData = keyData;
    this.doubleTapKeyData = doubleTapKeyData;
    this.label = label;
  }
}
