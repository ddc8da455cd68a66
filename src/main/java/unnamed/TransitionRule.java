/*
 * Both fields are public and final, so a rule is fixed once built and read directly.
 */
package unnamed;

/** A multi-tap rule: what replaces the last key, and whether only within the timeout. */
public class TransitionRule {
  public final String output;
  public final boolean acceptWithinTimeout;

  public TransitionRule(String output, boolean acceptWithinTimeout) {
    this.output = output;
    this.acceptWithinTimeout = acceptWithinTimeout;
  }
}
