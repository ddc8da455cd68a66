/*
 * Turns key events into Korean text through an HMM decoding engine wrapper. handle() first offers
 * each DecoderEvent to a special-event handler, then routes it by kind: delete, space, enter,
 * punctuation, a jamo key the engine accepts, or another action key. Jamo keys pass through
 * handleKeyInput and decodeKeyInput into the engine, which may add alternative input edges for
 * repeated consonants, and updateImeDelegate redraws the composing text and candidates. Commits go
 * through commitComposingText, which adds the converted tokens to the user dictionary and keeps
 * them so that an immediate delete can take the count back. initialize must run before onActivate,
 * because onActivate uses the helpers it builds.
 */
package com.google.android.apps.inputmethod.korean.ime.hmm;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.AutoSpaceHelper;
import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;
import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.ime.DoubleSpaceHelper;
import com.google.android.apps.inputmethod.libs.framework.ime.ISpecialEventHandler;
import com.google.android.apps.inputmethod.libs.hmm.AbstractConvertedComposingTextRenderer;
import com.google.android.apps.inputmethod.libs.hmm.AbstractHmmEngineFactory;
import com.google.android.apps.inputmethod.libs.hmm.AbstractHmmIme;
import com.google.android.apps.inputmethod.libs.hmm.ConvertedComposingText;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineWrapper;
import com.google.android.apps.inputmethod.libs.hmm.IHmmComposingTextRenderer;
import com.google.android.apps.inputmethod.libs.hmm.IHmmEngineWrapper;
import com.google.android.apps.inputmethod.libs.hmm.InputType;
import com.google.android.apps.inputmethod.libs.hmm.MultiplexComposingTextRenderer;
import com.google.android.apps.inputmethod.libs.hmm.MutableDictionaryAccessorInterface;

import java.util.ArrayList;
import java.util.List;

import unnamed.SourceTextRenderer;
import unnamed.ConvertedTextRenderer;
import unnamed.DoubleSpaceCondition;
import unnamed.KoreanCharUtils;
import unnamed.JamoUtils;
import unnamed.KeyInputHandler;
import unnamed.KoreanHmmEngineFactory;
import unnamed.EditorInfoUtils;
import unnamed.DecoderEvent;
import unnamed.KeyPressType;
import unnamed.ReadingTextCandidate;
import unnamed.Logger;
import unnamed.CommitType;
import unnamed.DeleteType;
import unnamed.KeyActionType;
import unnamed.KeyDataUtils;
import unnamed.ImeDef;
import unnamed.SelectionState;
import unnamed.ObjectUtils;
import unnamed.FloatList;

public class HmmKoreanIme extends AbstractHmmIme
    implements AutoSpaceHelper.Delegate, ISpecialEventHandler.Delegate {

  /**
   * Weights for single-key engine input: zero when candidate text is fed back in, and a negative
   * weight for the decoded alternative in double-tap decoding.
   */
  private static final float[] zeroWeights = {0.0f};
  private static final float[] penaltyWeights = {-2.3f};
  private boolean autoSpaceOnSpaceEnabled;
  /**
   * Set on the first delete of a run, together with composingStartIndex. Any non-delete key in
   * handle clears both.
   */
  private boolean lastTokenIndexCaptured;
  private DoubleSpaceHelper doubleSpaceHelper;
  private int composingStartIndex;
  /**
   * Holds the last commit only when its addCount call succeeded. A delete that follows right away
   * decreases that count once. Non-delete keys, new decoding and direct candidate commits clear
   * it.
   */
  private ConvertedComposingText lastConvertedText;

  /**
   * True for any char whose JamoUtils type is not 0.
   */
  private static boolean isHangulChar(char ch) {
    return JamoUtils.getCharType(ch) != 0;
  }

  public static boolean isKoreanInputChar(char ch) {
    return isHangulChar(ch);
  }

  private final AbstractConvertedComposingTextRenderer convertedTextRenderer =
      new ConvertedTextRenderer();
  private final IHmmComposingTextRenderer sourceTextRenderer = new SourceTextRenderer();
  private MultiplexComposingTextRenderer composingRenderer;
  private AutoSpaceHelper autoSpaceHelper;
  /**
   * Key history. The lastKey fields hold the most recent recorded key and the previousKey fields
   * the one before it. Each value is the key's data, or its boxed Integer keyCode when data is
   * null.
   */
  private long previousKeyTime;
  public long lastKeyTime;
  private Object previousKeyValue;
  public Object lastKeyValue;
  public boolean spaceConfirmEnabled;
  private boolean suggestionsEnabled;
  private boolean doubleSpacePeriodEnabled;
  private boolean autoCompleteFlag;
  private boolean dictionaryEnabled;
  private boolean doubleTapDecodeEnabled;

  private KeyInputHandler specialEventHandler;
  private int candidateSelectCount;

  private MutableDictionaryAccessorInterface userDictionaryAccessor;

  /**
   * One-slot array reused for every single-key engine input, so each use overwrites the slot
   * first.
   */
  private final KeyData[] singleKeyBuffer = new KeyData[1];
  /**
   * Scratch lists that decodeKeyInput clears and refills, keeping accepted keys and their weights
   * at matching indexes.
   */
  private final List<KeyData> acceptedKeys = new ArrayList<>();
  private final List<Float> acceptedWeights = new ArrayList<>();

  @Override
  public void initialize(Context context, ImeDef imeDef, IImeDelegate imeDelegate) {
    super.initialize(context, imeDef, imeDelegate);
    // commitComposingText renders through this multiplexer and then reads convertedTextRenderer's
    // result, so both renderers must be registered here.
    composingRenderer = new MultiplexComposingTextRenderer();
    composingRenderer.addRenderer(sourceTextRenderer);
    composingRenderer.addRenderer(convertedTextRenderer);

    autoSpaceHelper = new AutoSpaceHelper(imeDelegate, this);

    doubleSpaceHelper = new DoubleSpaceHelper(
        imeDelegate,
        new DoubleSpaceCondition(),
        ". ");
    specialEventHandler = new KeyInputHandler(
        mContext, this, mPreferences, mUserMetrics);
    userDictionaryAccessor =
      KoreanHmmEngineFactory.getInstance(context).createMutableDictionaryAccessor(
          AbstractHmmEngineFactory.MutableDictionaryType.USER_DICTIONARY);

    // Stays true when there is no ImeDef. Otherwise the setting defaults to true.
    autoSpaceOnSpaceEnabled = true;
    if (mImeDef != null) {
      autoSpaceOnSpaceEnabled = mImeDef.settings.getBoolean(2131624842, true);
    }
  }

  @Override
  public void onActivate(EditorInfo attribute) {
    super.onActivate(attribute);
    autoSpaceHelper.reset();
    boolean showSuggestions = mPreferences.isEnabled(2131231210);
    // Suggestions need both the user preference and the editor's permission.
    suggestionsEnabled = showSuggestions &&
                         EditorInfoUtils.isSuggestionAllowed(attribute);
    autoCompleteFlag =
        (attribute.inputType & android.text.InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0;

    // Reads suggestionsEnabled and autoCompleteFlag, so it must come after both are set.
    refreshCandidateList();

    // The dictionary is used only when suggestions are on and the editor allows correction.
    dictionaryEnabled = showSuggestions
        && mPreferences.isEnabled(2131231081)
        && !((EditorInfoUtils.getVariation(attribute)
                    == android.text.InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                && (attribute.inputType & android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) == 0)
            || (attribute.inputType & android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0
            || ((attribute.inputType & android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) == 0
                && (attribute.inputType & android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0));
    // Pushes the flag to the shared engine factory and makes the wrapper reload its data.
    applyDictionaryEnabled(dictionaryEnabled);

    doubleTapDecodeEnabled = mPreferences.getBoolean(2131231211, true);
    // Reset on every activation. Space then passes it as the predict flag when committing the
    // selected candidate.
    spaceConfirmEnabled = true;

    doubleSpacePeriodEnabled =
        EditorInfoUtils.isDoubleSpaceAllowed(attribute) &&
            mPreferences.getBoolean(2131231120, true);
    // The double-space state is cleared only when the feature is on for this editor.
    if (doubleSpacePeriodEnabled) {
      doubleSpaceHelper.reset();
    }

    specialEventHandler.onActivate();
    // The handler is handed the current wrapper on every activation.
    specialEventHandler.setHmmEngineWrapper(mHmmEngineWrapper);
  }

  @Override
  public void onDeactivate() {
    super.onDeactivate();

    specialEventHandler.onDeactivate();
  }

  @Override
  public void close() {
    super.close();

    specialEventHandler.close();
  }

  private void refreshCandidateList() {
    // The list is enabled when suggestions are on, or when the editor asks for auto-complete while
    // the IME is fullscreen. For example, with suggestions off, the auto-complete flag set and
    // fullscreen mode on, the list is enabled.
    applyCandidateListEnabled(suggestionsEnabled ||
        (autoCompleteFlag && isFullscreenMode()));
  }

  protected final void applyCandidateListEnabled(boolean enabled) {
    // Does nothing before a wrapper exists.
    if (mHmmEngineWrapper != null) {
      mHmmEngineWrapper.setCandidateListEnabled(enabled);
    }
  }

  void applyDictionaryEnabled(boolean enabled) {
    KoreanHmmEngineFactory.getInstance(mContext).setDictionaryEnabled(enabled);
    mHmmEngineWrapper.refreshData();
  }

  @Override
  public void onSelectionChanged(SelectionState newSelection) {
    super.onSelectionChanged(newSelection);
    autoSpaceHelper.onSelectionChanged(newSelection);
  }

  @Override
  public void onKeyboardStateChanged(long oldKeyboardState, long newKeyboardState) {
    // Fullscreen mode is read before and after the state change, so the list is refreshed only
    // when that mode actually flips.
    boolean oldIsFullscreenMode = isFullscreenMode();
    super.onKeyboardStateChanged(oldKeyboardState, newKeyboardState);
    if (oldIsFullscreenMode != isFullscreenMode()) {
      refreshCandidateList();
    }
  }

  @Override
  public final void finishComposing() {
    // Commits any composing text without prediction. Otherwise it only resets state.
    commitOrReset(CommitType.FINISH_INPUT, false /* doPredict */);
  }

  @Override
  public boolean handle(DecoderEvent event) {
    // The special event handler gets first pick. If it consumes the event, key history is cleared so
    // the next key cannot be paired for double-tap decoding.
    if (specialEventHandler.handle(event)) {
      recordKeyHistory(null, true);
      return true;
    } else {
      // Reached only when the special handler did not consume the event.
      mAppCompletionsHelper.onKeyPressed();
    }

    KeyData keyData = event.keyDatas[0];
    if (keyData.keyCode == KeyEvent.KEYCODE_DEL) {
      recordKeyHistory(event, true);
      if (isComposing()) {
        // The start of the last token is captured once per run of deletes, so later deletes in the
        // run compare against the same start.
        if (!lastTokenIndexCaptured) {
          composingStartIndex = mHmmEngineWrapper.getLastTokenStartIndexFromComposing();
          lastTokenIndexCaptured = true;
        }

        // Single inputs are removed while the input end lies past the token start. For example,
        // with the start at 3 and the end at 5, two deletes remove inputs and bring the end to 3,
        // and the next delete removes the whole token.
        if (mHmmEngineWrapper.getInputEndIndex() > composingStartIndex) {
          mHmmEngineWrapper.deleteLastInput(true);
        } else {
          // Nothing left of the last token's own input: drop the whole token.
          mHmmEngineWrapper.deleteLastToken();
        }
        if (mUserMetrics != null) {
          mUserMetrics.trackDelete(DeleteType.DELETE_COMPOSING);
        }

        // Composing is aborted once the engine holds nothing, so no empty composing text is left
        // behind.
        if (mHmmEngineWrapper.isComposing()) {
          updateImeDelegate();
        } else {
          abortComposing();
        }
        return true;
      }

      // Not composing but candidates are shown. App completions let the delete reach the editor,
      // and otherwise the delete only clears the candidates.
      if (hasTextCandidates()) {
        if (mAppCompletionsHelper.isShowingCompletions()) {
          return false;
        }
        resetInternalStates();
        return true;
      }

      // Deleting text that was already committed: returning false lets the editor delete it.
      if (mUserMetrics != null) {
        mUserMetrics.trackDelete(DeleteType.DELETE_RESULT);
      }
      resetInternalStates();
      // Undo the learning of the text that was just committed.
      if (userDictionaryAccessor != null && lastConvertedText != null) {
        userDictionaryAccessor.decreaseCount(
            lastConvertedText.tokens, lastConvertedText.languageIds, lastConvertedText.text, 1);
      }
      lastConvertedText = null;
      return false;
    } else {
      // Any non-delete key ends the delete run and drops the undo data for the last commit.
      lastTokenIndexCaptured = false;
      composingStartIndex = 0;
      lastConvertedText = null;
    }

    if (keyData.keyCode == KeyEvent.KEYCODE_SPACE) {
      recordKeyHistory(event, true);
      // Double-space handling is tried only when suggestions and the double-space period are both
      // enabled.
      final boolean doubleSpaceHandled = shouldShowSuggestions() && doubleSpacePeriodEnabled &&
          doubleSpaceHelper.handleSpace();
      if (!doubleSpaceHandled && mAppCompletionsHelper.commitSelectedCompletion()) {
        commitText(" ");
      } else {
        // With nothing composing, the space is consumed only if the double-space helper took it.
        if (!isComposing()) {
          resetInternalStates();
          return doubleSpaceHandled;
        }
        // Without a candidate list, the raw composing text is committed. That commit resets the
        // composing state, so the block below runs only when it did not.
        if (!mHmmEngineWrapper.isCandidateListEnabled()) {
          boolean committed = commitComposingText(CommitType.SPACE, false /* doPredict */);
          if (committed && autoSpaceOnSpaceEnabled) {
            commitText(" ");
          }
        }
        if (isComposing()) {
          // With a candidate list, the highlighted candidate is committed, and spaceConfirmEnabled
          // serves as the predict flag.
          commitComposingWithSelection(CommitType.SPACE, spaceConfirmEnabled);
          if (autoSpaceOnSpaceEnabled) {
            commitText(" ");
          }
        }
      }
      return true;
    } else if (keyData.keyCode == KeyEvent.KEYCODE_ENTER) {
      recordKeyHistory(event, true);
      if (mAppCompletionsHelper.commitSelectedCompletion()) {
        commitText("\n");
      } else if (!mHmmEngineWrapper.isCandidateListEnabled() && isComposing()) {
        commitComposingText(CommitType.ENTER, false /* doPredict */);
        commitText("\n");
      } else if (isComposing()) {
        commitComposingWithSelection(CommitType.ENTER, false /* doPredict */);
        commitText("\n");
      } else {
        // Returning false lets the editor handle Enter when there is nothing to commit.
        resetInternalStates();
        return false;
      }

      return true;
    } else if (keyData.data instanceof String &&
        ".\t ,;:!?\n()[]*&@{}/<>_+=|\"\'".contains(((String) keyData.data))) {
      // The listed separators and brackets, space and newline included, end the composition.
      recordKeyHistory(event, true);
      boolean committed = false;
      if (mAppCompletionsHelper.commitSelectedCompletion()) {
        commitText((String) keyData.data);
        committed = true;
      } else {
        // Without a candidate list, the punctuation is committed even when nothing was composing.
        if (!mHmmEngineWrapper.isCandidateListEnabled()) {
          commitComposingText(CommitType.PUNCTUATION, false /* doPredict */);
          commitText((String) keyData.data);
          committed = true;
        } else {
          if (isComposing()) {
            commitComposingWithSelection(CommitType.PUNCTUATION, false /* doPredict */);
            commitText((String) keyData.data);
            committed = true;
          } else {
            resetInternalStates();
          }
        }
      }
      // When nothing was committed, the auto-space helper decides whether the key is consumed.
      return committed || autoSpaceHelper.handleKeyData(keyData);
    }

    // Send to engine if able to process the non-functional key.
    if (isAcceptedByEngine(keyData)) {
      // A pending auto space is committed only when a new composition starts, so it lands before
      // the first jamo.
      if (!mHmmEngineWrapper.isComposing()) {
        autoSpaceHelper.commitPendingSpace();
      }
      return handleKeyInput(event) || autoSpaceHelper.handleKeyData(keyData);
    } else {
      // If the keyData reached here, we need to process it.
      recordKeyHistory(event, true);
      // Keys the engine rejects that carry an action type first end any composition. Text keys
      // among them are then committed directly.
      if (keyData.actionType != null) {
        // Make sure that composing text has been committed properly.
        if (!mAppCompletionsHelper.commitSelectedCompletion()) {
          commitOrReset(CommitType.PUNCTUATION, false /* forcePredict */);
        }
        if (KeyDataUtils.isTextKey(keyData.keyCode)) {
          commitText((String) keyData.data);
          return true;
        }
      }
    }

    return false;
  }

  protected boolean handleKeyInput(DecoderEvent event) {
    // Clear any pending state
    specialEventHandler.clearPending();
    // A double tap replaces the previous tap, so its input is removed before decoding. History is
    // then recorded without shifting the previous key, so previousKey still points at the key
    // before the first tap.
    boolean isDoubleTap = event.pressType == KeyPressType.DOUBLE_TAP;
    if (isDoubleTap) {
      mHmmEngineWrapper.deleteLastInput(false /* wordBoundary */);
    }

    boolean ret = decodeKeyInput(event);
    recordKeyHistory(event, !isDoubleTap);
    return ret;
  }

  protected void recordKeyHistory(DecoderEvent event, boolean updatePreviousKeyValues) {
    // A null event, or a null first key, clears all four history fields. handle does this after
    // the special handler consumes an event, so no double-tap pairing can span it.
    KeyData keyData = event != null ? event.keyDatas[0] : null;
    if (keyData == null) {
      previousKeyValue = null;
      previousKeyTime = 0;
      lastKeyValue = null;
      lastKeyTime = 0;
    } else {
      // No need to differentiate different key value types, just record what we get.
      Object currentKeyValue = keyData.data != null ? keyData.data : keyData.keyCode;
      if (updatePreviousKeyValues) {
        previousKeyTime = lastKeyTime;
        previousKeyValue = lastKeyValue;
      }
      lastKeyTime = event.timestamp;
      lastKeyValue = currentKeyValue;
    }
  }

  @Override
  protected void onResetInternalStates() {
    super.onResetInternalStates();
    specialEventHandler.reset();
    candidateSelectCount = 0;
  }

  protected final boolean commitComposingText(CommitType type, boolean forcePredict) {
    boolean committed = false;
    if (isComposing()) {
      committed = true;
      // The composed string comes through the multiplexer, and the converted tokens are then read
      // from convertedTextRenderer.
      String composed = mHmmEngineWrapper.getComposingText(composingRenderer).text.toString();

      ConvertedComposingText composedText = convertedTextRenderer.getConvertedComposingText();
      lastConvertedText = null;

      // See if we can increase the dictionary token type count; auto-learn user dictionary entries.
      boolean singleJamo = composedText.tokens.length == 1 &&
          composedText.tokens[0].length() == 1 &&
          KoreanCharUtils.isJamo(composedText.tokens[0].charAt(0));
      if (userDictionaryAccessor != null && !singleJamo &&
          userDictionaryAccessor.addCount(
              composedText.tokens, composedText.languageIds, composedText.text, 1,
              composedText.isFullMatch)) {
        lastConvertedText = composedText;
      }

      if (mUserMetrics != null && mUserMetrics.isTrackerStarted()) {
        trackCommitTextAndFinish(
            type,
            candidateSelectCount,
            mHmmEngineWrapper.getComposingSourceText().length(),
            composed.length(),
            mHmmEngineWrapper.getComposingTokenTypes(),
            mHmmEngineWrapper.getComposingTokenLanguages(),
            mHmmEngineWrapper.isAllInputBulkInput());
      }

      // Commits the text and resets the engine state. Predictions, if requested, are then seeded
      // with the committed text.
      commitTextAndResetInternalStates(composed, false);

      if (forcePredict) {
        mHmmEngineWrapper.setTextBeforeCursor(composed, true);
        List<ReadingTextCandidate> candidates = mHmmEngineWrapper.getPredictions();
        // The candidate list is updated only when the engine returns at least one prediction.
        if (candidates.size() > 0) {
          updateTextCandidates(candidates.iterator());
        }
      }
    }
    return committed;
  }

  protected final boolean decodeKeyInput(DecoderEvent event) {
    lastConvertedText = null;

    KeyData[] keyDatas = event.keyDatas;
    float[] weights = event.weights;
    // For multi-key events, only keys the engine accepts are kept, and each weight is taken from
    // the same index. The arrays are rebuilt only when some key was dropped. For example, keys k0,
    // k1, k2 with k1 rejected become k0, k2 with weights w0, w2.
    if (event.keyDatas.length > 1) {
      acceptedKeys.clear();
      acceptedWeights.clear();
      for (int i = 0; i < keyDatas.length; i++) {
        final KeyData data = keyDatas[i];
        if (isAcceptedByEngine(data)) {
          acceptedKeys.add(data);
          acceptedWeights.add(weights[i]);
        }
      }
      if (acceptedKeys.size() != keyDatas.length) {
        keyDatas = acceptedKeys.toArray(new KeyData[acceptedKeys.size()]);
        if (acceptedWeights instanceof FloatList) {
          weights = ((FloatList) acceptedWeights).toFloatArray();
        } else {
          Object[] weightObjects = acceptedWeights.toArray();
          weights = new float[weightObjects.length];
          for (int i = 0; i < weights.length; i++) {
            weights[i] = ((Number) ObjectUtils.unwrap(weightObjects[i])).floatValue();
          }
        }
      }
    }

    KeyData keyData = keyDatas[0];

    // A consonant typed again shortly after the last key while composing.
    boolean doubleTapDecoding = isComposing() && doubleTapDecodeEnabled
      && keyData.data instanceof String
      && JamoUtils.getCharType(((String) keyData.data).charAt(0)) == 2
      && (lastKeyTime - previousKeyTime) < ViewConfiguration.getDoubleTapTimeout() * 2
      && lastKeyValue != null  && !(lastKeyValue instanceof Integer);

    if (doubleTapDecoding) {
      char ch = ((String) lastKeyValue).charAt(0);
      // e.g., ㄱㄱ
      if (JamoUtils.hasDecodeMapping(ch)) {
        Logger.log();
        // pass Jamo directly so engine could switch decoded and undecoded in a equal chance.
        char decodeCharacter = JamoUtils.toDecoded(ch);
        mHmmEngineWrapper.deleteLastInput(false);

        // Let engine decide which is the correct.
        int originalInputEnd = mHmmEngineWrapper.getInputEndIndex();
        singleKeyBuffer[0] = new KeyData(
            0,
            KeyActionType.DECODE, decodeCharacter);
        // decoded
        mHmmEngineWrapper.input(singleKeyBuffer, penaltyWeights, 0);
        int decodedInputEnd = mHmmEngineWrapper.getInputEndIndex();

        // original
        KeyData keyFull = new KeyData(
            0,
            KeyActionType.DECODE, ch);
        mHmmEngineWrapper.addInputEdge(
            originalInputEnd, decodedInputEnd, keyFull, InputType.SOURCE_INPUT_UNIT);
      } else if (previousKeyValue != null && !(previousKeyValue instanceof Integer)) {
        ch = ((String) previousKeyValue).charAt(0);
        if (JamoUtils.hasDecodeMapping(ch) &&
            JamoUtils.toDecoded(ch) == ((String) lastKeyValue).charAt(0)) {
          Logger.log();
          mHmmEngineWrapper.deleteLastInput(false);
          mHmmEngineWrapper.deleteLastInput(false);

          // Spans are taken from the input end. For example, with the end at 4 before the input
          // and 5 after it, the original key gets edges 4 to 6 and 5 to 7, and the decoded key
          // gets 6 to 7.
          int originalInputStart = mHmmEngineWrapper.getInputEndIndex();
          KeyData keyDecoded = new KeyData(
              0,
              KeyActionType.DECODE, ((String) lastKeyValue).charAt(0));
          KeyData keyFull = new KeyData(
              0,
              KeyActionType.DECODE, ch);
          singleKeyBuffer[0] = keyDecoded;
          mHmmEngineWrapper.input(singleKeyBuffer, penaltyWeights, 0);
          int decodedInputStart = mHmmEngineWrapper.getInputEndIndex();
          int decodedInputEnd = decodedInputStart + 1;
          int originalInputEnd = decodedInputEnd + 1;
          mHmmEngineWrapper.addInputEdge(
              originalInputStart, decodedInputEnd,
              keyFull, InputType.SOURCE_INPUT_UNIT);
          mHmmEngineWrapper.addInputEdge(
              decodedInputStart, originalInputEnd,
              keyFull, InputType.SOURCE_INPUT_UNIT);
          mHmmEngineWrapper.addInputEdge(
              decodedInputEnd, originalInputEnd,
              keyDecoded, InputType.SOURCE_INPUT_UNIT);
        }
      }
    }

    if (mUserMetrics != null) {
      mUserMetrics.trackDecodeStart("HmmTyping");
    }

    // Metrics timing brackets only this engine input, which reports whether the display needs an
    // update.
    boolean needToUpdateImeDelegate =
        mHmmEngineWrapper.input(keyDatas, weights, event.flags);

    if (needToUpdateImeDelegate) {
      updateImeDelegate();
    }

    if (mUserMetrics != null) {
      mUserMetrics.trackDecodeFinish("HmmTyping");
    }

    return true;
  }

  @Override
  public boolean isAcceptedByEngine(KeyData keyData) {
    // Only String data with the DECODE action whose first char is a jamo is accepted. Everything
    // else returns false.
    if (keyData.data instanceof String) {
      char ch = ((String) keyData.data).charAt(0);
      return keyData.actionType == KeyActionType.DECODE &&
          KoreanCharUtils.isJamo(ch);
    }
    return false;
  }

  protected final boolean commitComposingWithSelection(
      CommitType type, boolean doPredict) {
    boolean committed = false;
    if (isComposing()) {
      // While app completions are shown, the engine's highlighted candidate is not selected.
      // Either way the composition is then committed or reset.
      if (!mAppCompletionsHelper.isShowingCompletions()) {
        mHmmEngineWrapper.selectHighlightedCandidate();
      }
      committed = true;
      commitOrReset(type, doPredict);
    }
    return committed;
  }

  protected final void commitOrReset(CommitType type, boolean forcePredict) {
    // Commits when composing and otherwise only resets state, so callers need not check first.
    if (isComposing()) {
      commitComposingText(type, forcePredict);
    } else {
      resetInternalStates();
    }
  }

  @Override
  public void selectTextCandidate(ReadingTextCandidate candidate, boolean commit) {
    // A null candidate, or one the app-completion helper takes, ends the call here.
    if (candidate == null || mAppCompletionsHelper.selectCandidate(candidate, commit)) {
      return;
    }
    if (!mHmmEngineWrapper.isCandidateListEnabled()) {
      Logger.warn("Older version of candidates selected");
      return;
    }

    // Without commit, the candidate is only highlighted and the composing display is redrawn.
    if (!commit) {
      if (isComposing()) {
        mHmmEngineWrapper.highlightCandidate(candidate);
        updateComposingText(getComposingDisplayText());
      }
    } else {
      if (isComposing()) {
        candidateSelectCount++;
        // A candidate on the confident token path is selected and committed directly, followed by
        // predictions.
        if (mHmmEngineWrapper.isConfidentTokenPathCandidate(candidate)) {
          trackSelectCandidate(candidate, 1);
          selectEngineCandidate(candidate);
          autoSpaceHelper.onTextCommitted(candidate.text);
          return;
        } else if (mHmmEngineWrapper.isAutoCompletionCandidate(candidate)) {
          trackSelectCandidate(candidate, 5);
        } else {
          trackSelectCandidate(candidate, 1);
        }
        // Feed the candidate text back to the engine one character at a time.
        mHmmEngineWrapper.reset();
        for (int i = 0; i < candidate.text.length(); i++) {
          Character ch = candidate.text.charAt(i);
          singleKeyBuffer[0] = new KeyData(
              0,
              KeyActionType.DECODE,
              ch);
          mHmmEngineWrapper.input(singleKeyBuffer, zeroWeights, 0);
        }

        if (mHmmEngineWrapper.getNumberOfCandidates() > 1) {
          updateImeDelegate();
          return;
        }
        selectEngineCandidate(createCandidateIterator().next());
      } else {
        String textString = candidate.text.toString();
        // Not composing: a pending auto space is committed first, unless the text starts with a
        // closing punctuation mark.
        if (textString.length() > 0 &&
            !".,;:!?)\\]}]".contains(textString.subSequence(0, 1))) {
          autoSpaceHelper.commitPendingSpace();
        }
        commitTextAndResetInternalStates(textString, false);
        trackSelectCandidate(candidate, 3);
        lastConvertedText = null;
      }
      // Auto-space bookkeeping happens only when nothing remains composing after the selection.
      if (!isComposing()) {
        autoSpaceHelper.onTextCommitted(candidate.text);
      }
    }
  }

  private void selectEngineCandidate(ReadingTextCandidate candidate) {
      mHmmEngineWrapper.selectCandidate(candidate);
      // Passes true for prediction, so choosing a candidate is followed by predictions of the next
      // text.
      commitOrReset(CommitType.SELECT_CANDIDATE, true);
  }

  @Override
  public final void updateImeDelegate() {
    updateComposingText(getComposingDisplayText());
    updateTextCandidates(createCandidateIterator());
  }

  private CharSequence getComposingDisplayText() {
    // The display uses the source renderer only, not the multiplexer used for commits.
    return mHmmEngineWrapper.getComposingText(sourceTextRenderer).text;
  }

  @Override
  protected IHmmEngineWrapper createHmmEngineWrapper() {
    IHmmEngineWrapper wrapper = new HmmEngineWrapper(
        KoreanHmmEngineFactory.getInstance(mContext).getEngineDataId());
    // The user dictionary file is registered with the wrapper, so counts learned at commit time
    // can reach decoding.
    wrapper.addUserDictionaryDataId(
        KoreanHmmEngineFactory.getInstance(mContext).
            getMutableDictionaryFileName(
                AbstractHmmEngineFactory.MutableDictionaryType.USER_DICTIONARY));
    wrapper.setTokenCandidateListEnabled(false);
    return wrapper;
  }

  @Override
  protected AbstractHmmEngineFactory getHmmEngineFactory() {
    return KoreanHmmEngineFactory.getInstance(mContext);
  }

  @Override
  public void deleteCandidate(ReadingTextCandidate deletingCandidate) {
    String textToDelete = mHmmEngineWrapper.getCandidateOriginalText(deletingCandidate);
    // The engine candidate is removed and the display refreshed only when the user dictionary
    // actually removed the original text.
    if (userDictionaryAccessor != null &&
        textToDelete != null && userDictionaryAccessor.remove(textToDelete)) {
      mHmmEngineWrapper.deleteCandidate(deletingCandidate);
      updateImeDelegate();
    }
  }

  @Override
  public boolean shouldAppendAutoSpace(char ch) {
    // An auto space may follow Hangul chars and closing punctuation marks.
    return isHangulChar(ch) ||
        ".,;:!?)\\]}]".contains(String.valueOf(ch));
  }

  @Override
  public boolean shouldPrependAutoSpace(char ch) {
    // An auto space is never inserted before a char.
    return false;
  }

  @Override
  public boolean acceptMoreInput() {
    // Always true, so this delegate never refuses further input.
    return true;
  }

  @Override
  public void sendKeyData(KeyData keyData) {
    mImeDelegate.sendKeyData(keyData);
  }

  @Override
  protected boolean shouldShowSuggestions() {
    // Returns the value set in onActivate from the preference and the editor's permission.
    return suggestionsEnabled;
  }
}
