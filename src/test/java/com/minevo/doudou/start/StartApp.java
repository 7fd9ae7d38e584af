package com.minevo.doudou.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.backendstub.BackendServer;
import com.minevo.xchat_android_core.PreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not a test; surefire runs it only when named):
 * <pre>
 * mvn -B -ntp -o test -pl build/app -Dtest=StartApp [-Dstart.activity=com.minevo.doudou.MainActivity]
 *     [-Dstart.extras=key=value,key2=123L] [-Dstart.phone=13800000001 -Dstart.password=pass1234]
 *     [-Dstart.tap=view_id,view_id2] [-Dstart.wait=seconds]
 * </pre>
 * Starts the backend stand-in on a loopback port, boots the app as Android would (the manifest's
 * Application, then the launcher or the named activity), prints the view tree with its texts and
 * saves a PNG under build/app/target/start/ (and of a dialog left open, e.g. after -Dstart.tap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        System.out.println("backend stand-in at " + backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    @Test
    public void start() throws Exception {
        PreferencesUtils.setAgreement(!"false".equals(System.getProperty("start.agreement", "false")));
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            System.out.println("login " + phone + ": " + BackendStandIn.logIn(phone, System.getProperty("start.password", "")));
        }

        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            String value = pair.substring(eq + 1);
            if (eq > 0 && value.matches("-?\\d+L")) {
                // key=123L: a long extra (a room's ROOM_UID, a user id)
                intent.putExtra(pair.substring(0, eq), Long.parseLong(value.substring(0, value.length() - 1)));
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), value);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("starting " + activityClass.getName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        long waitMillis = 1000 * Long.getLong("start.wait", 2);
        BackendStandIn.runUntil(() -> false, waitMillis);
        // Taps, in order, on the views named by -Dstart.tap (id names), as a finger would.
        for (String id : System.getProperty("start.tap", "").split(",")) {
            if (!id.isEmpty()) {
                View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                System.out.println("tapped " + id);
                BackendStandIn.runUntil(() -> false, waitMillis);
            }
        }

        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        print(root, 0, tree);
        System.out.println("---- " + activityClass.getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(tree);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("---- started next: " + next.getComponent().getClassName());
        }
        savePng(root, activityClass.getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTree = new StringBuilder();
            print(dialog.getWindow().getDecorView(), 0, dialogTree);
            System.out.println("---- dialog " + dialog.getClass().getSimpleName());
            System.out.print(dialogTree);
            savePng(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
        }
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            } else if (hint != null && hint.length() > 0) {
                out.append(" hint=\"").append(hint).append('"');
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append(" (").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static void savePng(View root, String name) {
        try {
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, name + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("---- saved " + png.getAbsolutePath());
        } catch (Exception | LinkageError e) {
            System.out.println("---- no PNG: " + e);
        }
    }
}
