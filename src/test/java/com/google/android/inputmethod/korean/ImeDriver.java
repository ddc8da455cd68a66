/*
 * Builds a KoreanIme service wired to an EditText in a Robolectric activity, and offers user-level
 * actions: soft key taps by label, hard keys, flings and candidate taps. Readers return the editor
 * text, the composing span and the candidates. Presses, hard keys and candidate taps settle the
 * loopers afterwards, so assertions see queued work done. Lookups search only visible views of an
 * exact class and take the first text match, so a label must pick out the intended view.
 */
package com.google.android.inputmethod.korean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Drives the service on an EditText as a user would. */
public class ImeDriver {
  /**
   * Created only, not bound; the constructor connects input by hand.
   */
  public final ServiceController<KoreanIme> controller =
      Robolectric.buildService(KoreanIme.class).create();
  public final KoreanIme ime = controller.get();
  public final EditText editor;
  public final View inputView;
  /**
   * Event clock in ms; presses advance it so successive events carry increasing times.
   */
  private long time = 10_000;

  public ImeDriver(int inputType, String bundle) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    editor = new EditText(activity);
    editor.setInputType(inputType);
    activity.setContentView(editor);
    editor.requestFocus();
    // Key events from the IME reach only a window that has focus.
    editor.getViewRootImpl().windowFocusChanged(true);
    // onCreateInputConnection fills this EditorInfo with the editor's input type; the same object
    // goes to startInput and onStartInputView.
    EditorInfo editorInfo = new EditorInfo();
    ((InputMethod) ime.onCreateInputMethodInterface())
        .startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
    inputView = ime.onCreateInputView();
    // The input view is created and set before a bundle is chosen and the view started.
    ime.setInputView(inputView);
    ime.switchToInputBundle(bundle);
    ime.onStartInputView(editorInfo, false);
    // Runs everything startup queued before the first test action.
    settle();
  }

  public ImeDriver press(String... labels) {
    for (String label : labels) {
      // Each press comes 400 ms after the last.
      pressAfter(400, label);
    }
    return this;
  }

  public ImeDriver pressAfter(long delayMs, String label) {
    time += delayMs;
    // Sends only an ACTION_UP at 0,0, with down time equal to event time.
    find(inputView, label, SoftKeyView.class)
        .dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    settle();
    return this;
  }

  public boolean hardKey(int keyCode, int metaState) {
    // Goes straight to onKeyDown, bypassing the editor, and leaves the clock unchanged.
    boolean handled = ime.onKeyDown(
        keyCode, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
    settle();
    return handled;
  }

  public void fling(String label) {
    View key = find(inputView, label, SoftKeyView.class);
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < 3; i++) {
      // Down, move and up come 20 ms apart as x goes 300, 200, 100, a leftward swipe; the clock is
      // not advanced and nothing is settled.
      key.dispatchTouchEvent(
          MotionEvent.obtain(time, time + 20 * i, actions[i], 300 - 100 * i, 0, 0));
    }
  }

  public String text() {
    return editor.getText().toString();
  }

  public String composing() {
    Editable text = editor.getText();
    int start = BaseInputConnection.getComposingSpanStart(text);
    // The span start is -1 when nothing is composing, which gives an empty string.
    return start < 0 ? "" : text.subSequence(start, BaseInputConnection.getComposingSpanEnd(text))
        .toString();
  }

  public List<String> candidates() {
    // Candidates are the visible TextViews inside the first visible horizontal scroll view.
    return texts(find(inputView, null, HorizontalScrollView.class), TextView.class);
  }

  /**
   * Settles afterwards so the tap's effects are visible to the caller.
   */
  public void tapCandidate(String text, boolean longPress) {
    View view = find(find(inputView, null, HorizontalScrollView.class), text, TextView.class);
    if (longPress) {
      view.performLongClick();
    } else {
      view.performClick();
    }
    settle();
  }

  /** The shown views of the class, not its subclasses. */
  public static List<View> views(View view, Class<?> type) {
    List<View> views = new ArrayList<>();
    // Exact class match, so an EditText, a TextView subclass, does not count as a TextView.
    if (view.getVisibility() == View.VISIBLE && view.getClass() == type) {
      views.add(view);
    }
    // A hidden view hides its whole subtree; children are searched depth-first after the view
    // itself.
    for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
        && i < ((ViewGroup) view).getChildCount(); i++) {
      views.addAll(views(((ViewGroup) view).getChildAt(i), type));
    }
    return views;
  }

  /**
   * Each match is cast to TextView, so type must be TextView or a subclass.
   */
  public static List<String> texts(View view, Class<?> type) {
    return views(view, type).stream().map(text -> ((TextView) text).getText().toString())
        .collect(Collectors.toList());
  }

  /**
   * A null text takes the first visible view of the type; get throws NoSuchElementException when
   * nothing matches.
   */
  public static View find(View view, String text, Class<?> type) {
    return views(view, type).stream()
        .filter(found -> text == null || text.equals(((TextView) found).getText().toString()))
        .findFirst().get();
  }

  /** Runs what the worker threads and the main thread have queued. */
  public static void settle() {
    // Two passes let work that one looper posts to another during the first pass run in the
    // second.
    for (int i = 0; i < 2; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        // Only live worker loopers are idled here; the main looper is idled after them.
        if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
          shadowOf(looper).idle();
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
