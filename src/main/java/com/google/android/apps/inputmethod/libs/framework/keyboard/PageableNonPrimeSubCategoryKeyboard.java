package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.PageableSubCategorySoftKeyListHolderView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.KeyActionType;

/**
 * A tab row over sub-categories of keys, one shown at a time. Other keys go to the key listener,
 * and those with data are also recorded in the recent keys.
 */
public class PageableNonPrimeSubCategoryKeyboard {
  protected Context context;
  protected KeyboardDef keyboardDef;
  /** The holder of the recent sub-category (16777216). */
  protected PageableSubCategorySoftKeyListHolderView softKeyListHolder;
  protected RecentKeyDataManager recentKeyDataManager;
  private final Map<Long, View> holders = new LinkedHashMap<>();
  private LinearLayout view;
  private View.OnTouchListener keyListener;

  /** The keyboard's view, hidden until activated. */
  public View createView(
      Context context, KeyboardDef keyboardDef, View.OnTouchListener keyListener) {
    this.context = context;
    this.keyboardDef = keyboardDef;
    this.keyListener = keyListener;
    view = new LinearLayout(context);
    view.setOrientation(LinearLayout.VERTICAL);
    view.setVisibility(View.GONE);
    addHolder(keyboardDef.tabs);
    for (Map.Entry<Long, SoftKeyDef[]> entry : keyboardDef.subCategories.entrySet()) {
      PageableSubCategorySoftKeyListHolderView holder = addHolder(entry.getValue());
      holders.put(entry.getKey(), holder);
      if (entry.getKey() == 16777216L) {
        softKeyListHolder = holder;
      }
    }
    return view;
  }

  public void onActivate(EditorInfo info) {
    view.setVisibility(View.VISIBLE);
    subCategoryChanged(holders.keySet().iterator().next());
  }

  public void onDeactivate() {
    view.setVisibility(View.GONE);
  }

  public void subCategoryChanged(long category) {
    for (Map.Entry<Long, View> entry : holders.entrySet()) {
      entry.getValue().setVisibility(entry.getKey() == category ? View.VISIBLE : View.GONE);
    }
  }

  private PageableSubCategorySoftKeyListHolderView addHolder(SoftKeyDef[] softKeyDefs) {
    PageableSubCategorySoftKeyListHolderView holder = (PageableSubCategorySoftKeyListHolderView)
        View.inflate(context, keyboardDef.layoutId, null);
    holder.setSoftKeyViewOnTouchListener(this::onKeyTouch);
    holder.setSoftKeyDefs(softKeyDefs);
    view.addView(holder);
    return holder;
  }

  private boolean onKeyTouch(View key, MotionEvent event) {
    KeyData keyData = ((SoftKeyView) key).getSoftKeyDef().keyData;
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (keyData.actionType == KeyActionType.SWITCH_SUBCATEGORY) {
        subCategoryChanged((Long) keyData.data);
        return true;
      }
      if (recentKeyDataManager != null && keyData.data != null) {
        recentKeyDataManager.addKeyData(keyData);
      }
    }
    return keyListener.onTouch(key, event);
  }
}
