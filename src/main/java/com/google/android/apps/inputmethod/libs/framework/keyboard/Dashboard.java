package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fills a strip with a button per language; the current language's shows its alt icon. A tap
 * switches to that language's input bundle of the same kind (ids are language_kind).
 */
public abstract class Dashboard {
  /** The input bundles of the service. */
  public interface InputBundleManager {
    /** Ids of the enabled input bundles, by language. */
    Map<String, List<String>> getEnabledInputBundlesByLanguage();

    /** Id of the input bundle in use. */
    String getPreviousInputBundle();

    void switchToInputBundle(String id);
  }

  protected InputBundleManager inputBundleManager;
  private Map<String, List<String>> bundlesByLanguage;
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
    Resources resources = strip.getResources();
    String[] languages = getSupportedLanguageCodes();
    String kind = currentBundle.substring(currentBundle.indexOf('_'));
    for (int i = 0; i < languages.length; i++) {
      List<String> ids = bundlesByLanguage.get(languages[i]);
      if (ids == null) {
        continue;
      }
      String id = ids.contains(languages[i] + kind) ? languages[i] + kind : ids.get(0);
      int[] icons = currentBundle.startsWith(languages[i] + "_") ? getAltIconResIds()
          : getIconResIds();
      TextView button = new TextView(strip.getContext());
      button.setText(resources.getString(icons[i]) + " "
          + resources.getString(getLabelResIds()[i]));
      button.setOnClickListener(view -> inputBundleManager.switchToInputBundle(id));
      strip.addView(button);
    }
  }

  protected void setupInputBundles() {
    String previous = inputBundleManager.getPreviousInputBundle();
    setEnabledInputBundles(inputBundleManager.getEnabledInputBundlesByLanguage(),
        previous.substring(0, previous.indexOf('_')), previous);
  }

  /** Single-language mode when the bundles hold language alone. */
  protected void setEnabledInputBundles(
      Map<String, List<String>> bundlesByLanguage, String language, String previousBundle) {
    this.bundlesByLanguage = bundlesByLanguage;
    singleLanguage = bundlesByLanguage.keySet().equals(Collections.singleton(language));
    currentBundle = previousBundle;
  }

  protected boolean isSingleLanguage() {
    return singleLanguage;
  }
}
