package com.ixneren.dxkt.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Starts the app under Robolectric with the server stand-in and takes a person's actions from standard input,
 * one a line, printing the screen after each:
 * click ID | click text:TEXT | type ID TEXT | back | dump | screenshot FILE.png | wait MS | quit |
 * start ACTIVITY [key=value ...] (like `am start`; a value i:N is an int extra, any other a string; ACTIVITY is a class
 * name, or a short name looked up in the manifest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private Navigator nav;
    private String lastToast;

    public static void main(String[] args) {
        int failures = new JUnitCore().run(AppLauncher.class).getFailureCount();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Ui.server();
        nav = new Navigator();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            start(launch);
        } else {
            System.out.println("no launcher activity yet: use start ACTIVITY");
        }
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("> ready");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                act(line);
                System.out.println("> ok " + line);
            } catch (Exception e) {
                System.out.println("> failed " + line + ": " + e);
            }
            print();
        }
        nav.finishAll();
    }

    private void act(String line) throws Exception {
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
                ((EditText) view).setText(words.length > 2 ? words[2] : "");
                nav.settle(100);
                break;
            }
            case "back":
                nav.back();
                break;
            case "wait":
                nav.settle(Long.parseLong(words[1]));
                break;
            case "dump":
                break;
            case "screenshot": {
                View root = top.getWindow().getDecorView();
                root.jumpDrawablesToCurrentState();
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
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

    private static View need(Activity top, String idOrText) {
        View view = Ui.find(top, idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        if (nav.top() == null) {
            nav.start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } else {
            nav.top().startActivity(intent);
            nav.settle(300);
        }
    }

    private static String className(String name) throws Exception {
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
        for (Intent outside : nav.outside) {
            System.out.println("-- another app asked: " + outside);
        }
        nav.outside.clear();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("-- toast: " + toast);
        }
        lastToast = toast;
    }

    private static void print(View view, int depth) {
        if (!Ui.visible(view)) {
            return;
        }
        String id = Ui.idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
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
}
