/*
 * Centered text key that shows its SoftKeyDef's label and can keep ancestors from taking over a
 * gesture that starts on it.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.inputmethod.korean.R;

public class SoftKeyView extends TextView {
  private SoftKeyDef softKeyDef;
  /**
   * When true, a press on this key asks ancestors not to intercept the rest of that gesture.
   */
  private boolean trapsMotionPointer;

  public SoftKeyView(Context context) {
    this(context, null);
  }

  public SoftKeyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setBackgroundResource(R.drawable.key);
    setTextColor(0xFF212121);
  }

  public SoftKeyDef getSoftKeyDef() {
    return softKeyDef;
  }

  public void setSoftKeyDef(SoftKeyDef softKeyDef) {
    this.softKeyDef = softKeyDef;
    // The label is set from the def here; a later def replaces it.
    setText(softKeyDef.label());
  }

  public void setWillTrapMotionPointer(boolean trap) {
    trapsMotionPointer = trap;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (trapsMotionPointer && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.dispatchTouchEvent(event);
  }
}
