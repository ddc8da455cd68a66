/*
 * Prints name, a space, then detail; a null detail prints as "null".
 */
package unnamed;

/** One tracked event: its name and what it was about. */
public record LogEvent(String name, Object detail) {
  @Override
  public String toString() {
    return name + " " + detail;
  }
}
