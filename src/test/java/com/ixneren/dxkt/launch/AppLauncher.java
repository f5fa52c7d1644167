/*
 * Runs the app interactively inside a single Robolectric test. main runs it through JUnitCore and
 * exits with 0 or 1. run() fires the manifest's launcher intent, then reads one action per line
 * from standard input and hands it to act. After each action it waits for the app's network calls
 * in awaitAnswers, reports "> ok" or "> failed", and prints the screen. act finds views with need,
 * builds touches through touch and drag, and answers requests made to other apps through asked and
 * nav.answer. print lists every window root's named views, other apps' intents and any new toast.
 * nav, lastToast and downTime carry state from one action to the next.
 */
package com.ixneren.dxkt.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric with the server stand-in and takes a person's actions from standard input,
 * one a line, printing the screen after each:
 * click ID | click text:TEXT | type ID TEXT | back | dump | screenshot FILE.png | wait MS | quit |
 * start ACTIVITY [key=value ...] (like `am start`; a value i:N is an int extra, any other a string; ACTIVITY is a class
 * name, or a short name looked up in the manifest), and the README's other actions of a finger, the keyboard and the
 * system.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Owns the activity stack; each action reads nav.top() at the moment it runs.
     */
    private Navigator nav;
    /**
     * Text of the toast printed last, so a toast that is still the latest is not printed again
     * after the next action.
     */
    private String lastToast;
    /**
     * Time of the last ACTION_DOWN, reused by the MOVE and UP events of the same gesture, since
     * MotionEvent expects one down time for the whole gesture.
     */
    private long downTime;

    public static void main(String[] args) {
        // Any failed assertion or error in run() gives exit code 1.
        int failures = new JUnitCore().run(AppLauncher.class).getFailureCount();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Called for its effect only, before any activity starts; the returned server is not kept.
        Ui.server();
        nav = new Navigator();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the manifest declares no launcher activity; then only the start action can
        // open a screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            start(launch);
        } else {
            System.out.println("no launcher activity yet: use start ACTIVITY");
        }
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("> ready");
        // Reads until end of input or "quit"; blank lines are skipped.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            // An exception from one action is reported, and the loop goes on; the screen is
            // printed either way.
            try {
                act(line);
                awaitAnswers();
                System.out.println("> ok " + line);
            } catch (Exception e) {
                System.out.println("> failed " + line + ": " + e);
            }
            print();
        }
        nav.finishAll();
    }

    /** A person looks once the app's requests are answered (at most 5 s), as a screen shows them a moment later. */
    private void awaitAnswers() {
        // Settles in 32 ms steps while OkHttp still has running calls, for at most 5 s, then
        // always settles 100 ms more.
        long deadline = System.currentTimeMillis() + 5_000;
        while (RetrofitSingleton.getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < deadline) {
            nav.settle(32);
        }
        nav.settle(100);
    }

    private void act(String line) throws Exception {
        // A limit of 3 keeps the rest of the line whole. "click text:Log in now" gives "text:Log"
        // and "in now", which the click case joins back together, and "type et_name Hello world"
        // types "Hello world".
        String[] words = line.split(" ", 3);
        Activity top = nav.top();
        switch (words[0]) {
            case "click": {
                View view = need(top, words.length > 2 ? words[1] + " " + words[2] : words[1]);
                Ui.click(view);
                nav.settle(300);
                break;
            }
            case "type": {
                View view = need(top, words[1]);
                view.requestFocus();
                shadowOf(top).setCurrentFocus(view); // Robolectric's activity keeps its own record of the focus
                ((EditText) view).setText(words.length > 2 ? words[2] : "");
                nav.settle(100);
                break;
            }
            case "longclick":
                // Uses the same rejoining of text with spaces as click.
                Ui.press(need(top, words.length > 2 ? words[1] + " " + words[2] : words[1]), true);
                nav.settle(300);
                break;
            case "tap": {
                List<View> roots = Ui.roots(top);
                // Roots are ordered from bottom to top, so the last one is the topmost window,
                // such as a dialog.
                View root = roots.get(roots.size() - 1);
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                // Screen coordinates are made relative to the window. A dialog placed at (40, 200)
                // and tapped at (100, 300) receives (60, 100).
                float x = Float.parseFloat(words[1]) - at[0];
                float y = Float.parseFloat(words[2]) - at[1];
                touch(root, MotionEvent.ACTION_DOWN, x, y);
                // Only a short hold separates down from up.
                Ui.settle(top, 50);
                touch(root, MotionEvent.ACTION_UP, x, y);
                nav.settle(300);
                break;
            }
            case "scroll": {
                // The direction word becomes a unit step: "down" gives dy = 1, "left" gives dx =
                // -1.
                int dx = words[1].equals("right") ? 1 : words[1].equals("left") ? -1 : 0;
                int dy = words[1].equals("down") ? 1 : words[1].equals("up") ? -1 : 0;
                View view = words.length > 2 ? need(top, words[2])
                        : need(top, v -> dy != 0 ? v.canScrollVertically(dy) : v.canScrollHorizontally(dx));
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                // The finger moves against the scroll direction, from 40% past the centre to 40%
                // before it. For "down" on a view 1000 px high centred at 500, it drags from y =
                // 900 to y = 100.
                drag(view.getRootView(), r.centerX() + dx * r.width() * 0.4f, r.centerY() + dy * r.height() * 0.4f,
                        r.centerX() - dx * r.width() * 0.4f, r.centerY() - dy * r.height() * 0.4f);
                break;
            }
            case "refresh": {
                View view = words.length > 1 ? need(top, words[1]) : need(top, v -> v instanceof SwipeRefreshLayout);
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                // The pull starts 20 px below the layout's top and moves down 60% of its height: a
                // layout at top 100 that is 500 high is dragged from 120 to 420.
                drag(view.getRootView(), r.centerX(), r.top + 20, r.centerX(), r.top + 20 + r.height() * 0.6f);
                // Robolectric runs the spinner's animation without drawing, so the end-of-animation call that a drawn
                // frame makes on the spinner (and that starts the reload) is made here.
                Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
                spinner.setAccessible(true);
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(spinner.get(view));
                nav.settle(300);
                break;
            }
            case "enter": {
                TextView field = (TextView) need(top, words[1]);
                // Only the action bits of imeOptions are passed on, so flag bits set alongside
                // them do not change the action code.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                nav.settle(300);
                break;
            }
            case "keyboard": {
                Display display = ShadowDisplay.getDefaultDisplay();
                Point real = new Point();
                display.getRealSize(real);
                // "show" shrinks the display to 3/5 of its real height, so 1280 becomes 768; any
                // other word restores the full height. requestLayout makes the window fit the new
                // size.
                shadowOf(display).setHeight(words[1].equals("show") ? real.y * 3 / 5 : real.y);
                top.getWindow().getDecorView().requestLayout();
                nav.settle(300);
                break;
            }
            case "allow":
            case "deny": {
                // Answers the newest open permission request. For allow, the results stay all
                // zero, which is PERMISSION_GRANTED; for deny, they are filled with
                // PERMISSION_DENIED.
                Intent request = asked(PackageManager.ACTION_REQUEST_PERMISSIONS);
                String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                if (words[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                nav.answer(request, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "link":
                // Opens the address as a browser would, with a browsable VIEW intent, so the
                // system resolves which activity handles it.
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])).addCategory(Intent.CATEGORY_BROWSABLE));
                break;
            case "camera": {
                // If the request named an output Uri, the file is copied there and the result has
                // no data. Otherwise the decoded image is returned in the "data" extra.
                Intent request = asked(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (OutputStream out = top.getContentResolver().openOutputStream(output)) {
                        Files.copy(new File(words[1]).toPath(), out);
                    }
                }
                nav.answer(request, Activity.RESULT_OK,
                        output != null ? null : new Intent().putExtra("data", BitmapFactory.decodeFile(words[1])));
                break;
            }
            case "pick":
                // Either picker action is answered with a file Uri built from the absolute path.
                nav.answer(asked(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
                break;
            case "js": {
                // Format is "js VIEW_ID Bridge.method arg...". Every public method of that name
                // with the matching argument count is invoked, and each argument is converted to
                // int, boolean or String by its parameter type.
                String[] parts = line.split("\\s+");
                String[] name = parts[2].split("\\.");
                Object bridge = shadowOf((WebView) need(top, parts[1])).getJavascriptInterface(name[0]);
                for (Method method : bridge.getClass().getMethods()) {
                    if (method.getName().equals(name[1]) && method.getParameterCount() == parts.length - 3) {
                        Object[] args = new Object[parts.length - 3];
                        for (int i = 0; i < args.length; i++) {
                            Class<?> type = method.getParameterTypes()[i];
                            args[i] = type == int.class ? Integer.valueOf(parts[i + 3])
                                    : type == boolean.class ? Boolean.valueOf(parts[i + 3]) : parts[i + 3];
                        }
                        method.setAccessible(true);
                        method.invoke(bridge, args);
                    }
                }
                nav.settle(300);
                break;
            }
            case "span": {
                TextView text = (TextView) need(top, words[1]);
                Spanned spanned = (Spanned) text.getText();
                ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                // Spans are sorted by start position, so the 1-based index counts clickable spans
                // in reading order.
                Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
                spans[Integer.parseInt(words[2]) - 1].onClick(text);
                nav.settle(300);
                break;
            }
            case "back":
                nav.back();
                break;
            case "wait":
                nav.settle(Long.parseLong(words[1]));
                break;
            case "dump":
                // Does nothing by itself; the screen is printed after every action anyway.
                break;
            case "screenshot": {
                View screen = top.getWindow().getDecorView();
                // The bitmap takes the size of the top activity's decor view.
                Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // each window where the window manager puts it (its gravity and offsets on the screen); one dim
                // layer, under the topmost window that asks for it
                List<View> roots = Ui.roots(top);
                View dimmed = null;
                // Index 0, the activity's own window, is never dimmed; among the rest, the last
                // window with FLAG_DIM_BEHIND wins.
                for (View root : roots.subList(1, roots.size())) {
                    int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
                    dimmed = (flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0 ? root : dimmed;
                }
                for (View root : roots) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                    if (root == dimmed) {
                        // The dim is drawn just before its window, so it covers every window
                        // beneath; dimAmount 0.6 gives alpha 153.
                        canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                    }
                    Rect at = new Rect();
                    // Places the window by its gravity and x/y offsets: a centred 600×400 dialog
                    // on a 720×1280 bitmap lands at (60, 440).
                    Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bmp.getWidth(),
                            bmp.getHeight()), params.x, params.y, at, root.getLayoutDirection());
                    // Drawables are drawn in their current state rather than partway through a
                    // transition.
                    root.jumpDrawablesToCurrentState();
                    canvas.save();
                    canvas.translate(at.left, at.top);
                    root.draw(canvas);
                    canvas.restore();
                }
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            }
            case "start": {
                String[] parts = line.split("\\s+");
                Intent intent = new Intent();
                intent.setClassName(RuntimeEnvironment.getApplication(), className(parts[1]));
                for (int i = 2; i < parts.length; i++) {
                    String[] kv = parts[i].split("=", 2);
                    // At most nine digits, so parseInt cannot overflow: "i:42" becomes an int,
                    // while "i:12345678901" stays a string. A part without "=" throws, and the
                    // action is reported as failed.
                    if (kv[1].matches("i:-?\\d{1,9}")) {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(2)));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
                start(intent);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action");
        }
    }

    /** A finger's drag from one point of the window to another, held still at the end so that it does not fling. */
    private void drag(View root, float x1, float y1, float x2, float y2) {
        touch(root, MotionEvent.ACTION_DOWN, x1, y1);
        // Twenty moves 16 ms apart. The fraction reaches 1 at the twelfth move (the sixth is
        // halfway), and the last eight moves stay on the end point so that the release has no
        // speed.
        for (int i = 1; i <= 20; i++) {
            Ui.settle(nav.top(), 16);
            float f = Math.min(1, i / 12f);
            touch(root, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
        }
        touch(root, MotionEvent.ACTION_UP, x2, y2);
        nav.settle(500);
    }

    private void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a DOWN starts a new gesture time; the other actions reuse it.
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** The newest request of one of these actions that another app was asked and has not answered. */
    private Intent asked(String... actions) {
        // Keeps the last matching key in nav.asked's iteration order.
        Intent found = null;
        for (Intent request : nav.asked.keySet()) {
            found = Arrays.asList(actions).contains(request.getAction()) ? request : found;
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing asked: " + String.join(" | ", actions));
        }
        return found;
    }

    /**
     * Both need overloads turn a missing view into an IllegalArgumentException, which run()
     * reports as a failed action.
     */
    private static View need(Activity top, Predicate<View> test) {
        View view = Ui.find(top, test);
        if (view == null) {
            throw new IllegalArgumentException("no such view on screen");
        }
        return view;
    }

    private static View need(Activity top, String idOrText) {
        View view = Ui.find(top, idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // The first activity is started through the navigator, which needs the explicit component
        // in the intent. Later ones go through the top activity's startActivity, as the app itself
        // would start them.
        if (nav.top() == null) {
            nav.start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } else {
            nav.top().startActivity(intent);
            nav.settle(300);
        }
    }

    private static String className(String name) throws Exception {
        // A dotted name is taken as a full class name. A short name resolves to the first manifest
        // activity ending in "." plus that name, so "LoginActivity" finds
        // com.ixneren.dxkt.modules.login.ui.LoginActivity.
        if (name.contains(".")) {
            return name;
        }
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES);
        for (android.content.pm.ActivityInfo activity : info.activities) {
            if (activity.name.endsWith("." + name)) {
                return activity.name;
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    private void print() {
        Activity top = nav.top();
        System.out.println("== " + (top == null ? "(no activity)" : top.getClass().getSimpleName()));
        List<View> roots = Ui.roots(top);
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                System.out.println("-- on top:");
            }
            print(roots.get(i), 1);
        }
        // Each intent sent to another app is printed once and then dropped.
        for (Intent outside : nav.outside) {
            System.out.println("-- another app asked: " + outside);
        }
        nav.outside.clear();
        String toast = ShadowToast.getTextOfLatestToast();
        // Printed only when the latest toast's text differs from the one printed before.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("-- toast: " + toast);
        }
        lastToast = toast;
    }

    private static void print(View view, int depth) {
        // An invisible view is not printed, but its shown children still are, at the same depth.
        if (!Ui.visible(view)) {
            // a group may be 0 high around a web view that shows (Robolectric leaves both without height)
            for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth);
            }
            return;
        }
        String id = Ui.idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof WebView ? webText(shadowOf((WebView) view)) : null;
        // Only views with an id or text get a line; the children of any other view keep the
        // parent's depth, so indentation follows named views only.
        boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (hasText) {
                // Newlines are escaped, so each view stays on one line.
                line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" (hint \"").append(((EditText) view).getHint()).append("\")");
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" [checked]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + (id != null || hasText ? 1 : 0));
            }
        }
    }

    /** The text of the HTML the app loaded into a web view, as its page would show it (scripts and styles left out). */
    private static String webText(ShadowWebView web) {
        // HTML loaded with a base URL takes precedence over plain loadData.
        String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
        // The pattern ignores case and spans lines, and the backreference makes each opening tag
        // match its own closing tag. "<p>a</p><script>x</script>" becomes "a", and runs of
        // whitespace collapse to one space.
        return html == null ? null : Html.fromHtml(html.replaceAll("(?is)<(script|style)\\b.*?</\\1>", ""))
                .toString().replaceAll("\\s+", " ").trim();
    }
}
