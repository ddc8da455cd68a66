package unnamed;

/** The editor's selection and the end of its composing text, as onUpdateSelection reports them. */
public record SelectionState(int selStart, int selEnd, int composingEnd) {}
