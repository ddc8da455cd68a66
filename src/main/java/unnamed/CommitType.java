/*
 * Enumerates five commit kinds, from a space key through finishing input.
 */
package unnamed;

public enum CommitType {
  SPACE, ENTER, PUNCTUATION, SELECT_CANDIDATE, FINISH_INPUT
}
