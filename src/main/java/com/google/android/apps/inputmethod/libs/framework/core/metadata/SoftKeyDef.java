package com.google.android.apps.inputmethod.libs.framework.core.metadata;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** A soft key: the key it sends, the one a quick second press sends if any, and its label. */
public record SoftKeyDef(KeyData keyData, KeyData doubleTapKeyData, CharSequence label) {}
