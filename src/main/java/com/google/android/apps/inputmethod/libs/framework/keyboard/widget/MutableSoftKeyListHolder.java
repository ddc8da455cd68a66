/*
 * A holder whose key definitions can be replaced after creation.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard.widget;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

public interface MutableSoftKeyListHolder {
  void setMutableSoftKeyDefs(SoftKeyDef[] softKeyDefs);
}
