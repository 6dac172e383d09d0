/*
 * Stores an owner on a view as a keyed tag under GameConfig.ownerTagId; a null owner is stored as
 * given.
 */
package app.viewtag;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagKt {
    public static final void setViewTag(View view, ViewOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(GameConfig.ownerTagId, owner);
    }

}
