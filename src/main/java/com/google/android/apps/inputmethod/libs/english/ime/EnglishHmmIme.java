/*
 * Turns single ASCII letters into an HMM-engine composition and commits it when a key is rejected.
 * handle feeds each accepted key to the engine wrapper, then updateComposingState copies the
 * engine's composing text into composingBuffer, shows it and refreshes the candidates.
 * composingBuffer is the state that finishComposing and selectTextCandidate commit and clear, and
 * a non-empty buffer is what isCommitPending reports. A key with code 67 while text is pending
 * removes the engine's last input instead of being fed. The engine comes from the
 * HmmEngineProvider instance for mContext, which initialize sets before it asks for the wrapper.
 */
package com.google.android.apps.inputmethod.libs.english.ime;

import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.hmm.AbstractHmmIme;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineInterface;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineWrapper;

import unnamed.DecoderEvent;
import unnamed.HmmEngineProvider;
import unnamed.ReadingTextCandidate;

/** English on the HMM engine: letters compose a word. */
public class EnglishHmmIme extends AbstractHmmIme {
  /**
   * Mirror of the engine's composing text after the last update; non-empty means a commit is
   * pending.
   */
  protected final StringBuilder composingBuffer = new StringBuilder();
  private boolean composingMode;

  @Override
  public void onActivate(EditorInfo editorInfo) {
    composingMode = false; // else the reset below would replace the editor's selection
    super.onActivate(editorInfo);
    // Set only after the reset, so a subclass whose shouldComposeOnStart returns true makes
    // isComposing report true from activation on.
    composingMode = shouldComposeOnStart(editorInfo);
  }

  protected boolean isComposingEnabled() {
    return shouldShowSuggestions();
  }

  protected boolean shouldComposeOnStart(EditorInfo editorInfo) {
    return false;
  }

  @Override
  protected boolean isComposing() {
    return composingMode || super.isComposing();
  }

  @Override
  protected boolean shouldShowSuggestions() {
    return true;
  }

  protected boolean isT9Input(KeyData keyData) {
    // Exactly one ASCII letter: Character 'a' gives "a" and matches, while String "ab", a digit or
    // a null data (which String.valueOf turns into "null") does not.
    return String.valueOf(keyData.data).matches("[a-zA-Z]");
  }

  @Override
  public boolean isAcceptedByEngine(KeyData keyData) {
    return isT9Input(keyData);
  }

  @Override
  public boolean acceptMoreInput() {
    return true;
  }

  @Override
  public boolean handle(DecoderEvent event) {
    // Code 67 with text pending drops the engine's last input and falls through to the refresh
    // below; with nothing pending it goes through the acceptance test like any other key.
    if (event.keyDatas[0].keyCode == 67 && isCommitPending()) {
      mHmmEngineWrapper.deleteLastInput(false);
    } else if (!isAcceptedByEngine(event.keyDatas[0]) || !processDecodeEvent(event)) {
      // A rejected key or failed engine input ends the composition, committing any pending text,
      // and false reports the key as not handled.
      finishComposing();
      return false;
    }
    updateComposingState();
    return true;
  }

  protected boolean processDecodeEvent(DecoderEvent event) {
    // With composing disabled the engine never sees the key, so handle treats it as rejected.
    return isComposingEnabled()
        && mHmmEngineWrapper.input(event.keyDatas, event.weights, event.flags);
  }

  protected boolean isCommitPending() {
    return composingBuffer.length() > 0;
  }

  protected void updateComposingState() {
    // Rebuilt from the engine each time rather than appended to, so deletions inside the engine
    // show up here too.
    composingBuffer.setLength(0);
    composingBuffer.append(mHmmEngineWrapper.getComposingText(text -> text).text);
    updateComposingText(composingBuffer.toString());
    updateTextCandidates(createCandidateIterator());
  }

  @Override
  public void updateImeDelegate() {
    updateComposingState();
  }

  @Override
  public void finishComposing() {
    if (isCommitPending()) {
      // The commit also resets the engine; onResetInternalStates below then hides shown candidates
      // even when nothing was pending.
      commitTextAndResetInternalStates(composingBuffer.toString(), false);
      composingBuffer.setLength(0);
    }
    onResetInternalStates();
  }

  @Override
  public void selectTextCandidate(ReadingTextCandidate candidate, boolean commit) {
    if (commit) {
      // Only a committing pick acts; a plain selection leaves the buffer and engine untouched.
      commitTextAndResetInternalStates(candidate.text.toString(), false);
      composingBuffer.setLength(0);
    }
  }

  protected HmmEngineInterface createHmmEngine() {
    return getHmmEngineFactory().getEngine();
  }

  @Override
  protected HmmEngineWrapper createHmmEngineWrapper() {
    return new HmmEngineWrapper(createHmmEngine());
  }

  @Override
  protected HmmEngineProvider getHmmEngineFactory() {
    return HmmEngineProvider.getInstance(mContext);
  }
}
