package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the support library's permission check: the context's own check for this process.
 */
public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
