package com.google.android.apps.inputmethod.libs.hmm;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import java.util.List;

import unnamed.ReadingTextCandidate;

/** An engine with its composition state: input, candidates, selection and predictions. */
public interface IHmmEngineWrapper {
  boolean input(KeyData[] keyDatas, float[] weights, int flags);

  void addInputEdge(int from, int to, KeyData keyData, int inputType);

  void deleteLastInput(boolean wordBoundary);

  void deleteLastToken();

  void reset();

  boolean isComposing();

  int getInputEndIndex();

  int getLastTokenStartIndexFromComposing();

  void refreshData();

  void addUserDictionaryDataId(String dataId);

  void setCandidateListEnabled(boolean enabled);

  boolean isCandidateListEnabled();

  void setTokenCandidateListEnabled(boolean enabled);

  List<ReadingTextCandidate> getCandidates();

  int getNumberOfCandidates();

  boolean isConfidentTokenPathCandidate(ReadingTextCandidate candidate);

  boolean isAutoCompletionCandidate(ReadingTextCandidate candidate);

  String getCandidateOriginalText(ReadingTextCandidate candidate);

  void deleteCandidate(ReadingTextCandidate candidate);

  void highlightCandidate(ReadingTextCandidate candidate);

  void selectHighlightedCandidate();

  void selectCandidate(ReadingTextCandidate candidate);

  void selectTokenCandidate(ReadingTextCandidate candidate);

  ConvertedComposingText getComposingText(IHmmComposingTextRenderer renderer);

  CharSequence getComposingSourceText();

  int[] getComposingTokenTypes();

  int[] getComposingTokenLanguages();

  boolean isAllInputBulkInput();

  void setTextBeforeCursor(String text, boolean committed);

  List<ReadingTextCandidate> getPredictions();
}
