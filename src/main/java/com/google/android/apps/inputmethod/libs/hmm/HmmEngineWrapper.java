/*
 * Wraps an HmmEngineInterface for the IME. Input calls add edges and call changed, which drops the
 * cached candidates, the highlight and the selection. getCandidates rebuilds the list lazily from
 * the engine and also records the best reading and its keys, so every composition query calls it
 * first. The chosen text is split by the engine into shipped-word tokens to build a
 * ConvertedComposingText for a renderer. readings and completions are subsets of the cached list
 * that classify candidates.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ReadingTextCandidate;

/**
 * An engine's composition: candidates are the readings, then the matching words. The composition
 * is the selected candidate, else the highlighted one, else the best reading.
 */
public class HmmEngineWrapper implements IHmmEngineWrapper {
  private final HmmEngineInterface engine;
  private boolean candidateListEnabled = true;
  private boolean tokenCandidateListEnabled = true;
  /**
   * Null means stale; the list is rebuilt on the next getCandidates.
   */
  private List<ReadingTextCandidate> candidates;
  private final List<ReadingTextCandidate> readings = new ArrayList<>();
  private final List<ReadingTextCandidate> completions = new ArrayList<>();
  private String bestReading;
  private String bestReadingKeys;
  private ReadingTextCandidate highlighted;
  private String selectedText;
  /**
   * Counts input calls that carried exactly one key; input counts as all bulk while this stays 0.
   */
  private int singleKeyInputs;
  /**
   * Holds only committed text before the cursor; an empty value turns predictions off.
   */
  private String textBeforeCursor = "";

  public HmmEngineWrapper(String engineDataId) {
    this(new HmmEngineInterface(engineDataId));
  }

  public HmmEngineWrapper(HmmEngineInterface engine) {
    this.engine = engine;
  }

  /**
   * Any lattice change invalidates the candidates and forgets the highlight and selection, since
   * they referred to the old list.
   */
  private void changed() {
    candidates = null;
    highlighted = null;
    selectedText = null;
  }

  public boolean input(KeyData[] keyDatas, float[] weights, int flags) {
    int end = engine.end();
    for (int i = 0; i < keyDatas.length; i++) {
      // All alternatives for one press become parallel edges from the current end to end + 1,
      // weighted by weights[i], so weights needs at least as many entries. For example, T9 key 2
      // adds a, b and c from 0 to 1.
      engine.addEdge(end, end + 1, String.valueOf(keyDatas[i].data), weights[i]);
    }
    singleKeyInputs += keyDatas.length == 1 ? 1 : 0;
    changed();
    return true;
  }

  public void addInputEdge(int from, int to, KeyData keyData, int inputType) {
    // The edge gets weight 0, and inputType is not used.
    engine.addEdge(from, to, String.valueOf(keyData.data), 0);
    changed();
  }

  public void deleteLastInput(boolean wordBoundary) {
    // wordBoundary is not used; all edges at the last position are removed.
    engine.deleteLast();
    changed();
  }

  public void deleteLastToken() {
    // Tokens are not tracked separately, so the whole composition is dropped; this is why the last
    // token start is always 0.
    reset();
  }

  public void reset() {
    engine.clear();
    singleKeyInputs = 0;
    changed();
  }

  public boolean isComposing() {
    return !engine.isEmpty();
  }

  public int getInputEndIndex() {
    return engine.end();
  }

  public int getLastTokenStartIndexFromComposing() {
    return 0;
  }

  public void refreshData() {
    // Unlike changed, this keeps the highlight and the selection.
    candidates = null;
  }

  @Override
  public void addUserDictionaryDataId(String dataId) {
    engine.addUserDictionary(dataId);
  }

  public void setCandidateListEnabled(boolean enabled) {
    candidateListEnabled = enabled;
    // Cleared so the next getCandidates applies the new setting.
    candidates = null;
  }

  public boolean isCandidateListEnabled() {
    return candidateListEnabled;
  }

  @Override
  public void setTokenCandidateListEnabled(boolean enabled) {
    // This only gates selectTokenCandidate, so the cached list stays valid.
    tokenCandidateListEnabled = enabled;
  }

  public List<ReadingTextCandidate> getCandidates() {
    if (candidates == null) {
      candidates = new ArrayList<>();
      readings.clear();
      completions.clear();
      Map<String, String> paths = engine.getReadings();
      // The first reading is the best because getReadings orders them. Both fields are set even
      // when the list is disabled, so composingText still has a fallback.
      bestReading = paths.isEmpty() ? "" : paths.keySet().iterator().next();
      bestReadingKeys = paths.isEmpty() ? "" : paths.get(bestReading);
      if (candidateListEnabled && isComposing()) {
        paths.keySet().forEach(reading -> readings.add(new ReadingTextCandidate(reading)));
        candidates.addAll(readings);
        engine.getMatchingWords().forEach((word, fullMatch) -> {
          // Words already offered as readings are skipped; words that only start with the lattice
          // are also recorded as completions.
          if (!paths.containsKey(word)) {
            ReadingTextCandidate candidate = new ReadingTextCandidate(word);
            candidates.add(candidate);
            if (!fullMatch) {
              completions.add(candidate);
            }
          }
        });
      }
    }
    return candidates;
  }

  public int getNumberOfCandidates() {
    return getCandidates().size();
  }

  public boolean isConfidentTokenPathCandidate(ReadingTextCandidate candidate) {
    // Calls getCandidates first so that readings and completions match the current lattice.
    return getCandidates().contains(candidate) && readings.contains(candidate);
  }

  public boolean isAutoCompletionCandidate(ReadingTextCandidate candidate) {
    return getCandidates().contains(candidate) && completions.contains(candidate);
  }

  public String getCandidateOriginalText(ReadingTextCandidate candidate) {
    return getCandidates().contains(candidate) ? candidate.text.toString() : null;
  }

  public void deleteCandidate(ReadingTextCandidate candidate) {
    // Removes the candidate only from the cached list; the next lattice change rebuilds the list
    // from the engine.
    getCandidates().remove(candidate);
  }

  public void highlightCandidate(ReadingTextCandidate candidate) {
    highlighted = candidate;
  }

  public void selectHighlightedCandidate() {
    // Without a highlight, nothing is selected.
    if (highlighted != null) {
      selectedText = highlighted.text.toString();
    }
  }

  public void selectCandidate(ReadingTextCandidate candidate) {
    selectedText = candidate.text.toString();
  }

  public void selectTokenCandidate(ReadingTextCandidate candidate) {
    if (tokenCandidateListEnabled) {
      selectCandidate(candidate);
    }
  }

  private String composingText() {
    // Rebuilds the candidates if they are stale, so bestReading is current.
    getCandidates();
    return selectedText != null ? selectedText
        : highlighted != null ? highlighted.text.toString() : bestReading;
  }

  public ConvertedComposingText getComposingText(IHmmComposingTextRenderer renderer) {
    List<Boolean> isWord = new ArrayList<>();
    String text = composingText();
    // split fills isWord alongside the tokens.
    String[] tokens = engine.split(text, isWord).toArray(new String[0]);
    int[] languageIds = new int[tokens.length];
    Arrays.fill(languageIds, engine.getLanguageId());
    return renderer.render(
        new ConvertedComposingText(text, tokens, languageIds, !isWord.contains(false)));
  }

  public CharSequence getComposingSourceText() {
    getCandidates();
    // Returns the keys of the best reading, even when another candidate is selected or
    // highlighted.
    return bestReadingKeys;
  }

  /** 1 for a shipped word, 0 for other text. */
  public int[] getComposingTokenTypes() {
    List<Boolean> isWord = new ArrayList<>();
    engine.split(composingText(), isWord);
    return isWord.stream().mapToInt(word -> word ? 1 : 0).toArray();
  }

  public int[] getComposingTokenLanguages() {
    // The identity renderer returns the composition itself, so only its language ids are read.
    return getComposingText(composition -> composition).languageIds;
  }

  public boolean isAllInputBulkInput() {
    return isComposing() && singleKeyInputs == 0;
  }

  public void setTextBeforeCursor(String text, boolean committed) {
    textBeforeCursor = committed ? text : "";
  }

  public List<ReadingTextCandidate> getPredictions() {
    List<ReadingTextCandidate> predictions = new ArrayList<>();
    // Returns nothing when candidates are disabled or the text before the cursor was not
    // committed.
    if (candidateListEnabled && !textBeforeCursor.isEmpty()) {
      for (String word : engine.getPredictions(textBeforeCursor)) {
        predictions.add(new ReadingTextCandidate(word));
      }
    }
    return predictions;
  }
}
