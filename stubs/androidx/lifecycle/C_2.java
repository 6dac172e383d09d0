package androidx.lifecycle;

import app.viewmodel.CreationExtras;

/**
 * Stand-in for the support library's default create(class): it builds through
 * create(class, extras) with empty extras.
 */
public class C_2 {
    public static ViewModel a(ViewModelProvider.Factory factory, Class modelClass) {
        return factory.create(modelClass, CreationExtras.Empty.INSTANCE);
    }
}
