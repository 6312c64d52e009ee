package evmeza.viewmodel;

import function.Function1;

import androidx.lifecycle.CopyCreationExtras;

public final class ViewModelKey {
    public final Class viewModelClass;
    public final Function1 factory;

    public ViewModelKey(Class viewModelClass) {
        // Every key gets the same CopyCreationExtras factory, whatever the class.
        this.viewModelClass = viewModelClass;
        this.factory = CopyCreationExtras.INSTANCE;
    }
}
