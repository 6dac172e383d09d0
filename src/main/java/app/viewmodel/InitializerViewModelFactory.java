/*
 * Builds view models from a fixed list of class-to-function pairs given at construction. The
 * two-argument create scans every pair and runs the function of each pair whose class equals the
 * requested one. It returns the result if that result is a ViewModel.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer... viewModelInitializers) {
        Intrinsics.checkNotNullParameter(viewModelInitializers, "initializers");
        this.initializers = viewModelInitializers;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public ViewModel create(Class cls) {
        // Defers to the interface's default and never consults the initializers.
        return ViewModelProvider.Factory.super.create(cls);
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public ViewModel create(Class viewModel, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(viewModel, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        ViewModel viewModelCreated = null;

        // The whole list is scanned and every match is invoked, so with duplicate entries the last
        // match decides. If that last match returns something other than a ViewModel, the result
        // goes back to null.
        for (ViewModelInitializer viewModelInitializer : this.initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.getViewModelClass(), viewModel)) {
                Object invoke = viewModelInitializer.getInitializer().invoke(extras);
                if (invoke instanceof ViewModel) {
                    viewModelCreated = (ViewModel) invoke;
                } else {
                    viewModelCreated = null;
                }
            }
        }

        // No equal class, or a last match that yields no ViewModel, ends in
        // IllegalArgumentException. A subclass of a registered class does not match.
        if (viewModelCreated != null) {
            return viewModelCreated;
        } else {
            throw new IllegalArgumentException("No initializer set for given class " + viewModel.getName());
        }
    }

}
