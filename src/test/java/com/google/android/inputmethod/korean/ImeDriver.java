package com.google.android.inputmethod.korean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Drives the KoreanIme service on an EditText as a user would: key presses and candidate taps. */
public class ImeDriver {
  public final EditText editor;
  public final ServiceController<KoreanIme> controller;
  public final KoreanIme ime;
  public final EditorInfo editorInfo = new EditorInfo();
  public View inputView;
  private long time = 10_000;

  public ImeDriver(int inputType) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    editor = new EditText(activity);
    editor.setInputType(inputType);
    activity.setContentView(editor);
    editor.requestFocus();
    // Key events from the IME reach only a window that has focus.
    editor.getViewRootImpl().windowFocusChanged(true);
    controller = Robolectric.buildService(KoreanIme.class).create();
    ime = controller.get();
    ((InputMethod) ime.onCreateInputMethodInterface())
        .startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
    inputView = ime.onCreateInputView();
    ime.setInputView(inputView);
    ime.onStartInputView(editorInfo, false);
    settle();
  }

  /** Presses the keys with these labels, 400 ms apart. */
  public ImeDriver press(String... labels) {
    for (String label : labels) {
      pressAfter(400, label);
    }
    return this;
  }

  public ImeDriver pressAfter(long delayMs, String label) {
    time += delayMs;
    View key = find(inputView, label, SoftKeyView.class);
    if (key == null) {
      throw new AssertionError("no key " + label);
    }
    key.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    settle();
    return this;
  }

  /** Flings the key with this label leftwards: 100 px each 20 ms. */
  public void fling(String label) {
    View key = find(inputView, label, SoftKeyView.class);
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < 3; i++) {
      key.dispatchTouchEvent(
          MotionEvent.obtain(time, time + 20 * i, actions[i], 300 - 100 * i, 0, 0));
    }
  }

  /** Texts of the shown views of the class (not of its subclasses). */
  public static List<String> texts(View view, Class<?> type) {
    List<String> texts = new ArrayList<>();
    if (view.getVisibility() == View.VISIBLE && view.getClass() == type) {
      texts.add(((TextView) view).getText().toString());
    } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i), type));
      }
    }
    return texts;
  }

  public String text() {
    return editor.getText().toString();
  }

  public String composing() {
    Editable text = editor.getText();
    int start = BaseInputConnection.getComposingSpanStart(text);
    return start < 0 ? "" : text.subSequence(start, BaseInputConnection.getComposingSpanEnd(text))
        .toString();
  }

  public List<String> candidates() {
    List<String> texts = new ArrayList<>();
    for (View view : candidateViews()) {
      texts.add(((TextView) view).getText().toString());
    }
    return texts;
  }

  public View candidate(String text) {
    for (View view : candidateViews()) {
      if (((TextView) view).getText().toString().equals(text)) {
        return view;
      }
    }
    throw new AssertionError("no candidate " + text + " in " + candidates());
  }

  private List<View> candidateViews() {
    List<View> views = new ArrayList<>();
    ViewGroup strip = (ViewGroup) ((ViewGroup) find(inputView, null, HorizontalScrollView.class))
        .getChildAt(0);
    for (int i = 0; i < strip.getChildCount(); i++) {
      views.add(strip.getChildAt(i));
    }
    return views;
  }

  public void tapCandidate(String text) {
    candidate(text).performClick();
    settle();
  }

  /** The first view of the class, with the text if one is given. */
  public static View find(View view, String text, Class<?> type) {
    if (type.isInstance(view)
        && (text == null || text.equals(((TextView) view).getText().toString()))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs what the IMEs' worker threads and then the main thread have queued. */
  public static void settle() {
    for (int i = 0; i < 2; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
          shadowOf(looper).idle();
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
