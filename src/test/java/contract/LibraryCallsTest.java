/*
 * Robolectric tests that pin down the expected behaviour of the permission and start-for-result
 * contracts, the initializer-based view model factory, the copyable creation extras and the
 * view-tag helper. Each test builds its inputs by hand and checks the outputs; the tests do not
 * depend on each other's calls. JUnit creates a fresh instance for every test, so the context and
 * contract fields are not shared between tests.
 */
package contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.viewmodel.CreationExtras;
import app.viewmodel.InitializerViewModelFactory;
import app.viewmodel.MutableCreationExtras;
import app.viewmodel.ViewModelInitializer;
import app.viewtag.GameConfig;
import app.viewtag.ViewOwner;
import app.viewtag.ViewTagKt;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * Result intents are built by hand with these keys, so they must match the keys the contract
     * reads and writes, or parsing will find nothing.
     */
    static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    static final String EXTRA_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    final Application context = RuntimeEnvironment.getApplication();
    final RequestMultiplePermissions permissions = new RequestMultiplePermissions();

    @Test
    public void requestMultiplePermissionsIntentCarriesThePermissions() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        Intent intent = permissions.createIntent(context, asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(asked, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
    }

    @Test
    public void requestMultiplePermissionsParsesEachGrant() {
        // Grant codes 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, so "a"
        // should map to true and "b" to false.
        Intent result = new Intent().putExtra(EXTRA_PERMISSIONS, new String[] {"a", "b"}).putExtra(EXTRA_RESULTS, new int[] {0, -1});
        Map parsed = permissions.parseResult(Activity.RESULT_OK, result);
        assertEquals(Map.of("a", true, "b", false), parsed);
        // A cancelled result, a null intent, or an intent without the grant-results array each
        // yields an empty map rather than an exception.
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, result).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PERMISSIONS, new String[] {"a"})).isEmpty());
    }

    @Test
    public void requestMultiplePermissionsAnswersAtOnceOnlyWhenNothingIsToAsk() {
        // An empty request can be answered at once with an empty map, without launching anything.
        assertTrue(((Map) permissions.getSynchronousResult(context, new String[0]).getValue()).isEmpty());
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.VIBRATE, true),
                permissions.getSynchronousResult(context, new String[] {Manifest.permission.CAMERA, Manifest.permission.VIBRATE}).getValue());
        // Once either permission is denied, the synchronous result must be null, which tells the
        // caller to launch the real request.
        shadowOf(context).denyPermissions(Manifest.permission.VIBRATE);
        assertNull(permissions.getSynchronousResult(context, new String[] {Manifest.permission.CAMERA, Manifest.permission.VIBRATE}));
    }

    @Test
    public void startActivityForResultHandsTheIntentOnAndWrapsTheResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent intent = new Intent("go");
        // createIntent is expected to return the caller's own Intent instance, not a copy.
        assertSame(intent, contract.createIntent(context, intent));
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, intent);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(intent, result.getData());
    }

    static class Model extends ViewModel {
        final Object extra;

        Model(Object extra) {
            this.extra = extra;
        }
    }

    /**
     * An anonymous subclass gives each key its own identity, so two keys never collide even with
     * equal contents.
     */
    static final CreationExtras.Key KEY = new CreationExtras.Key() {};

    @Test
    public void theFactoryBuildsFromTheLastMatchingInitializerAndRefusesAMissingOne() {
        // Two initializers match Model.class; the assertions below expect the last one to win, so
        // "first" is never produced.
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer(Model.class, extras -> new Model("first")),
                new ViewModelInitializer(ViewModel.class, extras -> null),
                new ViewModelInitializer(Model.class, extras -> new Model(((CreationExtras) extras).getMap().get(KEY))));
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.setValue(KEY, "given");
        assertEquals("given", ((Model) factory.create(Model.class, extras)).extra);
        // Without extras, the last initializer finds no KEY entry and stores null, which again
        // shows the last match is used.
        assertNull(((Model) factory.create(Model.class)).extra);
        // Creating ViewModel.class is expected to throw, even though an initializer is registered
        // for it whose lambda returns null.
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class));
        assertThrows(IllegalArgumentException.class, () -> new InitializerViewModelFactory().create(Model.class));
    }

    @Test
    public void mutableExtrasStartFromOthersAndSetAddsOrReplaces() {
        MutableCreationExtras first = new MutableCreationExtras();
        CreationExtras.Key other = new CreationExtras.Key() {};
        first.setValue(KEY, "one");
        // The copy starts from first's entries, but later writes to it must leave first unchanged,
        // as the assertion below checks.
        MutableCreationExtras copy = new MutableCreationExtras(first);
        copy.setValue(KEY, "two");
        copy.setValue(other, "three");
        assertEquals(Map.of(KEY, "one"), first.getMap());
        assertEquals(Map.of(KEY, "two", other, "three"), copy.getMap());
    }

    @Test
    public void setViewTagKeepsTheOwnerBesideThePlainTag() {
        View view = new View(context);
        view.setTag("plain");
        ViewOwner owner = new ViewOwner() {};
        // The owner goes under the keyed tag GameConfig.ownerTagId, so the plain tag set above
        // must survive.
        ViewTagKt.setViewTag(view, owner);
        assertSame(owner, view.getTag(GameConfig.ownerTagId));
        assertEquals("plain", view.getTag());
    }
}
