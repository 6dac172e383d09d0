package A1;

/**
 * Stand-in for a language runtime's marker type of synthetic constructors; it is only ever null.
 */
public final class DefaultConstructorMarker {
}
