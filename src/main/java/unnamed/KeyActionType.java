package unnamed;

/** What a key does: DECODE goes to the IME, the others switch what the keyboard shows. */
public enum KeyActionType {
  DECODE, SWITCH_KEYBOARD, SWITCH_SUBCATEGORY
}
