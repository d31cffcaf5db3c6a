/*
 * Robolectric tests that drive the "WebViewManager" plugin of a started MainActivity through
 * plugin.execute. start reads the private appView field by reflection to get the web view and the
 * plugin. exec returns the captured result's message when execute returns true, and null
 * otherwise. layout changes the display height, forces a global layout pass and returns the view's
 * resulting layout height.
 */
package su.nordenex.client1062;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;

import org.apache.cordova.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private View view;

    private CordovaPlugin plugin;

    private PluginResult result;

    @Before
    public void start() {
        CordovaWebView appView = ReflectionHelpers.getField(Robolectric.setupActivity(MainActivity.class), "appView");
        view = appView.getView();
        plugin = appView.getPluginManager().getPlugin("WebViewManager");
    }

    private String exec(String action, Object... args) throws JSONException {
        // new JSONArray(args) keeps the varargs in order, so exec("requestFocus", View.FOCUS_DOWN)
        // passes [FOCUS_DOWN]. The field result keeps the last result sent, even across calls.
        return plugin.execute(action, new JSONArray(args), new CallbackContext("id", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                result = pluginResult;
            }
        }) ? result.getMessage() : null;
    }

    private int layout(int displayHeight) {
        // The test relies on the visible frame following the shadow display height, so 300 here
        // should become the view's height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(displayHeight);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        return view.getLayoutParams().height;
    }

    @Test
    public void adjustResize() throws JSONException {
        exec("enableAdjustResize");
        // A second enable must leave one working listener; a 300 display then gives a height of
        // 300.
        exec("enableAdjustResize");
        assertEquals(300, layout(300));
        exec("disableAdjustResize");
        // After disabling, a fresh layout pass leaves MATCH_PARENT, which shows the listener no
        // longer applies.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout(300));
    }

    @Test
    public void viewActions() throws JSONException {
        // Boolean answers come back as "1" or "0", while focusSearch returns a JSON-quoted string.
        assertEquals("0", exec("requestFocus", View.FOCUS_DOWN));
        assertEquals("\"OK\"", exec("focusSearch", View.FOCUS_DOWN));
        assertEquals("1", exec("isEnabled"));
        assertEquals("1", exec("isFocusable"));
        assertEquals("1", exec("isFocusableInTouchMode"));
        assertEquals("0", exec("isFocused"));
        assertEquals("0", exec("isFocusedByDefault"));
        assertEquals("1", exec("isForceDarkAllowed"));
        exec("setForceDarkAllowed", false);
        assertEquals("0", exec("isForceDarkAllowed"));
    }

    @Test
    public void errors() throws JSONException {
        // execute returns false for both calls, so exec yields null. The error checked next comes
        // from requestFocus, which reads index 0 of an empty argument array.
        assertNull(exec("scrollTo"));
        assertNull(exec("requestFocus"));
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("Index 0 out of range [0..0)", result.getStrMessage());
    }
}
