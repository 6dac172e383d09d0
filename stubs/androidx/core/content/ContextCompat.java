package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's permission check: the context's own check for this process.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
