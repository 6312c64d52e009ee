package evmeza.viewmodel;

import function.Function1;

import androidx.lifecycle.D_2;

public final class ViewModelKey {
    public final Class viewModelClass;
    public final Function1 factory;

    public ViewModelKey(Class viewModelClass) {
        // Every key gets the same D_2.b factory, whatever the class.
        D_2 factory = D_2.b;
        this.viewModelClass = viewModelClass;
        this.factory = factory;
    }
}
