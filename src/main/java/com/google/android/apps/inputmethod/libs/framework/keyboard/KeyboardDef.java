package com.google.android.apps.inputmethod.libs.framework.keyboard;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a sub-category keyboard shows, and where it keeps its recent keys. */
public class KeyboardDef {
  /** The layout of a key list holder, for the tab row and each sub-category. */
  public int layoutId;
  /** Tabs are SWITCH_SUBCATEGORY keys with their category as data; other keys go through. */
  public SoftKeyDef[] tabs;
  /** Each sub-category's keys, in tab order; the first shows on activation. */
  public final Map<Long, SoftKeyDef[]> subCategories = new LinkedHashMap<>();
  public boolean recentEnabled;
  public String recentSource;
}
