/*
 * Immutable key value passed from keyboards to input methods; since data is an Object, readers
 * turn it into text with String.valueOf or toString.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import unnamed.KeyActionType;

/** A key: its code, what it does, and its data (a String or a Character). */
public class KeyData {
  public final int keyCode;
  public final KeyActionType actionType;
  public final Object data;

  public KeyData(int keyCode, KeyActionType actionType, Object data) {
    this.keyCode = keyCode;
    this.actionType = actionType;
    this.data = data;
  }
}
