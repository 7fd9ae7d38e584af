// Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto.app): the gallery pick and camera
// capture flow over startActivityForResult. The picked file is copied into the app's cache, then
// scaled and JPEG-compressed on a worker thread when compression is on; the listener hears the
// outcome on the main thread. Nothing is returned unless the picker or camera returns a photo.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_FROM_GALLERY = 0x7a01;
    private static final int RC_PICK_FROM_CAPTURE = 0x7a02;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    /**
     * This value is held only in memory. The library saves its state through onSaveInstanceState,
     * so an activity recreated during capture here has no URI and reports 没有获取到图片.
     */
    private Uri captureUri;

    TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored, so no progress dialog is shown. The library shows one
        // while it compresses when this flag is true.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_PICK_FROM_GALLERY, "没有可用的相册");
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI goes to the camera as given. The library first converts a file URI to a
        // FileProvider URI on newer Android. Here a file URI that the platform refuses to expose
        // makes start report a failure.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, RC_PICK_FROM_CAPTURE, "没有可用的相机");
    }

    private void start(Intent intent, int requestCode, String failMessage) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            listener.takeFail(TResult.of(null), failMessage);
        } catch (RuntimeException e) {
            // For example a file:// output URI that the platform refuses to expose.
            listener.takeFail(TResult.of(null), failMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final Uri uri = requestCode == RC_PICK_FROM_GALLERY ? (data == null ? null : data.getData()) : captureUri;
        if (uri == null) {
            listener.takeFail(TResult.of(null), "没有获取到图片");
            return;
        }
        final CompressConfig config = compressConfig;
        new Thread(() -> {
            TImage image = null;
            String error = null;
            try {
                image = new TImage(localPath(uri));
                image.setCompressPath(config == null ? image.getOriginalPath() : compress(image.getOriginalPath(), config));
            } catch (IOException e) {
                error = "图片处理失败";
            }
            final TImage result = image;
            final String message = error;
            activity.runOnUiThread(() -> {
                if (message == null) {
                    listener.takeSuccess(TResult.of(result));
                } else {
                    listener.takeFail(TResult.of(result), message);
                }
            });
        }, "takephoto").start();
    }

    /** A file URI's own path, otherwise a copy of the content in the app's cache. */
    private String localPath(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new IOException("no such file " + file);
            }
            return file.getAbsolutePath();
        }
        File out = newCacheFile("original_");
        try (InputStream input = activity.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(out)) {
            if (input == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        }
        return out.getAbsolutePath();
    }

    private String compress(String path, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (longest / (sampleSize * 2) >= config.getMaxPixel()) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int sampledLongest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (sampledLongest > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) sampledLongest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File out = newCacheFile("compress_");
        try (OutputStream output = new FileOutputStream(out)) {
            bytes.writeTo(output);
        }
        return out.getAbsolutePath();
    }

    private File newCacheFile(String prefix) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
