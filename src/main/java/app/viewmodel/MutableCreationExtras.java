/*
 * Creation extras that can be written to. A new instance copies the entries of the extras it is
 * given, and setValue then adds or replaces one keyed value, which may be null.
 */
package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    public final void setValue(CreationExtras.Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getMap().put(key, value);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getMap().putAll(initialExtras.getMap());
    }

    public MutableCreationExtras(CreationExtras extras, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces the argument with CreationExtras.Empty.INSTANCE, and the
        // no-argument constructor sets that bit.
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : extras);
    }

    public MutableCreationExtras() {
        this(null, 1, null);
    }
}
