/*
 * Enumerates two press kinds; PRESS is the DecoderEvent default.
 */
package unnamed;

public enum KeyPressType {
  PRESS, DOUBLE_TAP
}
