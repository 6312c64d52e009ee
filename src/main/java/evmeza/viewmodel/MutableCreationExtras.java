package evmeza.viewmodel;

import runtime.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    /** Creates an instance holding a copy of the entries of [initialExtras]. */
    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        // A null initialExtras fails this check before its map is read.
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        mMap.putAll(initialExtras.mMap);
    }
}
