package contract;

import A1.DefaultConstructorMarker;
import A1.Intrinsics;

import D1.RangesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import s1.Pair;
import s1.TuplesKt;

import t1.CollectionsKt;
import t1.MapsKt;
import t1.ArraysKt;

public final class RequestMultiplePermissions extends ActivityResultContract {

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * An empty map comes back when the result is not OK, the intent is null, or either extra is
     * missing.
     */
    @Override
    public Map parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.d();
        } else if (intent == null) {
            return MapsKt.d();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                Collection grantState = (Collection)(new ArrayList(grantResults.length));
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int result = grantResults[index];
                    // Only a grant code of 0 counts as granted. Any other code gives false for
                    // that position.
                    grantState.add(result == 0);
                }

                return MapsKt.g(CollectionsKt.g(ArraysKt.b((Object[])permissions), (Iterable)grantState));
            } else {
                return MapsKt.d();
            }
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // Input must be a String[]; any other type throws ClassCastException here.
        return this.d(context, (String[])input);
    }

    public Intent d(Context context, String[] input) {
        Intrinsics.e(context, "context");
        Intrinsics.e(input, "input");
        return RequestMultiplePermissions.Companion.createIntent(input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return this.e(context, (String[])input);
    }

    /**
     * A result is given here only when the answer is already known without asking the user.
     */
    public ActivityResultContract.SynchronousResult e(Context context, String[] input) {
        Intrinsics.e(context, "context");
        Intrinsics.e(input, "input");
        // An empty permission array is answered at once with an empty map.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult(MapsKt.d());
        } else {
            String[] permissions = input;
            int i = 0;

            // no synchronous result unless every permission is already granted
            for(int count = input.length; i < count; ++i) {
                String it = permissions[i];
                if (androidx.core.content.a_2.a(context, it) != 0) {
                    // One permission that fails the check makes the whole array return null, not a
                    // partial map.
                    Object result = null;
                    return (ActivityResultContract.SynchronousResult)result;
                }
            }

            permissions = input;
            // LinkedHashMap keeps the input order. A name listed twice ends up as a single entry.
            Map granted = (Map)(new LinkedHashMap(RangesKt.a(MapsKt.a(input.length), 16)));

            for(int index = 0; index < permissions.length; ++index) {
                Object element = permissions[index];
                String it = (String)element;
                // Every entry is true, because the loop above has already confirmed each
                // permission.
                Object pair = TuplesKt.a(it, true);
                ((Map)granted).put(((Pair)pair).c(), ((Pair)pair).d());
            }

            return new ActivityResultContract.SynchronousResult(granted);
        }
    }
    public static final class Companion {
        private Companion() {
        }

        /**
         * The intent carries only the action and the permission array. The extra key matches the
         * one parseResult reads names from.
         */
        public final Intent createIntent(String[] input) {
            Intrinsics.e(input, "input");
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS");
            intent = intent.putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.d(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
