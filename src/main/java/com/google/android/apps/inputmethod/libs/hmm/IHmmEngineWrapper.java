/*
 * Exposes an engine wrapper's user dictionary and token candidate settings.
 */
package com.google.android.apps.inputmethod.libs.hmm;

public interface IHmmEngineWrapper {
  void addUserDictionaryDataId(String dataId);

  void setTokenCandidateListEnabled(boolean enabled);
}
