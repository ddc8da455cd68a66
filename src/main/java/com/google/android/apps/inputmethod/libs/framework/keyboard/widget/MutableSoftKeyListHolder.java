package com.google.android.apps.inputmethod.libs.framework.keyboard.widget;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

/** Shows keys that change, such as the recent ones, with its own. */
public interface MutableSoftKeyListHolder {
  void setMutableSoftKeyDefs(SoftKeyDef[] softKeyDefs);
}
