/*
 * Enumerates two delete targets: composing text or a committed result.
 */
package unnamed;

public enum DeleteType {
  DELETE_COMPOSING, DELETE_RESULT
}
