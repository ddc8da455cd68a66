/*
 * Shared base for input methods on an HMM engine: it holds the context, delegate, preferences,
 * metrics, app-completions helper and the engine wrapper the subclass builds in initialize.
 * Composing and candidate state live in the wrapper and textCandidatesShown; resetInternalStates
 * clears the editor's composing text, resets the wrapper and hides candidates, and the commit and
 * activation paths end there. Subclasses choose the engine and push its output to the editor
 * through updateImeDelegate. initialize must run before any other call, since every field is set
 * there.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import android.content.Context;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.IIme;
import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;
import com.google.android.apps.inputmethod.libs.framework.core.Preferences;
import com.google.android.apps.inputmethod.libs.framework.core.UserMetrics;
import com.google.android.apps.inputmethod.libs.framework.ime.AppCompletionsHelper;
import com.google.android.apps.inputmethod.libs.framework.ime.IAsyncImeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CommitType;
import unnamed.DecoderEvent;
import unnamed.ImeDef;
import unnamed.KeyActionType;
import unnamed.ReadingTextCandidate;
import unnamed.SelectionState;

/** An IME on an HMM engine. */
public abstract class AbstractHmmIme implements IIme, IAsyncImeHelper {
  protected Context mContext;
  protected ImeDef mImeDef;
  protected IImeDelegate mImeDelegate;
  protected Preferences mPreferences;
  protected UserMetrics mUserMetrics;
  protected AppCompletionsHelper mAppCompletionsHelper;
  protected HmmEngineWrapper mHmmEngineWrapper;
  /**
   * True when the last updateTextCandidates showed a non-empty list; with app completions it
   * decides whether a reset must clear the candidate view.
   */
  private boolean textCandidatesShown;
  private long keyboardState;

  @Override
  public void initialize(Context context, ImeDef imeDef, IImeDelegate imeDelegate) {
    mContext = context;
    mImeDef = imeDef;
    mImeDelegate = imeDelegate;
    mPreferences = new Preferences(context);
    mUserMetrics = UserMetrics.getInstance();
    mAppCompletionsHelper = new AppCompletionsHelper(imeDelegate);
    // The cast requires the subclass to return a HmmEngineWrapper, not just any IHmmEngineWrapper,
    // or initialize throws ClassCastException.
    mHmmEngineWrapper = (HmmEngineWrapper) createHmmEngineWrapper();
  }

  protected abstract IHmmEngineWrapper createHmmEngineWrapper();

  protected abstract AbstractHmmEngineFactory getHmmEngineFactory();

  public abstract void updateImeDelegate();

  protected abstract boolean shouldShowSuggestions();

  @Override
  public void onActivate(EditorInfo editorInfo) {
    mAppCompletionsHelper.clear();
    resetInternalStates();
  }

  @Override
  public void onDeactivate() {
    finishComposing();
  }

  @Override
  public void close() {
    mHmmEngineWrapper.reset();
  }

  @Override
  public boolean shouldHandle(DecoderEvent event) {
    // Takes decode actions and any key with a positive code; other events return false.
    return event.keyDatas[0].actionType == KeyActionType.DECODE || event.keyDatas[0].keyCode > 0;
  }

  @Override
  public void onSelectionChanged(SelectionState newSelection) {
    // Ends composing when the cursor leaves the composition end, e.g. composing up to 3 with the
    // cursor moved to 1; a negative composingEnd means no composing span and is ignored.
    if (isComposing() && newSelection.composingEnd() >= 0
        && newSelection.selEnd() != newSelection.composingEnd()) {
      finishComposing();
    }
  }

  @Override
  public void onKeyboardStateChanged(long oldKeyboardState, long newKeyboardState) {
    keyboardState = newKeyboardState;
  }

  protected boolean isFullscreenMode() {
    // Bit test: state 3 has the fullscreen bit set, state 2 does not.
    return (keyboardState & STATE_FULLSCREEN_MODE) != 0;
  }

  @Override
  public void displayAppCompletions(CompletionInfo[] completions) {
    // Completions are shown only when the wrapper allows a candidate list; otherwise they are
    // dropped and the helper keeps its earlier list.
    if (mHmmEngineWrapper.isCandidateListEnabled()) {
      mAppCompletionsHelper.setCompletions(completions);
    }
  }

  protected boolean isComposing() {
    return mHmmEngineWrapper.isComposing();
  }

  protected boolean hasTextCandidates() {
    return textCandidatesShown || mAppCompletionsHelper.isShowingCompletions();
  }

  protected Iterator<ReadingTextCandidate> createCandidateIterator() {
    return mHmmEngineWrapper.getCandidates().iterator();
  }

  protected void updateTextCandidates(Iterator<ReadingTextCandidate> candidates) {
    List<ReadingTextCandidate> list = new ArrayList<>();
    // A null iterator yields an empty list, which is how resets clear the candidate view.
    while (candidates != null && candidates.hasNext()) {
      list.add(candidates.next());
    }
    textCandidatesShown = !list.isEmpty();
    mImeDelegate.setTextCandidates(list);
  }

  protected void updateComposingText(CharSequence text) {
    mImeDelegate.setComposingText(text);
  }

  protected void commitText(String text) {
    mImeDelegate.commitText(text);
  }

  protected void abortComposing() {
    mImeDelegate.setComposingText("");
    resetInternalStates();
  }

  protected void resetInternalStates() {
    if (isComposing()) {
      // The editor's composing text is cleared only when composing, sparing an editor call
      // otherwise.
      mImeDelegate.setComposingText("");
    }
    mHmmEngineWrapper.reset();
    onResetInternalStates();
  }

  protected void onResetInternalStates() {
    // Skipped when nothing is shown, so repeated resets don't resend an empty list.
    if (hasTextCandidates()) {
      mAppCompletionsHelper.clear();
      updateTextCandidates(null);
    }
  }

  protected void commitTextAndResetInternalStates(String text, boolean appendSpace) {
    mHmmEngineWrapper.reset();
    resetInternalStates();
    // State is cleared and candidates hidden before the text is committed, with one trailing space
    // when appendSpace is true.
    commitText(appendSpace ? text + " " : text);
  }

  protected void trackCommitTextAndFinish(CommitType type, int candidateSelectCount,
      int sourceLength, int committedLength, int[] tokenTypes, int[] tokenLanguages,
      boolean bulkInput) {
    // Logged as one COMMIT event whose detail joins the type and selection count and whose value
    // is the committed length, e.g. detail "X selections=2" with value 5.
    mUserMetrics.track("COMMIT", type + " selections=" + candidateSelectCount, committedLength);
  }

  protected void trackSelectCandidate(ReadingTextCandidate candidate, int selectType) {
    // The candidate's text is the detail and selectType the event value.
    mUserMetrics.track("SELECT_CANDIDATE", candidate.text, selectType);
  }
}
