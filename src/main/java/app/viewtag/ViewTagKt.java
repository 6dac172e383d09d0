package app.viewtag;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagKt {
    /**
     * Uses a keyed tag, so the view's plain tag is left alone. owner may be null.
     */
    public static final void setViewTag(View $this$setViewTag, ViewOwner owner) {
        Intrinsics.checkNotNullParameter($this$setViewTag, "<this>");
        $this$setViewTag.setTag(GameConfig.ownerTagId, owner);
    }

}
