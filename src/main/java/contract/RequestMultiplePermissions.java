/*
 * Turns an array of permission names into the request-permissions Intent, and turns the returned
 * extras into a map from each permission to a granted flag. Before launching, getSynchronousResult
 * can answer at once: an empty map for no permissions, every name mapped to true when all are
 * already granted, and null otherwise. The Object overloads cast to String[] and delegate to the
 * typed versions, which reject null arguments through the Intrinsics checks.
 */
package contract;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract {

    /**
     * Single shared Companion instance that holds the Intent builder.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // A non-OK result code or a missing Intent yields an empty map, not null.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // If either extra is missing, the result is an empty map.
            if (grantResults != null && permissions != null) {
                Collection grantState = new ArrayList(grantResults.length);
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int result = grantResults[index];
                    // Each grant code becomes true only for PERMISSION_GRANTED; any other code,
                    // such as denied, becomes false.
                    grantState.add(result == PackageManager.PERMISSION_GRANTED);
                }

                // zip pairs names with flags by position and stops at the shorter list; for names
                // [A, B] and codes [GRANTED, DENIED] the map is {A=true, B=false}, and a repeated
                // name keeps its last flag.
                return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asIterable(permissions), grantState));
            } else {
                return MapsKt.emptyMap();
            }
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // Throws ClassCastException if input is not a String[].
        return this.createIntent(context, (String[])input);
    }

    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return RequestMultiplePermissions.Companion.createIntent(input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return this.getSynchronousResult(context, (String[])input);
    }

    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request succeeds at once with an empty map.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult(MapsKt.emptyMap());
        } else {
            String[] permissions = input;
            int i = 0;

            // no synchronous result unless every permission is already granted
            for(int count = input.length; i < count; ++i) {
                String it = permissions[i];
                if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
            }

            permissions = input;
            // Capacity is at least 16; LinkedHashMap keeps the input order, and duplicate names
            // collapse into one entry.
            Map granted = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));

            for(int index = 0; index < permissions.length; ++index) {
                String it = permissions[index];
                Pair pair = TuplesKt.to(it, true);
                granted.put(pair.getFirst(), pair.getSecond());
            }

            return new ActivityResultContract.SynchronousResult(granted);
        }
    }
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The permission array travels in the PERMISSIONS extra under this action; parseResult
            // later reads the same extra key.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS");
            intent = intent.putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
