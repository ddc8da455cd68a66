package com.google.android.apps.inputmethod.libs.framework.core.metadata;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** A soft key: its key, the key of a quick second press, and its label. */
public record SoftKeyDef(KeyData keyData, KeyData doubleTapKeyData, CharSequence label) {}
