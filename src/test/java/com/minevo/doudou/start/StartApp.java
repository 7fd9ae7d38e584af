package com.minevo.doudou.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.backendstub.BackendServer;
import com.minevo.mediastub.MediaStoreStandIn;
import com.minevo.xchat_android_core.PreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (not a test; surefire runs it only when named):
 * <pre>
 * mvn -B -ntp -o test -pl build/app -Dtest=StartApp [-Dstart.activity=com.minevo.doudou.MainActivity]
 *     [-Dstart.extras=key=value,key2=123L] [-Dstart.phone=13800000001 -Dstart.password=pass1234]
 *     [-Dstart.tap=step,step2] [-Dstart.wait=seconds] [-Dstart.agreement=true] [-Dstart.music=folder]
 *     [-Dstart.pictures=folder]
 * </pre>
 * Starts the backend stand-in on a loopback port, boots the app as Android would (the manifest's
 * Application, then the launcher; a named activity is then opened on top), does the steps of
 * -Dstart.tap as a person would (see {@link Phone#step}), prints the top screen's view tree with
 * its texts and saves a PNG of it under build/app/target/start/ (and of a dialog or popup on top).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Set in startBackend before any test runs and handed back to BackendStandIn in stopBackend,
     * so every step of the run talks to this one instance.
     */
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
        // Any value other than the exact string false turns the agreement on. With no property the
        // default false leaves it off, while -Dstart.agreement=yes would turn it on. It is set
        // before launch so the app reads it as it starts.
        PreferencesUtils.setAgreement(!"false".equals(System.getProperty("start.agreement", "false")));
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            System.out.println("login " + phone + ": " + BackendStandIn.logIn(phone, System.getProperty("start.password", "")));
        }
        // start.wait is in seconds with a default of 2, so each settle waits 2000 ms unless the
        // property gives another whole number.
        Phone person = new Phone(1000 * Long.getLong("start.wait", 2));
        // The person's songs in the phone's Music folder, where its media provider finds them, and
        // pictures in its Pictures folder, where its gallery finds them.
        copyToPhone(System.getProperty("start.music"), Environment.DIRECTORY_MUSIC);
        // Copied before launch so the media provider and the gallery pick find the files from the
        // first screen on.
        copyToPhone(System.getProperty("start.pictures"), Environment.DIRECTORY_PICTURES);
        person.launch();
        String name = System.getProperty("start.activity", "");
        String extras = System.getProperty("start.extras", "");
        // Nothing is opened when no activity is named, or when the launcher already put that
        // activity on top and no extras are given. With extras, the activity is started again so
        // its existing instance gets them through CLEAR_TOP and newIntent.
        if (!name.isEmpty() && !(extras.isEmpty() && person.top().getClass().getName().equals(name))) {
            // A screen already in the task comes forward (the ones above it close), as a person goes back to it.
            Intent intent = new Intent(person.top(), Class.forName(name)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // An empty extras string splits into one empty pair. Its indexOf gives -1, so
            // substring(0) takes the whole pair, and the pair is then skipped because eq is not
            // above zero.
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                String value = pair.substring(eq + 1);
                // Only an optional minus sign, digits and a final L make a long. ROOM_UID=42L puts
                // the long 42, while name=abc or count=42 put strings. A pair with no '=' or with
                // '=' first is dropped.
                if (eq > 0 && value.matches("-?\\d+L")) {
                    // key=123L: a long extra (a room's ROOM_UID, a user id)
                    intent.putExtra(pair.substring(0, eq), Long.parseLong(value.substring(0, value.length() - 1)));
                } else if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
            // Under Robolectric this only records the intent. The settle after it lets follow
            // build the activity, or bring an existing one forward.
            person.top().startActivity(intent);
            person.settle();
        }
        // An empty property yields one empty step, which is skipped. On the first failing step the
        // screen is printed and saved before fail, so the output shows where it stopped.
        for (String step : System.getProperty("start.tap", "").split(",")) {
            if (!step.isEmpty()) {
                String problem = person.step(step);
                if (problem != null) {
                    System.out.println("---- step " + step + " could not be done: " + problem);
                    person.show();
                    fail("step " + step + ": " + problem);
                }
                System.out.println("---- did " + step);
                person.settle();
            }
        }
        person.show();
    }

    /** Copies the files of a folder on this machine (none when null) into the phone's public folder of that type. */
    private static void copyToPhone(String folder, String type) throws Exception {
        // Only a null folder is skipped. The files directly in the folder are copied flat under
        // their own names, and a file already on the phone with the same name is overwritten.
        if (folder == null) {
            return;
        }
        File onPhone = Environment.getExternalStoragePublicDirectory(type);
        onPhone.mkdirs();
        for (File file : new File(folder).listFiles()) {
            Files.copy(file.toPath(), new File(onPhone, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The phone a person holds: the app's task (its activities, the top last, built from the
     * intents the app starts and closed when they finish, as Android does), its windows, and a
     * person's steps on the top window.
     */
    public static final class Phone {

        /**
         * Group 1 is greedy, so list#3 gives list and 3, and a#b#2 gives a#b and 2.
         */
        private static final Pattern ITEM = Pattern.compile("(.+)#(\\d+)");

        /** An activity of the task; the one that started it gets its result when it asked for one. */
        private static final class Screen {
            /**
             * Drives this screen's lifecycle, and its get() is the activity itself that top() and
             * follow read.
             */
            final ActivityController<? extends Activity> controller;
            /**
             * Gets this screen's result. It is null only for the launcher screen, which has no
             * requestCode to answer.
             */
            final Activity caller;
            /**
             * The intent the screen was built with. Its result is handed to the caller with it, so
             * Robolectric can match it to the request that started it.
             */
            final Intent intent;
            /**
             * -1 when no result was asked for, as open always passes. follow delivers a result
             * only when it is 0 or more.
             */
            final int requestCode;

            Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
                this.controller = controller;
                this.caller = caller;
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }

        /**
         * Bottom screen first and top screen last. top(), follow and openNow all rely on this
         * order.
         */
        private final List<Screen> task = new ArrayList<>();
        private final long waitMillis;
        /** The window that has the focus. */
        private View focused;

        /** waitMillis: how long the server's answers are waited for after each step. */
        public Phone(long waitMillis) {
            // The media provider is registered here, at construction, so it exists before launch
            // builds the first activity.
            this.waitMillis = waitMillis;
            // The phone's media provider: the songs in its Music folder.
            Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        }

        /** Taps the app's icon: the launcher activity, and what it opens in the time given. */
        public Phone launch() {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher screen has no caller and asks for no result. Because the task is still
            // empty, onFrameClock lets it run with frames running.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
            settle();
            return this;
        }

        /** Opens the activity of the intent on top, as the app's own startActivity would. */
        public Phone open(Intent intent) {
            // The current top becomes the caller, but -1 means no result will be delivered back to
            // it.
            open(intent, top(), -1);
            settle();
            return this;
        }

        public Activity top() {
            // Null while the task is empty, for example before launch. The callers that go on to
            // topWindow need a screen to be open.
            return task.isEmpty() ? null : task.get(task.size() - 1).controller.get();
        }

        /** Runs the app (looper, server answers, screens it opens or closes) for the step wait; prints a toast shown. */
        public void settle() {
            // The check always answers false, so it never ends the wait early and serves only to
            // run follow and focus each time it is checked.
            BackendStandIn.runUntil(() -> {
                follow();
                focus();
                return false;
            }, waitMillis);
            // Only the latest toast is read, so an earlier toast in the same wait is not printed.
            // Resetting it keeps the same toast from being printed again at the next settle.
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println("---- toast: " + toast);
                ShadowToast.reset();
            }
        }

        /** Does the steps (comma-separated) one by one and settles after each; fails on the first that can't be done. */
        public Phone steps(String steps) {
            // Each step settles before the next, and the first problem throws AssertionError, so
            // the steps after it are not done.
            for (String step : steps.split(",")) {
                String problem = step(step);
                if (problem != null) {
                    throw new AssertionError("step " + step + ": " + problem);
                }
                settle();
            }
            return this;
        }

        /**
         * One step on the top window (the dialog or popup showing, else the top activity):
         * {@code id} taps the view, {@code id=text} types the text into that field or the one inside
         * that row ({@code id=@sms}: the last SMS code the backend sent), {@code id#N} taps item N of
         * that list, {@code back} presses back, {@code allow} / {@code deny} answers the permission
         * the screen asked for; {@code @PHONE:action=arg} is what another person does on their phone
         * ({@link Others#act}). Returns null when done, else why it could not be done.
         */
        public String step(String step) {
            if (step.startsWith("@")) {
                try {
                    // Any exception becomes the returned problem text, so steps for another phone
                    // never throw out of step.
                    return Others.act(step);
                } catch (Exception e) {
                    return e.toString();
                }
            }
            // focus() is true only when the focus just moved. The 100 ms run lets the app handle
            // that change before the touch arrives.
            if (focus()) {
                // A window shown since the app last ran has the focus before the finger comes.
                BackendStandIn.runUntil(() -> false, 100);
            }
            View window = topWindow();
            if ("back".equals(step)) {
                long now = SystemClock.uptimeMillis();
                // Down and up carry the same time and go to the top window's root view, so a
                // dialog or popup showing gets back before the activity.
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                return null;
            }
            if ("allow".equals(step) || "deny".equals(step)) {
                // The system's permission dialog: the answer to what the top screen asked for last.
                ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                if (asked == null) {
                    return "no permission was asked for";
                }
                // A new int array is all zeros, which is PERMISSION_GRANTED. So allow grants the
                // permissions to the app and reports them granted, while deny fills every entry
                // with PERMISSION_DENIED.
                int[] results = new int[asked.requestedPermissions.length];
                if ("allow".equals(step)) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                return null;
            }
            int eq = step.indexOf('=');
            Matcher item = ITEM.matcher(step);
            // '=' is checked first, so name=bob gives id name, list#2 gives list, and ok stays ok.
            // In a#1=x the id is a#1, and the step is typed text.
            String id = eq > 0 ? step.substring(0, eq) : item.matches() ? item.group(1) : step;
            // The id name is looked up in the app's package. 0 means no such id, and findViewById
            // is then not called.
            int resId = window.getResources().getIdentifier(id, "id", window.getContext().getPackageName());
            // The search covers only the top window, so a view on the activity under a dialog
            // counts as missing.
            View view = resId == 0 ? null : window.findViewById(resId);
            if (view == null) {
                return "no view #" + id + " on the top window (" + windowName(window) + ")";
            }
            if (eq > 0) {
                // A form row: a finger on it focuses the text field inside it.
                EditText field = field(view);
                if (field == null) {
                    return "#" + id + " is no text field";
                }
                String text = step.substring(eq + 1);
                if ("@sms".equals(text)) {
                    text = BackendStandIn.lastSmsCode();
                    if (text == null) {
                        return "no SMS code was sent";
                    }
                }
                // The field is tapped first, as a finger would focus it. Text is set only when the
                // tap got through, and the cursor is put at the end.
                String problem = tap(field, id);
                if (problem == null) {
                    field.setText(text);
                    field.setSelection(field.length());
                }
                return problem;
            }
            if (item.matches()) {
                int n = Integer.parseInt(item.group(2));
                // N is an adapter position counted from 0. The list is scrolled to it and then run
                // for 100 ms so that it lays the item out before its holder is looked up.
                if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                        && n < ((RecyclerView) view).getAdapter().getItemCount()) {
                    ((RecyclerView) view).scrollToPosition(n);
                    BackendStandIn.runUntil(() -> false, 100);
                    RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(n);
                    return holder == null ? "item " + n + " of #" + id + " is not laid out" : tap(holder.itemView, step);
                }
                if (view instanceof AdapterView && n < ((AdapterView<?>) view).getCount()) {
                    ((AdapterView<?>) view).setSelection(n);
                    BackendStandIn.runUntil(() -> false, 100);
                    // Children cover only the visible rows, so the index is shifted. With the
                    // first visible position at 5, item 7 is child 2.
                    View child = ((AdapterView<?>) view).getChildAt(n - ((AdapterView<?>) view).getFirstVisiblePosition());
                    return child == null ? "item " + n + " of #" + id + " is not laid out" : tap(child, step);
                }
                // Reached for a view that is neither kind of list, or when N is not below the item
                // count.
                return "#" + id + " is no list with an item " + n;
            }
            return tap(view, id);
        }

        /** Prints the top activity's view tree (and the dialog or popup on it) and saves their PNGs. */
        public void show() {
            Activity top = top();
            if (top == null) {
                System.out.println("---- the app has no screen open");
                return;
            }
            System.out.println("---- " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : ""));
            StringBuilder tree = new StringBuilder();
            print(top.getWindow().getDecorView(), 0, tree);
            System.out.print(tree);
            // The PNG is named after the activity's simple name, so a later show of the same
            // screen overwrites it.
            savePng(top.getWindow().getDecorView(), top.getClass().getSimpleName());
            View window = topWindow();
            // A second tree and PNG are made only when a dialog or popup of the top activity is in
            // front of its own window.
            if (window != top.getWindow().getDecorView()) {
                StringBuilder windowTree = new StringBuilder();
                print(window, 0, windowTree);
                System.out.println("---- on top: " + windowName(window));
                System.out.print(windowTree);
                savePng(window, windowName(window));
            }
        }

        /** The window a touch or key goes to: the last one shown that belongs to the top activity. */
        public View topWindow() {
            return topWindow(false);
        }

        /** The top window, or the top one that can take the focus (a popup that is not focusable can't). */
        private View topWindow(boolean focusable) {
            Activity top = top();
            // Note that top() must not be null here. show checks this, and focus checks it before
            // calling.
            View decor = top.getWindow().getDecorView();
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // Scanned from the end of the window list. The activity's own window is accepted at
            // once, while any other must be shown, belong to the top activity and, when asked, be
            // focusable.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = windows.get(i);
                if (window == decor || window.isShown() && activityOf(window.getContext()) == top && !(focusable
                        && (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0)) {
                    return window;
                }
            }
            // When no window is picked, the activity's own window is the answer.
            return decor;
        }

        private static Activity activityOf(Context context) {
            // Wrapper contexts are unwrapped until an Activity appears, as a dialog's themed
            // context wraps its activity. The application context gives null.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        private static String windowName(View window) {
            // Only the latest dialog is named by its class. Any other window that is not an
            // activity's own is called popup.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() == window) {
                return dialog.getClass().getSimpleName();
            }
            Activity activity = activityOf(window.getContext());
            return activity != null && activity.getWindow().getDecorView() == window
                    ? activity.getClass().getSimpleName() : "popup";
        }

        /**
         * A finger on the middle of the view as it shows on its window (scrolled to it first, as a
         * person scrolls): a view not shown, without size or under another view gets no touch.
         */
        private String tap(View view, String name) {
            // These checks come first because a view that is hidden or has no size has no middle
            // to touch.
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
                return "#" + name + " is not shown or has no size";
            }
            // Passing true as the last argument asks the scrolling parents to bring the whole view
            // into sight at once, before its visible part is measured.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect shown = new Rect();
            // False when every part of the view is clipped away even after scrolling.
            if (!view.getGlobalVisibleRect(shown)) {
                return "#" + name + " is outside the window";
            }
            View root = view.getRootView();
            View hit = hit(root, shown.centerX(), shown.centerY());
            // A hit that is neither inside the view nor one of its parents covers it, as a
            // clickable overlay over a button does. When nothing clickable is hit, the touch is
            // still sent.
            if (hit != null && !within(hit, view) && !within(view, hit)) {
                return "#" + name + " lies under " + hit.getClass().getSimpleName() + describe(hit);
            }
            long now = SystemClock.uptimeMillis();
            // Both events use window coordinates at the middle of the visible part and reach the
            // root, which hands them down as Android does.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
            return null;
        }

        /** The view that takes a touch at x, y of the window, as the views hand it down (topmost child first). */
        private static View hit(View view, int x, int y) {
            Rect shown = new Rect();
            // The visible rect is in window coordinates, so x and y can be tested the same way at
            // every depth.
            if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
                return null;
            }
            if (view instanceof ViewGroup) {
                // Later children draw over earlier ones, so they are tried first.
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
            // A view that is not clickable or long-clickable passes the touch back, so its parent
            // is considered next.
            return view.isClickable() || view.isLongClickable() ? view : null;
        }

        /** The view itself when it is a text field, else the first text field inside it. */
        private static EditText field(View view) {
            // The search is depth-first, so the first field in child order is taken, even one
            // nested deep inside an earlier child.
            if (view instanceof EditText) {
                return (EditText) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
            return null;
        }

        private static boolean within(View view, View group) {
            // The walk starts at the view itself, so a view counts as within itself. It ends where
            // the parent is no longer a View, at the window's root.
            for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                if (v == group) {
                    return true;
                }
            }
            return false;
        }

        private static String describe(View view) {
            // Resource ids carry a package byte in their top 8 bits, and generated ids have it
            // zero.
            if (view.getId() >>> 24 == 0) {
                return "";  // an id the code made, not a resource
            }
            try {
                return " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /**
         * Screens are built and closed with frames on the clock only: the looper idling that each of
         * their lifecycle steps does would never end while an endless animation (a room's king seat)
         * has a frame due. The first screen starts the frames as it is.
         */
        private void onFrameClock(Runnable steps) {
            // With the task empty the steps run on the live frame clock, so the first screen can
            // draw.
            if (task.isEmpty()) {
                steps.run();
                return;
            }
            // The previous paused state is restored in finally, so a nested call such as follow
            // inside openNow returns to paused rather than running.
            boolean paused = ShadowChoreographer.isPaused();
            ShadowChoreographer.setPaused(true);
            try {
                steps.run();
            } finally {
                ShadowChoreographer.setPaused(paused);
            }
        }

        private void open(Intent intent, Activity caller, int requestCode) {
            onFrameClock(() -> openNow(intent, caller, requestCode));
        }

        /**
         * The top window that can take the focus (the dialog or focusable popup showing, else the top
         * activity) gets it and the one that had it loses it, as Android hands it to the window in front;
         * the app handles it on its looper. Returns whether the focus moved.
         */
        private boolean focus() {
            View window = top() == null ? null : topWindow(true);
            // Nothing changes when the same window still has the focus, when there is no window,
            // or when it is not attached to a ViewRootImpl.
            if (window == focused || window == null || window.getViewRootImpl() == null) {
                return false;
            }
            // The old window loses the focus before the new one gains it, the order Android uses.
            if (focused != null && focused.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(focused.getViewRootImpl())).callWindowFocusChanged(false);
            }
            ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
            focused = window;
            return true;
        }

        /** Builds what the app started, closes what finished, and brings back the screen below. */
        private void follow() {
            Activity top = top();
            ShadowActivity.IntentForResult next;
            // Each new screen may start another at once, so top is read again after every open
            // until nothing started is left.
            while (top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                open(next.intent, top, next.requestCode);
                top = top();
            }
            // Going from the end down means removing at i never shifts the screens still to be
            // checked.
            for (int i = task.size() - 1; i >= 0; i--) {
                Screen screen = task.get(i);
                if (screen.controller.get().isFinishing()) {
                    // Computed before the removal, because afterwards the last index is a
                    // different screen.
                    boolean wasTop = i == task.size() - 1;
                    task.remove(i);
                    onFrameClock(() -> {
                        if (wasTop) {
                            screen.controller.pause();
                        }
                        // The result is delivered before the screen below is resumed, so that
                        // screen's onActivityResult runs before its onResume, as on Android.
                        if (screen.requestCode >= 0) {
                            ShadowActivity result = shadowOf(screen.controller.get());
                            shadowOf(screen.caller).receiveResult(screen.intent, result.getResultCode(), result.getResultIntent());
                        }
                        if (wasTop && !task.isEmpty()) {
                            // Only a finished top screen brings the one below back. A finished
                            // screen lower down just goes away.
                            task.get(task.size() - 1).controller.restart().resume().topActivityResumed(true);
                        }
                        // The finished screen is stopped and destroyed last, after the new top is
                        // resumed.
                        screen.controller.stop().destroy();
                    });
                    System.out.println("---- closed " + screen.controller.get().getClass().getSimpleName());
                }
            }
        }

        private void openNow(Intent intent, Activity caller, int requestCode) {
            // An intent without a component goes to the system. Here only a gallery pick is
            // answered, and anything else is just printed.
            if (intent.getComponent() == null) {
                if (!pickPictures(intent, caller)) {
                    System.out.println("---- asked the system for " + intent);
                }
                return;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("---- no activity " + intent.getComponent().getClassName());
                return;
            }
            // CLEAR_TOP, or a singleTask screen: an instance in the task closes the screens above it and takes the intent.
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            try {
                clearTop |= RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            } catch (PackageManager.NameNotFoundException e) {
                // not declared: opened as a standard screen
            }
            for (int i = 0; i < task.size() && clearTop; i++) {
                // The lowest instance of the class is found first. The screens above it finish,
                // follow tears them down, and then it gets the intent. In this path caller and
                // requestCode are not used.
                if (task.get(i).controller.get().getClass() == type) {
                    for (int j = i + 1; j < task.size(); j++) {
                        task.get(j).controller.get().finish();
                    }
                    follow();
                    task.get(i).controller.newIntent(intent);
                    return;
                }
            }
            Screen below = task.isEmpty() ? null : task.get(task.size() - 1);
            if (below != null) {
                // The order is pause the old top, set up the new one, then stop the old one, as
                // Android does when a screen opens over another.
                below.controller.pause();
            }
            // setup builds the new activity through creation and resume, so it is the running top
            // before the old one stops.
            task.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, intent, requestCode));
            if (below != null) {
                below.controller.stop();
            }
            System.out.println("---- opened " + type.getSimpleName());
        }

        /**
         * The phone's gallery: a pick of pictures (ACTION_PICK or ACTION_GET_CONTENT of images) is
         * answered with those in its Pictures folder, in name order: the first, or all when the app
         * allows several. Returns false when it is no such pick or the folder has none.
         */
        private static boolean pickPictures(Intent intent, Activity caller) {
            File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (!(Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                    || intent.getType() == null || !intent.getType().startsWith("image/") || pictures == null || pictures.length == 0) {
                return false;
            }
            // File order is by path, so a.png comes before b.png.
            Arrays.sort(pictures);
            Intent answer = new Intent().setData(Uri.fromFile(pictures[0]));
            answer.setClipData(ClipData.newRawUri("", Uri.fromFile(pictures[0])));
            List<String> names = new ArrayList<>(List.of(pictures[0].getName()));
            // Without EXTRA_ALLOW_MULTIPLE the loop does not run, and only the first picture is in
            // both data and clip. With it, every picture is added to the clip while data stays the
            // first.
            for (int i = 1; i < pictures.length && intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false); i++) {
                answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
                names.add(pictures[i].getName());
            }
            System.out.println("---- the gallery picked " + String.join(", ", names));
            // The answer goes straight to the caller with RESULT_OK, matched to its request by the
            // same intent.
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, answer);
            return true;
        }

        private static void print(View view, int depth, StringBuilder out) {
            // Views that are INVISIBLE or GONE are skipped with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Each depth adds two spaces, so a child of the root starts with two.
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                out.append(describe(view));
            }
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                out.append(" (no size)");
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                // Text is shown when there is any, and the hint only when the text is empty.
                if (text != null && text.length() > 0) {
                    out.append(" \"").append(text).append('"');
                } else if (hint != null && hint.length() > 0) {
                    out.append(" hint=\"").append(hint).append('"');
                }
            }
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                // The adapter's count includes items not laid out.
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
                // A view that was never laid out is drawn on a bitmap of this fallback size.
                int width = root.getWidth() > 0 ? root.getWidth() : 480;
                int height = root.getHeight() > 0 ? root.getHeight() : 800;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory, which for the Maven run is the
                // module directory.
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
}
