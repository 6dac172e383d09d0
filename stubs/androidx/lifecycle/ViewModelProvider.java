package androidx.lifecycle;

import app.viewmodel.CreationExtras;

/**
 * Stand-in for the support library's view model provider; only its Factory is used.
 */
public class ViewModelProvider {
    public interface Factory {
        ViewModel create(Class modelClass);

        ViewModel create(Class modelClass, CreationExtras extras);
    }
}
