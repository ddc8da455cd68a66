/*
 * Adds recently used keys to a pageable sub-category keyboard. On activation, if the keyboard
 * definition enables recents, a RecentKeyDataManager is created for its recent source, this
 * keyboard registers as listener and requests key data. onKeyDataReady turns that data into soft
 * key definitions and hands them to the holder view as its mutable definitions. Change
 * notifications only set a flag, and the data is requested again when subCategoryChanged switches
 * to category 16777216L.
 */
package com.google.android.apps.inputmethod.korean.keyboard;

import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.korean.keyboard.widget.PageableRecentSubCategorySoftKeyListHolderView;
import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.PageableNonPrimeSubCategoryKeyboard;
import com.google.android.apps.inputmethod.libs.framework.keyboard.RecentKeyDataManager;
import com.google.android.apps.inputmethod.libs.framework.keyboard.RecentKeyDataManager.OnRecentKeyDataChangedListener;
import com.google.android.apps.inputmethod.libs.framework.keyboard.RecentKeyDataManager.RequestKeyDataCallback;

import unnamed.SoftKeyDefFactory;

/**
 * Pageable non-prime sub-category keyboard that also shows recently used key data.
 */
public class PageableNonPrimeRecentSubCategoryKeyboard extends PageableNonPrimeSubCategoryKeyboard
    implements RecentKeyDataManager.OnRecentKeyDataChangedListener,
    RecentKeyDataManager.RequestKeyDataCallback {

  /**
   * Set by onKeyDataChanged and cleared when subCategoryChanged requests data again, so several
   * changes between category switches cause a single reload.
   */
  private volatile boolean recentDataChanged = false;

  @Override
  public void onActivate(EditorInfo info) {
    super.onActivate(info);
    if (keyboardDef.recentEnabled) {
      // Initialize recent data.
      int maxCount = 0;
      recentKeyDataManager = RecentKeyDataManager.create(context, keyboardDef.recentSource,
          maxCount);
      recentKeyDataManager.addListener(this);
      recentKeyDataManager.requestKeyData(this);
    }
  }

  @Override
  public void onDeactivate() {
    super.onDeactivate();
    // The manager only exists if recents were enabled at activation; only this listener is
    // detached, the manager itself is kept.
    if (recentKeyDataManager != null) {
      recentKeyDataManager.removeListener(this);
    }
  }

  @Override
  public void onKeyDataReady(KeyData[] keyDataArray) {
    int maxItemCountPerPage = softKeyListHolder.getMaxItemCountPerPage();
    // Only one page worth of entries is kept: with 20 recent items and a page maximum of 15, just
    // the first 15 become soft key definitions.
    int size = keyDataArray.length > maxItemCountPerPage ? maxItemCountPerPage
        : keyDataArray.length;
    SoftKeyDef[] softKeyDefs = new SoftKeyDef[size];
    for (int i = 0; i < size; ++i) {
      // Resource id used for the recent soft keys.
      softKeyDefs[i] = SoftKeyDefFactory.createSoftKeyDef(keyDataArray[i], 2130903254);
    }
    ((PageableRecentSubCategorySoftKeyListHolderView) softKeyListHolder).setMutableSoftKeyDefs(
        softKeyDefs);
  }

  @Override
  public void onKeyDataChanged() {
    recentDataChanged = true;
  }

  @Override
  public void subCategoryChanged(long category) {
    if (recentDataChanged && category == 16777216L) {
      recentDataChanged = false;
      // The flag can only be true after onActivate registered this listener, so the manager is set
      // whenever this line runs.
      recentKeyDataManager.requestKeyData(this);
    }
    super.subCategoryChanged(category);
  }
}
