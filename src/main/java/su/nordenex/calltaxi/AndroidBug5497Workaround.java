/*
 * Keeps one attached view's layout height equal to the height of the window's visible display
 * frame, using a single shared global-layout listener, and restores MATCH_PARENT when the view is
 * detached. attachView and detachView both post their work to the activity's UI thread. Attaching
 * first detaches any earlier view, so only one view carries the listener at a time. detachView
 * does nothing until attachView has run at least once.
 */
package su.nordenex.calltaxi;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** For Android bug 5497: the attached view's height follows the window's visible height. */
public class AndroidBug5497Workaround {

    private static Activity activity;

    private static View view;

    /**
     * Writes the height and requests layout only when they differ, so the layout pass it triggers
     * finds them equal and stops.
     */
    private static final ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        if (view.getLayoutParams().height != frame.height()) {
            view.getLayoutParams().height = frame.height();
            view.requestLayout();
        }
    };

    public static void attachView(Activity host, View target) {
        host.runOnUiThread(() -> {
            // The listener instance is shared, so it is removed from any previous view before
            // being added to the new one.
            detach();
            activity = host;
            view = target;
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        });
    }

    public static void detachView() {
        if (activity != null)
            activity.runOnUiThread(AndroidBug5497Workaround::detach);
    }

    private static void detach() {
        if (view == null)
            return;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.requestLayout();
        view = null;
    }
}
