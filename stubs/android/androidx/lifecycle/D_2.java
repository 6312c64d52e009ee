// Stand-in for a Lifecycle ViewModel internal (an AAR): the shared factory b, a Function1 that
// copies the creation extras it is given.
package androidx.lifecycle;

import evmeza.viewmodel.CreationExtras;
import evmeza.viewmodel.MutableCreationExtras;

import function.Function1;

public final class D_2 implements Function1 {
    public static final D_2 b = new D_2();

    @Override
    public Object invoke(Object extras) {
        return new MutableCreationExtras((CreationExtras) extras);
    }
}
