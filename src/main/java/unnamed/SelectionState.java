package unnamed;

/** The editor's selection and the end of its composing text. */
public record SelectionState(int selStart, int selEnd, int composingEnd) {}
