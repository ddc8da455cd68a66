package unnamed;

public enum KeyActionType {
  DECODE, SWITCH_KEYBOARD, SWITCH_SUBCATEGORY
}
