/*
 * Pairs a class with an initializer for InitializerViewModelFactory to match on. Every instance
 * takes w_2.f as its initializer, whatever class it is given.
 */
package viewmodel;

import androidx.lifecycle.w_2;
import androidx.lifecycle.z_2;

import x8.l;

public final class ViewModelInitializer<T extends z_2> {
    public final Class<T> viewModelClass;
    public final l<CreationExtras, T> initializer;

    public ViewModelInitializer(Class viewModelClass) {
        l<CreationExtras, T> initializer = (l) w_2.f;

        this.viewModelClass = viewModelClass;
        this.initializer = initializer;
    }
}
