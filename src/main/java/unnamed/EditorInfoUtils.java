/*
 * Classifies an editor's input type. Plain text means the text class with none of the three
 * password variations.
 */
package unnamed;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtils {
  /**
   * Masks out class and flags, leaving only the variation bits, so the result compares directly
   * with the variation constants.
   */
  public static int getVariation(EditorInfo editorInfo) {
    return editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
  }

  private static boolean isPlainText(EditorInfo editorInfo) {
    int variation = getVariation(editorInfo);
    return (editorInfo.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
        && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
        && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
  }

  /**
   * Suggestions need plain text and the no-suggestions flag clear; double space needs plain text
   * only.
   */
  public static boolean isSuggestionAllowed(EditorInfo editorInfo) {
    return isPlainText(editorInfo)
        && (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
  }

  public static boolean isDoubleSpaceAllowed(EditorInfo editorInfo) {
    return isPlainText(editorInfo);
  }
}
