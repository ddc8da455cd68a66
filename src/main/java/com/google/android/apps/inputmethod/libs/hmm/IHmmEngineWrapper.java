package com.google.android.apps.inputmethod.libs.hmm;

/** What an IME sets on the engine wrapper it makes. */
public interface IHmmEngineWrapper {
  void addUserDictionaryDataId(String dataId);

  void setTokenCandidateListEnabled(boolean enabled);
}
