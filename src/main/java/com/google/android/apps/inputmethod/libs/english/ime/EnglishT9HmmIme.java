/*
 * Adapts the English HMM IME to T9 keypads: composing is always on, single letters and digits 2 to
 * 9 count as T9 input, and mapped T9 keys feed the HMM engine together with per-key scores. handle
 * intercepts a few keys before delegating: the symbol key commits composition and shows a fixed
 * symbol list as candidates, space while idle clears leftover candidates, "1" is swallowed and "0"
 * commits a space unless a commit is pending. The engine comes from the shared HmmEngineProvider.
 */
package com.google.android.apps.inputmethod.libs.english.ime;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineInterface;
import com.google.android.apps.inputmethod.libs.hmm.T9KeyMapping;

import java.util.regex.Pattern;

import unnamed.DecoderEvent;
import unnamed.HmmEngineProvider;
import unnamed.ReadingTextCandidate;
import unnamed.KeyActionType;
import unnamed.KeyDataUtils;
import unnamed.SymbolList;

/**
 * {@link Ime} implementation of English HMM with T9 input.
 */
public class EnglishT9HmmIme extends EnglishHmmIme {
  private static final Pattern t9KeyPattern = Pattern.compile("[a-zA-Z2-9]");

  /**
   * Fixed symbol candidates, loaded once into the shared symbolList by the static block and shown
   * by handle through symbolList.iterator().
   */
  private static String[] symbolStrings = {
      "@", ".", ",", "?", "!", "~", ":", ";", "'", "\"", "`", "#", "$", "%", "^", "&", "*", "(",
      ")", "-", "_", "=", "+", "/", "\\", "|", "[", "]", "{", "}", "<", ">"
  };

  private static SymbolList symbolList = new SymbolList();
  static {
    symbolList.setSymbols(symbolStrings);
  }

  @Override
  protected boolean isComposingEnabled() {
    return true;
  }

  @Override
  protected boolean shouldComposeOnStart(EditorInfo editorInfo) {
    // T9 HMM requires to always be in composing mode.
    return true;
  }

  @Override
  public boolean handle(DecoderEvent decoderEvent) {
    // Key code that opens the symbols list.
    if (decoderEvent.keyDatas[0].keyCode == -10021) {
      // Commit composing tokens and shows symbols panel.
      finishComposing();
      updateTextCandidates(symbolList.iterator());
      return true;
    }

    // Space while not composing only clears the shown candidates.
    if (decoderEvent.keyDatas[0].keyCode == KeyEvent.KEYCODE_SPACE && !isComposing()
        && hasTextCandidates()) {
      updateTextCandidates(null);
      // Returns false, so the space is reported as not handled here even though the candidates
      // were cleared.
      return false;
    }

    KeyData keyData = decoderEvent.keyDatas[0];
    if (keyData.actionType == KeyActionType.DECODE && keyData.data instanceof String) {
      String decodeText = (String) keyData.data;

      if ("1".equals(decodeText)) {
        return true;
      }

      if ("0".equals(decodeText)) {
        // A pending commit suppresses the extra space; the "0" key is consumed either way.
        if (!isCommitPending()) {
          commitText(" ");
        }
        return true;
      }
    }

    return super.handle(decoderEvent);
  }

  @Override
  protected boolean isT9Input(KeyData keyData) {
    // matches() must fit the whole string, so "a", "Z" or "7" qualify while "1", "0" or "ab" do
    // not.
    return keyData.data instanceof String
        && t9KeyPattern.matcher((String) keyData.data).matches();
  }

  @Override
  protected boolean processDecodeEvent(DecoderEvent decoderEvent) {
    KeyData keyData = decoderEvent.keyDatas[0];
    if (keyData.actionType == KeyActionType.DECODE && T9KeyMapping.containsKey(keyData)) {
      KeyData[] mappedKeyDatas =
          T9KeyMapping.mapKeyData(keyData, KeyDataUtils.toInputMode(decoderEvent.flags));
      // Only the first mapped key's data goes into the composing buffer, while the engine receives
      // every mapped key together with the scores from mapScores.
      composingBuffer.append(mappedKeyDatas[0].data);
      float[] keyScores = T9KeyMapping.mapScores(keyData);
      return mHmmEngineWrapper.input(mappedKeyDatas, keyScores, decoderEvent.flags);
    }
    return super.processDecodeEvent(decoderEvent);
  }

  @Override
  public void selectTextCandidate(ReadingTextCandidate readingTextCandidate, boolean byTap) {
    // Only taps made during composition pick a token candidate; any other selection is ignored
    // here.
    if (byTap && isComposing()) {
      mHmmEngineWrapper.selectTokenCandidate(readingTextCandidate);
      updateComposingState();
    }
  }

  @Override
  protected HmmEngineInterface createHmmEngine() {
    return HmmEngineProvider.getInstance(mContext).getEngine();
  }

  @Override
  public boolean shouldHandle(DecoderEvent decoderEvent) {
    // Also claims the symbol-list key code, so handle receives it even when the parent would not.
    return super.shouldHandle(decoderEvent)
           || decoderEvent.keyDatas[0].keyCode == -10021;
  }

}
