package com.ixneren.dxkt.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.component.database.LiveStudyRecordDBHlper;
import com.ixneren.dxkt.component.database.QuestionRecordDBHlper;
import com.ixneren.dxkt.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the launcher share: the server stand-in, waiting for the app, finding views. */
public final class Ui {
    private static StubServer server;

    private Ui() {
    }

    /** The server stand-in (one for this class loader), with the app's server setting pointing at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(RetrofitSingleton.SERVER_PROPERTY, server.url());
        return server;
    }

    /**
     * Robolectric gives each test a new application and database; the app's DB helpers keep their DAO in a
     * static, so each test starts them afresh.
     */
    public static void resetDbHelpers() {
        for (Class<?> helper : new Class<?>[]{CourseStudyRecordDBHlper.class, LiveStudyRecordDBHlper.class, QuestionRecordDBHlper.class}) {
            try {
                java.lang.reflect.Field field = helper.getDeclaredField("intance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** MainActivity opens the onboarding chain on the very first start; tests of its tabs start past it. */
    public static void pastOnboarding() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DOUXUE", 0).edit().putBoolean("isFirst", false).commit();
    }

    /** Advances the main looper frame by frame, scrolling views as drawing would. */
    public static void settle(Activity activity, long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View root : roots(activity)) {
                computeScroll(root);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    /** Runs the app until the condition holds; false after 30 s (a loaded machine is slow). */
    public static boolean waitFor(Activity activity, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            settle(activity, 32);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Window roots, topmost last: the activity, then its showing dialogs, and its showing popup just above the window
     * it was shown from (a popup is a panel of that window, under the activity's other dialogs).
     */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && shownOver(activity, dialog.getContext())) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && shownOver(activity, popup.getContentView().getContext())) {
            View window = popup.getContentView().getRootView();
            IBinder parent = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
            int at = roots.size();
            for (int i = 0; i < roots.size(); i++) {
                at = roots.get(i).getWindowToken() == parent ? i + 1 : at;
            }
            roots.add(at, window);
        }
        return roots;
    }

    /** Whether a window made with this context shows over the activity: it belongs to it, or to no activity. */
    private static boolean shownOver(Activity activity, Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity;
    }

    /**
     * Shown and on screen; Robolectric draws no web page, so a web view (0 high) counts where its nearest ancestor
     * with a height does (a parent holding only the web view is 0 high too).
     */
    public static boolean visible(View view) {
        View area = view;
        while (view instanceof WebView && area.getHeight() == 0 && area.getParent() instanceof View) {
            area = (View) area.getParent();
        }
        return view.isShown() && area.getGlobalVisibleRect(new Rect());
    }

    /** The first visible view with this id name (or, with a "text:" prefix, this text), topmost window first. */
    public static View find(Activity activity, String idOrText) {
        return find(activity, view -> idOrText.startsWith("text:")
                ? view instanceof TextView && idOrText.substring(5).contentEquals(((TextView) view).getText())
                : idOrText.equals(idName(view)));
    }

    /** The first visible view that passes the test, topmost window first. */
    public static View find(Activity activity, Predicate<View> test) {
        List<View> roots = roots(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> test) {
        if (visible(view) && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Clicks the view, or the nearest clickable ancestor or list row, as a finger would; a disabled view ignores it. */
    public static void click(View view) {
        press(view, false);
    }

    /** A tap (or, held, a long press) on the view, its nearest ancestor that takes it, or the list row it is in. */
    public static void press(View view, boolean held) {
        View target = view;
        while (!(held ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                if (!held) {
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, target, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            target = (View) target.getParent();
        }
        target = (held ? target.isLongClickable() : target.isClickable()) ? target : view;
        if (target.isEnabled()) {
            if (held) {
                target.performLongClick();
            } else {
                target.performClick();
            }
        }
    }
}
