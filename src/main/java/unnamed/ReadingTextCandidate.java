/*
 * Holds one candidate's text, set at construction and read through the public field.
 */
package unnamed;

public class ReadingTextCandidate {
  public final CharSequence text;

  public ReadingTextCandidate(CharSequence text) {
    this.text = text;
  }
}
