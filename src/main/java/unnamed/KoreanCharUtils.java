/*
 * Range check only, so syllables such as 가 give false.
 */
package unnamed;

public final class KoreanCharUtils {
  /** Hangul compatibility jamo, ㆍ included. */
  public static boolean isJamo(char ch) {
    return ch >= '\u3131' && ch <= '\u318E';
  }
}
