/*
 * Runs one photo capture through the device camera app and reports it as a local broadcast whose
 * action comes from the starting intent. onCreate builds a hint and a shutter whose touches go to
 * a TakePhotoTouchListener. That listener can read and drive the private state through the static
 * accessors. takePhoto starts the camera, and onActivityResult turns its answer into a source
 * path. It hands that path to an ImagePathSyncTask, whose completion sends the copied path from
 * imagePathMap and finishes. sendResult fires at most once, so the later call from onDestroy adds
 * nothing after a result has gone out.
 */
package com.alibaba.security.realidentity.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.security.cloud.build.ImagePathSyncTask;
import com.alibaba.security.cloud.build.LocalBroadcastHelper;
import com.alibaba.security.cloud.build.TakePhotoTouchListener;
import com.alibaba.security.realidentity.image.ImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes one photo (of an ID document) with the camera app and sends it back, copied into the app's
 * files dir, as a local broadcast with the action it was started with. Leaving without a photo
 * sends the broadcast without one; the screen made again (the phone turned) sends nothing.
 */
public class RealIdentityTakePhotoActivity extends Activity {

    public static final String TAG = "RealIdentityTakePhotoActivity";
    public static final String ACTION_RESULT = "com.alibaba.security.realidentity.TAKE_PHOTO";
    /**
     * Read from the starting intent; its value becomes the broadcast's action, and without it no
     * broadcast is sent.
     */
    public static final String KEY_ACTION = "action";
    /**
     * Int extra of the starting intent copied onto the ImageData type, defaulting to 0 when
     * absent.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_IMAGE = "imageData";

    /** Ready to take the photo. */
    public static final int STEP_READY = 3;
    /** The photo is being processed. */
    public static final int STEP_PROCESSING = 4;
    /** Message to the UI handler: the shutter was pressed when no photo can be taken. */
    public static final int MSG_NOT_READY = 6;

    /**
     * Checked in onActivityResult so answers to any other request are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;

    /**
     * Bound to the main looper, so the toast shows on the UI thread from whichever thread posts;
     * every other message is ignored.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOT_READY) {
                Toast.makeText(RealIdentityTakePhotoActivity.this, "正在处理照片，请稍候", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * STEP_READY from onCreate, STEP_PROCESSING once the camera returns a usable source.
     */
    private int currentStep;
    /**
     * True from the moment the camera is launched until it comes back without a photo.
     */
    private boolean stepDone;
    /**
     * Makes sendResult one-shot across the camera-failure path, the task's completion and
     * onDestroy.
     */
    private boolean resultSent;
    private final Map<String, String> imagePathMap = new HashMap<>();

    public static int getCurrentStep(RealIdentityTakePhotoActivity activity) {
        return activity.currentStep;
    }

    public static boolean isStepDone(RealIdentityTakePhotoActivity activity) {
        return activity.stepDone;
    }

    public static void advanceStep(RealIdentityTakePhotoActivity activity) {
        activity.takePhoto();
    }

    /** Copied image path by source path. */
    public static Map<String, String> getImagePathMap(RealIdentityTakePhotoActivity activity) {
        return activity.imagePathMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("请将证件放在光线充足处，点击拍照");
        hint.setGravity(Gravity.CENTER);
        root.addView(hint);
        TextView shutter = new TextView(this);
        shutter.setText("拍照");
        shutter.setGravity(Gravity.CENTER);
        shutter.setPadding(48, 32, 48, 32);
        shutter.setOnTouchListener(new TakePhotoTouchListener(this));
        root.addView(shutter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        currentStep = STEP_READY;
    }

    private void takePhoto() {
        // Set before launching so the step counts as done while the camera app is in front.
        stepDone = true;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The null result goes out here; the onDestroy call that follows finish is then a
            // no-op because resultSent is set.
            sendResult(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancelled capture or a result without usable data both yield a null source.
        final String source = resultCode == RESULT_OK ? sourceOf(data) : null;
        if (source == null) {
            // Cleared so the shutter can start the camera again; the activity stays open and sends
            // nothing.
            stepDone = false;
            return;
        }
        currentStep = STEP_PROCESSING;
        new ImagePathSyncTask(this) {
            @Override
            protected void onPostExecute(Void unused) {
                // A source with no entry in the map yields a null path, so the broadcast then
                // carries no image.
                sendResult(imagePathMap.get(source));
                finish();
            }
        }.execute(source);
    }

    /** The photo's URI, or its thumbnail saved to a cache file; null when there is none. */
    private String sourceOf(Intent data) {
        if (data == null) {
            return null;
        }
        // A returned content URI wins; the thumbnail extra is only used when the intent has no
        // data URI.
        if (data.getData() != null) {
            return data.getData().toString();
        }
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(thumbnail instanceof Bitmap)) {
            return null;
        }
        // Named by the current time in milliseconds, so two saves in the same millisecond would
        // share one file.
        File file = new File(getCacheDir(), "rp_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendResult(String path) {
        // The flag is set before the action check, so a start without an action still uses up the
        // one send.
        if (resultSent) {
            return;
        }
        resultSent = true;
        String action = getIntent().getStringExtra(KEY_ACTION);
        if (action == null) {
            return;
        }
        Intent result = new Intent(action);
        if (path != null) {
            ImageData imageData = new ImageData();
            imageData.setPath(path);
            imageData.setType(getIntent().getIntExtra(KEY_TYPE, 0));
            result.putExtra(KEY_IMAGE, imageData);
        }
        LocalBroadcastHelper.getInstance(this).sendBroadcast(result);
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is only being recreated, as on a rotation, so
        // that case sends nothing.
        if (isFinishing()) {
            sendResult(null);
        }
        super.onDestroy();
    }
}
