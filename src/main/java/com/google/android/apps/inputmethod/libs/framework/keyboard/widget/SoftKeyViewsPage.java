/*
 * A view that lays out as many keys as fit from a start index; the holder uses the count
 * setSoftKeyDefs returns as the step to the next page start.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard.widget;

import android.view.View.OnTouchListener;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

public interface SoftKeyViewsPage {
  void setSoftKeyViewOnTouchListener(OnTouchListener listener);

  int estimateSoftKeyConsumedInPage(SoftKeyDef[] softKeyDefs, int startIndex);

  int estimatePageCount(SoftKeyDef[] softKeyDefs);

  int getMaxItemCountPerPage();

  int setSoftKeyDefs(SoftKeyDef[] softKeyDefs, int startIndex);

  void setPageCountCallback(Runnable callback);

  void setSoftKeyDefsCallback(Runnable callback);
}
