/*
 * Enumerates two key actions: decoding the key or switching subcategory.
 */
package unnamed;

public enum KeyActionType {
  DECODE, SWITCH_SUBCATEGORY
}
