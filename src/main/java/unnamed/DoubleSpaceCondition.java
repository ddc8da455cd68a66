/*
 * Matches exactly two chars, a letter or digit then a space: "a " matches, " a" and null don't.
 */
package unnamed;

public class DoubleSpaceCondition {
  public boolean matches(CharSequence textBeforeCursor) {
    int length = textBeforeCursor == null ? 0 : textBeforeCursor.length();
    return length == 2 && textBeforeCursor.charAt(1) == ' '
        && Character.isLetterOrDigit(textBeforeCursor.charAt(0));
  }
}
