package unnamed;

/** The editor's selection and composing span, as onUpdateSelection reports them. */
public class SelectionState {
  public final int selStart;
  public final int selEnd;
  public final int composingStart;
  public final int composingEnd;

  public SelectionState(int selStart, int selEnd, int composingStart, int composingEnd) {
    this.selStart = selStart;
    this.selEnd = selEnd;
    this.composingStart = composingStart;
    this.composingEnd = composingEnd;
  }
}
