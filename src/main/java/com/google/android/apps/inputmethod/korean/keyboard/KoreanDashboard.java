/*
 * Supplies the dashboard with a Korean-first language list ("ko", then "en") and matching label,
 * icon and alternate icon resource arrays, cut down to their first entry when isSingleLanguage()
 * holds. When KoreanIme.isEnabled(), input bundle setup passes the manager's enabled bundles with
 * "ko" and the previous bundle instead of running the base setup. The four arrays pair up by
 * position, so their order and length must stay in step.
 */
package com.google.android.apps.inputmethod.korean.keyboard;

import com.google.android.apps.inputmethod.libs.framework.keyboard.Dashboard;
import com.google.android.inputmethod.korean.KoreanIme;

public class KoreanDashboard extends Dashboard {
  private static final String[] supportedLanguageCodes = {"ko", "en"};
  private static final int labelResIds[] = {
    2131624063, 2131624064};
  private static final int iconResIds[] = {
    2131624884, 2131624886};
  private static final int altIconResIds[] = {
    2131624885, 2131624887};

  @Override
  protected void setupInputBundles() {
    if (KoreanIme.isEnabled()) {
      setEnabledInputBundles(
          inputBundleManager.getEnabledInputBundlesByLanguage(),
          supportedLanguageCodes[0],
          inputBundleManager.getPreviousInputBundle());
    } else {
      super.setupInputBundles();
    }
  }

  @Override
  protected String[] getSupportedLanguageCodes() {
    // Single-language mode returns a new one-element array holding only "ko"; otherwise the shared
    // static array itself is returned, so callers must not modify it.
    return (isSingleLanguage() ? new String[]{supportedLanguageCodes[0]} : supportedLanguageCodes);
  }

  @Override
  protected int[] getLabelResIds() {
    return (isSingleLanguage() ? new int[]{labelResIds[0]} : labelResIds);
  }

  @Override
  protected int[] getIconResIds() {
    return (isSingleLanguage() ? new int[]{iconResIds[0]} : iconResIds);
  }

  @Override
  protected int[] getAltIconResIds() {
    return (isSingleLanguage() ? new int[]{altIconResIds[0]} : altIconResIds);
  }
}
