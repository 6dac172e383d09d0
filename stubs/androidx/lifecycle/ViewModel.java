package androidx.lifecycle;

/**
 * Stand-in for the support library's view model base class.
 */
public abstract class ViewModel {
}
