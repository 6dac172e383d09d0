/*
 * Uses the caller-built Intent unchanged as the launch Intent, and wraps the returned code and
 * data Intent in an ActivityResult. getSynchronousResult is inherited, so it returns null.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract {

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Returns the same Intent object, not a copy; a null context or input throws.
     */
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    /**
     * Casts the input, so a non-Intent input throws ClassCastException.
     */
    @Override
    public Intent createIntent(Context context, Object input) {
        return this.createIntent(context, (Intent)input);
    }
}
