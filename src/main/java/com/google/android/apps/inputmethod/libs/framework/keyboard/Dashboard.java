/*
 * Fills a strip with one button per supported language, each switching to the bundle of the same
 * kind in that language. update records the manager, takes the current bundle from its previous
 * bundle, then rebuilds the buttons. Subclasses supply parallel arrays of codes, labels, icons and
 * alternate icons indexed alike. Bundle ids are read as a language prefix followed by a suffix
 * starting at the first underscore.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** Language buttons; a tap switches to that language's bundle of the same kind. */
public abstract class Dashboard {
  public interface InputBundleManager {
    Map<String, List<String>> getEnabledInputBundlesByLanguage();

    String getPreviousInputBundle();

    void switchToInputBundle(String id);
  }

  protected InputBundleManager inputBundleManager;
  private String currentBundle;
  private boolean singleLanguage;

  protected abstract String[] getSupportedLanguageCodes();

  protected abstract int[] getLabelResIds();

  protected abstract int[] getIconResIds();

  protected abstract int[] getAltIconResIds();

  public void update(LinearLayout strip, InputBundleManager manager) {
    inputBundleManager = manager;
    setupInputBundles();
    strip.removeAllViews();
    String[] languages = getSupportedLanguageCodes();
    for (int i = 0; i < languages.length; i++) {
      // Swaps the language prefix: with current bundle "en_qwerty" and language "fr" the id is
      // "fr_qwerty".
      String id = languages[i] + currentBundle.substring(currentBundle.indexOf('_'));
      TextView button = new TextView(strip.getContext());
      // The button whose id equals the current bundle takes its icon from the alternate array; the
      // label string follows after a space.
      button.setText(strip.getResources().getString(
          (id.equals(currentBundle) ? getAltIconResIds() : getIconResIds())[i]) + " "
          + strip.getResources().getString(getLabelResIds()[i]));
      button.setOnClickListener(view -> manager.switchToInputBundle(id));
      strip.addView(button);
    }
  }

  protected void setupInputBundles() {
    String previous = inputBundleManager.getPreviousInputBundle();
    // The previous bundle's text before its first underscore is taken as the current language.
    setEnabledInputBundles(inputBundleManager.getEnabledInputBundlesByLanguage(),
        previous.split("_")[0], previous);
  }

  /** Single-language mode when language is the only one. */
  protected void setEnabledInputBundles(
      Map<String, List<String>> bundlesByLanguage, String language, String previousBundle) {
    // Single-language only when exactly one language is enabled and it is the current one; one
    // other language gives false.
    singleLanguage = bundlesByLanguage.size() == 1 && bundlesByLanguage.containsKey(language);
    currentBundle = previousBundle;
  }

  protected boolean isSingleLanguage() {
    return singleLanguage;
  }
}
