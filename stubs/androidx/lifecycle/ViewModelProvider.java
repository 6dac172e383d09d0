package androidx.lifecycle;

import app.viewmodel.CreationExtras;

/**
 * Stand-in for the support library's view model provider; only its Factory is used. The default
 * create(class) builds through create(class, extras) with empty extras.
 */
public class ViewModelProvider {
    public interface Factory {
        default ViewModel create(Class modelClass) {
            return create(modelClass, CreationExtras.Empty.INSTANCE);
        }

        ViewModel create(Class modelClass, CreationExtras extras);
    }
}
