/*
 * Holds constants only; SOURCE_INPUT_UNIT is the sole kind defined.
 */
package com.google.android.apps.inputmethod.libs.hmm;

/** Kinds of engine input. */
public final class InputType {
  public static final int SOURCE_INPUT_UNIT = 1;

}
