/*
 * Carries one key press to the decoder as parallel arrays of alternative keys and weights, plus
 * time, press type and flags.
 */
package unnamed;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;

/** One key press: its keys (alternatives with weights), time, type and flags. */
public class DecoderEvent {
  public KeyData[] keyDatas;
  public float[] weights;
  public long timestamp;
  public KeyPressType pressType = KeyPressType.PRESS;
  public int flags;

  public static DecoderEvent obtain(KeyData keyData) {
    DecoderEvent event = new DecoderEvent();
    event.keyDatas = new KeyData[] {keyData};
    // A weight of 0 pairs with the lone key, so both arrays keep the same length.
    event.weights = new float[] {0.0f};
    return event;
  }

  /**
   * Returns this event so obtain(...).setTimestamp(...) can chain.
   */
  public DecoderEvent setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }
}
