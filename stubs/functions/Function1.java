package functions;

/**
 * Stand-in for a language runtime's one-argument function type.
 */
public interface Function1 {
    Object invoke(Object argument);
}
