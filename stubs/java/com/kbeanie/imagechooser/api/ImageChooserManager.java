// Stand-in for the image chooser library's manager (the real library can't be had here): a small
// working replacement. choose() starts a gallery pick (type 291) or a camera capture into a file it
// remembers (type 294) for a result with the type as request code; submit() copies the returned
// image into <external files dir, or files dir>/<folder>, saves a scaled JPEG thumbnail beside it
// and hands both paths to the listener, on the calling thread. Failures go to onError.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    /** Pick an image from the gallery. */
    private static final int TYPE_PICK = 291;
    /** Take a picture with the camera. */
    private static final int TYPE_CAPTURE = 294;
    private static final int THUMBNAIL_SIZE = 300;

    private final Activity activity;
    private final int type;
    private final String folderName;
    private final boolean createThumbnails;
    private ImageChooserListener listener;
    private String cameraFilePath;

    public ImageChooserManager(Activity activity, int type, String folderName,
                               boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
        this.createThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker for a result (request code = the type). Returns the file the camera is to
     * write (type 294), or null (type 291).
     */
    public String choose() {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener is not set");
        }
        if (type == TYPE_PICK) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, TYPE_PICK);
            return null;
        }
        if (type == TYPE_CAPTURE) {
            File file = new File(folder(), "camera_" + System.currentTimeMillis() + ".jpg");
            cameraFilePath = file.getAbsolutePath();
            Uri output = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Given as ClipData too, so the framework leaves the file Uri as it is (its own
            // conversion to a MediaStore Uri fails under Robolectric). A device that refuses file
            // Uris throws here (FileUriExposedException); the caller catches it.
            intent.setClipData(ClipData.newRawUri("", output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, TYPE_CAPTURE);
            return cameraFilePath;
        }
        throw new IllegalArgumentException("unknown chooser type " + type);
    }

    /** Restores the camera file that choose() returned (after the activity was recreated). */
    public void reinitialize(String path) {
        this.cameraFilePath = path;
    }

    /** Takes the picker's result (call it with RESULT_OK data) and reports to the listener. */
    public void submit(int requestCode, Intent data) {
        if (listener == null) {
            return;
        }
        try {
            if (requestCode != type) {
                throw new IOException("result " + requestCode + " is not for chooser type " + type);
            }
            Uri uri = data == null ? null : data.getData();
            File original;
            File cameraFile = cameraFilePath == null ? null : new File(cameraFilePath);
            if (type == TYPE_CAPTURE && cameraFile != null && cameraFile.length() > 0) {
                original = cameraFile;
            } else if (uri != null) {
                original = copyToFolder(uri);
            } else {
                throw new IOException("no image was returned");
            }
            String thumbnail = createThumbnails ? makeThumbnail(original) : original.getAbsolutePath();
            // The library calls the listener from a worker thread; this stub calls it before
            // submit returns, on the same thread.
            listener.onImageChosen(new ChosenImage(original.getAbsolutePath(), thumbnail));
        } catch (IOException | RuntimeException e) {
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    private File folder() {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, folderName == null ? "images" : folderName);
        dir.mkdirs();
        return dir;
    }

    private File copyToFolder(Uri uri) throws IOException {
        String mimeType = activity.getContentResolver().getType(uri);
        String extension = mimeType == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = "jpg";
        }
        File target = new File(folder(), "image_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    /** Saves a copy scaled to at most THUMBNAIL_SIZE pixels a side as name_thumb.jpg beside it. */
    private String makeThumbnail(File original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE
                && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + original);
        }
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(original.getParentFile(),
                (dot > 0 ? name.substring(0, dot) : name) + "_thumb.jpg");
        writeJpeg(thumb, target);
        return target.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                throw new IOException("cannot write " + target);
            }
        }
    }
}
