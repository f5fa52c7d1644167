/*
 * Stands in for Android's activity manager under Robolectric: it launches activities and services,
 * keeps the back stack and carries results back. stack and requests are parallel lists: the entry
 * at each index is an activity controller and the intent that started it. settle runs the looper,
 * then repeats step while it reports a change; step closes finishing activities, starts queued
 * services, and pushes, reuses or clears activities according to flags and launch mode. Intents
 * that no activity of the app resolves are parked in outside and asked until answer delivers a
 * result.
 */
package com.ixneren.dxkt.testing;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests and the launcher: starts the activities and services the app asks for,
 * keeps the back stack, and hands results back to the activity that asked for them.
 */
public class Navigator {
    /**
     * Bottom to top; the last entry is the resumed activity, and those below it have been stopped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Kept the same length as stack; each removal from one is matched in the other.
     */
    private final List<Intent> requests = new ArrayList<>();
    /**
     * At most one instance per service class, since startService reuses a running one.
     */
    public final List<Service> services = new ArrayList<>();
    /** Intents no activity of the app answers (another app's screen), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /** Those of them not answered yet, with the activity that asked. */
    public final Map<Intent, Activity> asked = new LinkedHashMap<>();

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives create, start and resume, so the new activity is resumed before it is
        // pushed.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        requests.add(intent);
        settle(300);
        return controller.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public int size() {
        return stack.size();
    }

    /** Lets the app run for a while, then handles started and finished activities and services. */
    public void settle(long ms) {
        Ui.settle(top(), ms);
        // Up to 20 extra rounds of 100 ms while step changed something: settle(300) runs between
        // 300 and 2300 ms.
        for (int round = 0; round < 20 && step(); round++) {
            Ui.settle(top(), 100);
        }
    }

    /** The back key goes to the topmost window that takes keys: a dialog or a focusable popup, else the activity. */
    public void back() {
        Activity top = top();
        if (top != null) {
            List<View> roots = Ui.roots(top);
            View window = roots.get(0);
            // roots lists windows topmost last, so the last root that takes focus wins;
            // FLAG_NOT_FOCUSABLE popups are skipped.
            for (View root : roots.subList(1, roots.size())) {
                int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
                window = (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? root : window;
            }
            if (window == roots.get(0)) {
                top.onBackPressed();
            } else {
                // A down and up pair makes a full key press for the dialog or popup to act on.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            settle(300);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean step() {
        boolean changed = false;
        Activity top = top();
        if (top != null && top.isFinishing()) {
            finishTop();
            // The top alone is handled this round; settle calls again, so the new top is examined
            // afresh.
            return true;
        }
        // Walking downward from just below the top keeps the indices still to visit valid after a
        // removal.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.get(i).destroy();
                stack.remove(i);
                requests.remove(i);
                changed = true;
            }
        }
        Intent service;
        // Drains every service start the app queued since the last round.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            ComponentName component = resolve(intent);
            if (component == null) {
                // Not an activity of this app: kept for answer() with the activity that asked.
                outside.add(intent);
                asked.put(intent, asker(started));
                continue;
            }
            intent.setComponent(component);
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                int existing = indexOf(cls);
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
                // FLAG_ACTIVITY_CLEAR_TOP and singleTask both reuse an existing instance and close
                // whatever sits above it.
                boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
                // singleTop reuses an instance only when it is already on top.
                boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && existing == stack.size() - 1;
                if (existing >= 0 && (clearTop || singleTop)) {
                    boolean topResumed = true;
                    while (stack.size() - 1 > existing) {
                        ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                        (topResumed ? above.pause().stop() : above).destroy();
                        topResumed = false;
                        requests.remove(requests.size() - 1);
                    }
                    ActivityController<? extends Activity> controller = stack.get(existing);
                    // Nothing sat above it, so it was resumed: it is paused, takes the new intent
                    // and resumes. Otherwise it was stopped and has to restart first.
                    if (topResumed) {
                        controller.pause();
                        controller.newIntent(intent).resume();
                    } else {
                        controller.newIntent(intent).restart().resume();
                    }
                } else {
                    if (top != null) {
                        // The covered activity is stopped, as it would be under a full-screen
                        // activity.
                        stack.get(stack.size() - 1).pause().stop();
                    }
                    stack.add(Robolectric.buildActivity(cls, intent).setup());
                    requests.add(intent);
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        // Clears the record of started activities so later rounds see only new launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return changed;
    }

    /** The activity that asked: the one that last asked for these permissions, else the one on top. */
    private Activity asker(ShadowActivity.IntentForResult started) {
        // Searched from the top, so the nearest activity whose last permission request matches on
        // request code and names is the one that asked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity.PermissionsRequest request = shadowOf(stack.get(i).get()).getLastRequestedPermission();
            if (request != null && request.requestCode == started.requestCode && Arrays.equals(request.requestedPermissions,
                    started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))) {
                return stack.get(i).get();
            }
        }
        return top();
    }

    /** Hands another app's answer (camera, gallery, the permission dialog) to the activity that asked. */
    public void answer(Intent request, int resultCode, Intent data) {
        // The request is removed from asked as it is answered, so each one is answered once.
        shadowOf(asked.remove(request)).receiveResult(request, resultCode, data);
        settle(300);
    }

    private void finishTop() {
        ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
        Intent request = requests.remove(requests.size() - 1);
        Activity finished = controller.get();
        controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(finished);
            try {
                // Hands the finished activity's result code and data to the one below it under the
                // intent that started the finished one.
                shadowOf(previous.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code: no result to hand back
            }
            // The activity below was stopped while covered, so it restarts before it resumes.
            previous.restart().resume();
        }
    }

    private int indexOf(Class<?> cls) {
        // Searched from the top, so the nearest instance of the class is found.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                return i;
            }
        }
        return -1;
    }

    private ComponentName resolve(Intent intent) {
        // An explicit component is taken as given, even one outside the app.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null
                || !RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        // Intents without an explicit component are dropped.
        if (component == null) {
            return;
        }
        for (Service running : services) {
            if (running.getClass().getName().equals(component.getClassName())) {
                // A running instance of the same class gets the new command with flags and start
                // id both 0, as a second start would.
                running.onStartCommand(intent, 0, 0);
                return;
            }
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 0).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends every activity and service, newest first. */
    public void finishAll() {
        // Only the topmost activity is resumed, so only it is paused and stopped before it is
        // destroyed.
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            (top ? controller.pause().stop() : controller).destroy();
            top = false;
        }
        requests.clear();
        for (Service service : services) {
            service.onDestroy();
        }
        services.clear();
        // Runs work the destroyed components posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
