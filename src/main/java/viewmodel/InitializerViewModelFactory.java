/*
 * Produces a z_2 for a requested class by scanning the initializers given at construction for one
 * whose viewModelClass equals it, then calling that initializer's b with the extras. An unmatched
 * class, or a match whose result is not a z_2, ends in an IllegalArgumentException naming the
 * class.
 */
package viewmodel;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.z_2;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements a0_2.a_2 {

    public final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final  z_2 b(Class modelClass, MutableCreationExtras extras) {
        ViewModelInitializer<?>[] viewModelInitializerArr = this.initializers;
        int length = viewModelInitializerArr.length;
        z_2 viewModel = null;
        int i = 0;
        // The loop does not stop at a match, so if classes repeat, every matching initializer runs
        // and the last one decides the result.
        while (i < length) {
            ViewModelInitializer<?> viewModelInitializer = viewModelInitializerArr[i];
            i++;
            if (Intrinsics.areEqual(viewModelInitializer.viewModelClass, modelClass)) {
                Object initialize = viewModelInitializer.initializer.b(extras);
                // A result that is not a z_2 becomes null instead of causing a ClassCastException.
                viewModel = initialize instanceof z_2 ? (z_2) initialize : null;
            }
        }
        if (viewModel != null) {
            return (z_2) viewModel;
        }
        StringBuilder message = new StringBuilder("No initializer set for given class ");
        message.append(modelClass.getName());
        throw new IllegalArgumentException(message.toString());
    }
}
