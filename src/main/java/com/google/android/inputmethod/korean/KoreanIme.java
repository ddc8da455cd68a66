/*
 * Runs as the Android input method service that hosts IIme instances. Input bundles parsed from a
 * string array each name a soft IME, hardware IMEs and key rows; the current bundle decides both
 * the key rows shown and which IMEs receive events. Soft key touches become DecoderEvents for the
 * bundle's first IME, hardware keys go to the hardware IME, and arrow keys move the candidate
 * highlight. IMEs are built by class name on first use and cached, and at most one is active,
 * activated before handle passes it an event. The IMEs call back through the IImeDelegate methods,
 * which write to the current input connection or fill the candidate strip.
 */
package com.google.android.inputmethod.korean;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.inputmethod.korean.keyboard.KoreanDashboard;
import com.google.android.apps.inputmethod.korean.keyboard.PageableNonPrimeRecentSubCategoryKeyboard;
import com.google.android.apps.inputmethod.libs.framework.core.IIme;
import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;
import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.MetricsServiceLogTracker;
import com.google.android.apps.inputmethod.libs.framework.core.UserMetrics;
import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.Dashboard;
import com.google.android.apps.inputmethod.libs.framework.keyboard.PageableNonPrimeSubCategoryKeyboard.KeyboardDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DecoderEvent;
import unnamed.ImeDef;
import unnamed.KeyActionType;
import unnamed.KeyDataUtils;
import unnamed.KeyInputHandler;
import unnamed.KeyPressType;
import unnamed.ReadingTextCandidate;
import unnamed.SelectionState;

/** The service: runs the IMEs of the input bundles (arrays.xml) with their keyboards. */
public class KoreanIme extends InputMethodService
    implements IImeDelegate, Dashboard.InputBundleManager {
  /**
   * The index of a QWERTY letter picks the 2-set jamo at the same index; for example, 'q' is index
   * 0 and gives ㅂ, or ㅃ with shift.
   */
  private static final String QWERTY = "qwertyuiopasdfghjklzxcvbnm";
  private static final String TWO_SET = "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ";
  /**
   * Only the first ten letters, the top row, have shifted forms; other letters ignore shift.
   */
  private static final String TWO_SET_SHIFTED = "ㅃㅉㄸㄲㅆㅛㅕㅑㅒㅖ";
  /**
   * Static so other code can ask through isEnabled whether the service exists; it is set in
   * onCreate and cleared in onDestroy.
   */
  private static volatile boolean enabled;

  /** id|language|soft IME|hardware IMEs|key rows: see arrays.xml. */
  private static class InputBundle {
    final String[] fields;
    final List<ImeDef> imeDefs = new ArrayList<>();

    InputBundle(String item) {
      // The -1 limit keeps trailing empty fields, so every bundle has all five fields even when
      // the hardware IME list is empty.
      fields = item.split("\\|", -1);
      // The soft IME comes first and hardware IMEs follow, with empty names skipped; for example,
      // "A" and "B,C" give [A, B, C]. With no soft IME, index 0 is the first hardware IME.
      for (String className : (fields[2] + "," + fields[3]).split(",")) {
        if (!className.isEmpty()) {
          imeDefs.add(new ImeDef(className));
        }
      }
    }
  }

  private final List<InputBundle> bundles = new ArrayList<>();
  /**
   * IMEs are created on first use and reused afterwards; onDestroy closes them all.
   */
  private final Map<ImeDef, IIme> imes = new HashMap<>();
  private final MetricsServiceLogTracker tracker = new MetricsServiceLogTracker();
  private final KoreanDashboard dashboard = new KoreanDashboard();
  private InputBundle bundle;
  private IIme activeIme;
  private LinearLayout dashboardStrip;
  private LinearLayout keyboardFrame;
  private PageableNonPrimeRecentSubCategoryKeyboard symbols;
  private LinearLayout candidateStrip;
  /**
   * The last key tapped and when it was tapped, used for double-tap detection in onKeyTouch.
   */
  private SoftKeyDef lastKey;
  private long lastKeyTime;
  /**
   * The list last passed to setTextCandidates, which the arrow keys move through.
   */
  private List<ReadingTextCandidate> shownCandidates = new ArrayList<>();
  private int highlightedIndex;

  public static boolean isEnabled() {
    return enabled;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    enabled = true;
    for (String item : getResources().getStringArray(R.array.input_bundles)) {
      bundles.add(new InputBundle(item));
    }
    // Starts on the first bundle, so the resource array must not be empty.
    bundle = bundles.get(0);
    UserMetrics.getInstance().addTracker(tracker);
  }

  private IIme ime(ImeDef imeDef) {
    IIme ime = imes.get(imeDef);
    if (ime == null) {
      try {
        // Needs a public no-argument constructor; reflection failures become
        // IllegalStateException.
        ime = (IIme) Class.forName(imeDef.className).getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      // Initialized once, before caching, with this service passed as both the first and the last
      // argument.
      ime.initialize(this, imeDef, this);
      imes.put(imeDef, ime);
    }
    return ime;
  }

  private IIme hardIme() {
    List<ImeDef> defs = bundle.imeDefs;
    // With fewer than two IMEs there is no hardware IME. Otherwise index 1 is used while the input
    // view shows and the last one while it does not, so [soft, h1, h2] gives h1 or h2.
    return defs.size() < 2 ? null
        : ime(defs.get(onEvaluateInputViewShown() ? 1 : defs.size() - 1));
  }

  private void activate(IIme ime) {
    // Activating the current IME again does nothing; the old one is deactivated before the new one
    // activates.
    if (activeIme != ime) {
      if (activeIme != null) {
        activeIme.onDeactivate();
      }
      activeIme = ime;
      ime.onActivate(getCurrentInputEditorInfo());
      // Reports the fullscreen state as a change from 0.
      ime.onKeyboardStateChanged(0, isFullscreenMode() ? IIme.STATE_FULLSCREEN_MODE : 0);
    }
  }

  @Override
  public void switchToInputBundle(String id) {
    for (InputBundle candidate : bundles) {
      // An unknown id or the current bundle changes nothing.
      if (candidate.fields[0].equals(id) && candidate != bundle) {
        bundle = candidate;
        if (activeIme != null) {
          activeIme.onDeactivate();
          // Cleared first so activate does not deactivate the old IME a second time; a new IME is
          // activated only if one was active.
          activeIme = null;
          activate(ime(bundle.imeDefs.get(0)));
        }
        showKeyboard();
      }
    }
  }

  @Override
  protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
    // A subtype's extra value is the bundle id.
    switchToInputBundle(subtype.getExtraValue());
  }

  /** The bundles of the enabled subtypes, or all. */
  @Override
  public Map<String, List<String>> getEnabledInputBundlesByLanguage() {
    List<InputMethodSubtype> subtypes = getSystemService(InputMethodManager.class)
        .getEnabledInputMethodSubtypeList(null, true);
    Map<String, List<String>> byLanguage = new HashMap<>();
    for (InputBundle candidate : bundles) {
      String id = candidate.fields[0];
      // A null subtype list counts every bundle as enabled; bundles are grouped by their language
      // field.
      if (subtypes == null
          || subtypes.stream().anyMatch(subtype -> id.equals(subtype.getExtraValue()))) {
        byLanguage.computeIfAbsent(candidate.fields[1], language -> new ArrayList<>()).add(id);
      }
    }
    return byLanguage;
  }

  @Override
  public String getPreviousInputBundle() {
    // Returns the current bundle's id.
    return bundle.fields[0];
  }

  private LinearLayout column() {
    LinearLayout column = new LinearLayout(this);
    column.setOrientation(LinearLayout.VERTICAL);
    return column;
  }

  /** The dashboard strip, the keyboard (or the symbols keyboard) and the candidate strip. */
  @Override
  public View onCreateInputView() {
    LinearLayout root = column();
    root.addView(dashboardStrip = new LinearLayout(this));
    root.addView(keyboardFrame = column());
    LinearLayout symbolsFrame = column();
    LinearLayout tabRow = new LinearLayout(this);
    symbolsFrame.addView(tabRow);
    KeyboardDef symbolsDef = new KeyboardDef();
    symbolsDef.layoutId = R.layout.symbols;
    symbolsDef.recentEnabled = true;
    symbolsDef.recentSource = "symbols";
    for (String item : getResources().getStringArray(R.array.symbols)) {
      // Each symbols item is category|tab label|keys; the category becomes the tab key's data and
      // keys its subcategory.
      String[] fields = item.split("\\|");
      long category = Long.parseLong(fields[0]);
      addKey(tabRow, new SoftKeyDef(
          new KeyData(0, KeyActionType.SWITCH_SUBCATEGORY, category), null, fields[1]));
      symbolsDef.subCategories.put(category, softKeyDefs(fields[2]));
    }
    // 63 is KeyEvent.KEYCODE_SYM, so this tab toggles back to the letter keyboard through
    // onKeyTouch.
    addKey(tabRow, softKeyDefs("#63:ABC")[0]);
    symbols = new PageableNonPrimeRecentSubCategoryKeyboard();
    symbols.initialize(symbolsFrame, symbolsDef, this::onKeyTouch);
    root.addView(symbolsFrame);
    HorizontalScrollView scroller = new HorizontalScrollView(this);
    scroller.addView(candidateStrip = new LinearLayout(this));
    root.addView(scroller);
    showKeyboard();
    return root;
  }

  private void showKeyboard() {
    // There is nothing to rebuild before onCreateInputView, which calls this once the frames
    // exist.
    if (keyboardFrame == null) {
      return;
    }
    dashboard.update(dashboardStrip, this);
    keyboardFrame.removeAllViews();
    // Rows are separated by "/" and keys within a row by spaces.
    for (String row : bundle.fields[4].split("/")) {
      LinearLayout rowView = new LinearLayout(this);
      for (SoftKeyDef def : softKeyDefs(row)) {
        addKey(rowView, def);
      }
      keyboardFrame.addView(rowView);
    }
  }

  private void addKey(LinearLayout rowView, SoftKeyDef def) {
    SoftKeyView view = new SoftKeyView(this);
    view.setSoftKeyDef(def);
    view.setOnTouchListener(this::onKeyTouch);
    // Width 0 with weight 1 gives every key in a row an equal share; the height is 120 pixels.
    rowView.addView(view, new LinearLayout.LayoutParams(0, 120, 1));
  }

  /** Keys: text, "text=double-tap text", or "#keyCode:label" for a key event. */
  private static SoftKeyDef[] softKeyDefs(String keys) {
    // For example, "x=y" gives a text key x labelled x with double-tap text y, and "#63:ABC" gives
    // a key event 63 labelled ABC.
    return Arrays.stream(keys.split(" ")).map(key -> {
      if (key.startsWith("#")) {
        String[] codeLabel = key.substring(1).split(":");
        return new SoftKeyDef(new KeyData(Integer.parseInt(codeLabel[0]), null, null), null,
            codeLabel[1]);
      }
      String[] forms = key.split("=");
      return new SoftKeyDef(textKey(forms[0]), forms.length > 1 ? textKey(forms[1]) : null,
          forms[0]);
    }).toArray(SoftKeyDef[]::new);
  }

  private static KeyData textKey(String text) {
    return new KeyData(KeyDataUtils.KEYCODE_TEXT, KeyActionType.DECODE, text);
  }

  private boolean onKeyTouch(View view, MotionEvent event) {
    // Only the finger lift acts; the touch is consumed either way.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      SoftKeyDef def = ((SoftKeyView) view).getSoftKeyDef();
      if (def.keyData().keyCode == KeyEvent.KEYCODE_SYM) {
        // If the letter keyboard was visible, it is hidden and the symbols keyboard is activated;
        // otherwise the reverse happens.
        boolean showSymbols = keyboardFrame.getVisibility() == View.VISIBLE;
        keyboardFrame.setVisibility(showSymbols ? View.GONE : View.VISIBLE);
        if (showSymbols) {
          symbols.onActivate(getCurrentInputEditorInfo());
        } else {
          symbols.onDeactivate();
        }
        return true;
      }
      if (def.keyData().actionType == KeyActionType.SWITCH_SUBCATEGORY) {
        symbols.subCategoryChanged((Long) def.keyData().data);
        return true;
      }
      DecoderEvent decoderEvent = DecoderEvent.obtain(def.keyData());
      // A second tap on the same key within the double-tap timeout sends its double-tap data
      // instead.
      if (def == lastKey && def.doubleTapKeyData() != null
          && event.getEventTime() - lastKeyTime < ViewConfiguration.getDoubleTapTimeout()) {
        decoderEvent = DecoderEvent.obtain(def.doubleTapKeyData());
        decoderEvent.pressType = KeyPressType.DOUBLE_TAP;
      }
      // After a double tap lastKey is cleared, so a third quick tap starts over as a single tap.
      lastKey = decoderEvent.pressType == KeyPressType.DOUBLE_TAP ? null : def;
      lastKeyTime = event.getEventTime();
      decoderEvent.setTimestamp(event.getEventTime());
      // Soft keys always go to the bundle's first IME; if it does not handle the event, the first
      // key data is sent directly.
      if (!handle(ime(bundle.imeDefs.get(0)), decoderEvent)) {
        sendKeyData(decoderEvent.keyDatas[0]);
      }
    }
    return true;
  }

  private boolean handle(IIme ime, DecoderEvent event) {
    // The IME is activated before it is asked, so shouldHandle and handle see it active.
    activate(ime);
    return ime.shouldHandle(event) && ime.handle(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Arrows highlight candidates.
    int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1
        : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
    if (step != 0 && activeIme != null && !shownCandidates.isEmpty()) {
      // floorMod wraps both ways; for example, with three candidates, left from 0 goes to 2. The
      // highlight starts at 0 for each new list.
      highlightedIndex = Math.floorMod(highlightedIndex + step, shownCandidates.size());
      // Passes false here, where a click on a candidate passes true.
      activeIme.selectTextCandidate(shownCandidates.get(highlightedIndex), false);
      return true;
    }
    IIme ime = hardIme();
    KeyData keyData = hardKeyData(keyCode, event);
    if (ime != null && keyData != null
        && handle(ime, DecoderEvent.obtain(keyData).setTimestamp(event.getEventTime()))) {
      return true;
    }
    // Keys that no hardware IME takes get the default handling.
    return super.onKeyDown(keyCode, event);
  }

  /** Delete, space, enter; letters as 2-set jamo for Korean; other text as is. */
  private KeyData hardKeyData(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_SPACE
        || keyCode == KeyEvent.KEYCODE_ENTER) {
      return new KeyData(keyCode, null, null);
    }
    // getUnicodeChar(0) ignores meta state, so the letter is found unshifted and shift is applied
    // through TWO_SET_SHIFTED.
    char ch = (char) event.getUnicodeChar(0);
    int index = QWERTY.indexOf(ch);
    // Only bundles whose language field is "ko" remap letters.
    if (index >= 0 && bundle.fields[1].equals("ko")) {
      return textKey(String.valueOf(event.isShiftPressed() && index < TWO_SET_SHIFTED.length()
          ? TWO_SET_SHIFTED.charAt(index) : TWO_SET.charAt(index)));
    }
    int unicodeChar = event.getUnicodeChar();
    // A key with no character returns null, so onKeyDown falls back to the default handling.
    return unicodeChar > 0 ? textKey(String.valueOf((char) unicodeChar)) : null;
  }

  @Override
  public void onStartInputView(EditorInfo info, boolean restarting) {
    super.onStartInputView(info, restarting);
    // Paired with stopTracking in onFinishInputView.
    tracker.startTracking();
    activate(ime(bundle.imeDefs.get(0)));
  }

  @Override
  public void onFinishInputView(boolean finishingInput) {
    tracker.stopTracking();
    super.onFinishInputView(finishingInput);
  }

  @Override
  public void onFinishInput() {
    if (activeIme != null) {
      activeIme.onDeactivate();
      // Cleared so the next activate runs again, even for the same IME.
      activeIme = null;
    }
    super.onFinishInput();
  }

  @Override
  public void onDestroy() {
    // Only IMEs that were actually created are in the map.
    for (IIme ime : imes.values()) {
      ime.close();
    }
    UserMetrics.getInstance().removeTracker(tracker);
    enabled = false;
    super.onDestroy();
  }

  @Override
  public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
      int candidatesStart, int candidatesEnd) {
    super.onUpdateSelection(
        oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
    if (activeIme != null) {
      // Passes the new selection plus the end of the composing region.
      activeIme.onSelectionChanged(
          new SelectionState(newSelStart, newSelEnd, candidatesEnd));
    }
  }

  @Override
  public void onDisplayCompletions(CompletionInfo[] completions) {
    if (activeIme != null) {
      activeIme.displayAppCompletions(completions);
    }
  }

  @Override
  public void updateFullscreenMode() {
    // Read before super updates it, so both the old and the new state can be reported.
    boolean wasFullscreen = isFullscreenMode();
    super.updateFullscreenMode();
    if (activeIme != null && wasFullscreen != isFullscreenMode()) {
      activeIme.onKeyboardStateChanged(wasFullscreen ? IIme.STATE_FULLSCREEN_MODE : 0,
          isFullscreenMode() ? IIme.STATE_FULLSCREEN_MODE : 0);
    }
  }

  private InputConnection ic() {
    InputConnection ic = getCurrentInputConnection();
    // Without an editor connection, this falls back to a BaseInputConnection on a new view, so the
    // delegate methods below need no null checks.
    return ic != null ? ic : new BaseInputConnection(new View(this), false);
  }

  @Override
  public void commitText(CharSequence text) {
    // A cursor position of 1 puts the cursor after the committed text.
    ic().commitText(text, 1);
  }

  @Override
  public void setComposingText(CharSequence text) {
    ic().setComposingText(text, 1);
  }

  @Override
  public CharSequence getTextBeforeCursor(int length) {
    return ic().getTextBeforeCursor(length, 0);
  }

  @Override
  public void deleteSurroundingText(int beforeLength) {
    ic().deleteSurroundingText(beforeLength, 0);
  }

  @Override
  public void sendKeyData(KeyData keyData) {
    // Text data is committed; otherwise a positive keyCode is sent as a down and up event, and
    // anything else is dropped.
    if (keyData.data instanceof String) {
      commitText((String) keyData.data);
    } else if (keyData.keyCode > 0) {
      sendDownUpKeyEvents(keyData.keyCode);
    }
  }

  @Override
  public void setTextCandidates(List<ReadingTextCandidate> candidates) {
    // Candidates that arrive before the input view exists are neither shown nor stored.
    if (candidateStrip == null) {
      return;
    }
    candidateStrip.removeAllViews();
    shownCandidates = candidates;
    highlightedIndex = 0;
    for (ReadingTextCandidate candidate : candidates) {
      TextView view = new TextView(this);
      view.setText(candidate.text);
      view.setPadding(24, 12, 24, 12);
      // A click selects the candidate; a long click asks the active IME to delete it, through a
      // delete-candidate key that carries the candidate as data.
      view.setOnClickListener(v -> activeIme.selectTextCandidate(candidate, true));
      view.setOnLongClickListener(v -> handle(activeIme, DecoderEvent.obtain(
          new KeyData(KeyInputHandler.KEYCODE_DELETE_CANDIDATE, KeyActionType.DECODE, candidate))));
      candidateStrip.addView(view);
    }
  }
}
