/*
 * Exposes the Cordova web view's Android View to JavaScript through named actions. initialize
 * stores the view and activity, and execute dispatches on the action string. Resize actions call
 * AndroidBug5497Workaround, focus actions query or change focus, and flag queries answer 1 or 0.
 * Only requestFocus and setForceDarkAllowed run on the UI thread and reply from there; an unknown
 * action returns false.
 */
package su.nordenex.calltaxi;

import android.app.Activity;
import android.view.View;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewManagerPlugin extends CordovaPlugin {

    /**
     * Set in initialize; every action reads these fields, so execute relies on initialize having
     * run first.
     */
    private View view;

    private Activity activity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        view = webView.getView();
        activity = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            if ("enableAdjustResize".equals(action)) {
                try {
                    // A failure goes back to the caller as an error carrying the exception message
                    // instead of being thrown; true is still returned because the action was
                    // recognised.
                    AndroidBug5497Workaround.attachView(activity, view);
                    callbackContext.success();
                } catch (Exception ex) {
                    callbackContext.error(ex.getMessage());
                }
                return true;
            } else if ("disableAdjustResize".equals(action)) {
                try {
                    AndroidBug5497Workaround.detachView();
                    callbackContext.success();
                } catch (Exception ex) {
                    callbackContext.error(ex.getMessage());
                }
                return true;
            } else if ("requestFocus".equals(action)) {
                // A missing or non-integer first argument throws JSONException, which the outer
                // catch turns into an error and a false return.
                int direction = args.getInt(0);
                // The reply is sent later from the UI thread, with 1 when the view took focus and
                // 0 otherwise.
                activity.runOnUiThread(() -> callbackContext.success(view.requestFocus(direction) ? 1 : 0));
                return true;
            } else if ("focusSearch".equals(action)) {
                int direction = args.getInt(0);
                View nextFocus = view.focusSearch(direction);
                // When no view lies in that direction, success carries no value; otherwise it
                // carries the found view's id, which is View.NO_ID (-1) if none was set.
                if (nextFocus == null)
                    callbackContext.success();
                else
                    callbackContext.success(nextFocus.getId());
                return true;
            } else if ("isEnabled".equals(action)) {
                callbackContext.success(view.isEnabled() ? 1 : 0);
                return true;
            } else if ("isFocusable".equals(action)) {
                callbackContext.success(view.isFocusable() ? 1 : 0);
                return true;
            } else if ("isFocusableInTouchMode".equals(action)) {
                callbackContext.success(view.isFocusableInTouchMode() ? 1 : 0);
                return true;
            } else if ("isFocused".equals(action)) {
                callbackContext.success(view.isFocused() ? 1 : 0);
                return true;
            } else if ("isFocusedByDefault".equals(action)) {
                callbackContext.success(view.isFocusedByDefault() ? 1 : 0);
                return true;
            } else if ("isForceDarkAllowed".equals(action)) {
                callbackContext.success(view.isForceDarkAllowed() ? 1 : 0);
                return true;
            } else if ("setForceDarkAllowed".equals(action)) {
                boolean allow = args.getBoolean(0);
                activity.runOnUiThread(() -> {
                    view.setForceDarkAllowed(allow);
                    callbackContext.success();
                });
                return true;
            } else
                return false;
        } catch (JSONException ex) {
            callbackContext.error(ex.getMessage());
            return false;
        }
    }
}
