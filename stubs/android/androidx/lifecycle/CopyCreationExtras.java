// Stand-in for a Lifecycle ViewModel internal (an AAR): the shared factory, a Function1 that copies
// the creation extras it is given.
package androidx.lifecycle;

import evmeza.viewmodel.CreationExtras;
import evmeza.viewmodel.MutableCreationExtras;

import function.Function1;

public final class CopyCreationExtras implements Function1 {
    public static final CopyCreationExtras INSTANCE = new CopyCreationExtras();

    @Override
    public Object invoke(Object extras) {
        return new MutableCreationExtras((CreationExtras) extras);
    }
}
