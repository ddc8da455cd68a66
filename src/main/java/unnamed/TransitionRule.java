package unnamed;

/** A multi-tap rule: the output replacing the last key, and whether it holds only within a timeout. */
public class TransitionRule {
  public final String output;
  public final boolean acceptWithinTimeout;

  public TransitionRule(String output, boolean acceptWithinTimeout) {
    this.output = output;
    this.acceptWithinTimeout = acceptWithinTimeout;
  }
}
