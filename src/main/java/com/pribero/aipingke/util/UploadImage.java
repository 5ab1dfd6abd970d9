/*
 * Launches three system activities for picking a picture to upload and leaves result handling to
 * the activity it was built with. The usual path is album or camera first, then the picked or shot
 * picture's uri passed to startPhotoZoom. The request codes are the only link between a launch and
 * the result the activity receives, so they must stay in step with its onActivityResult.
 */
package com.pribero.aipingke.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.UUID;

/**
 * Starts the picture steps of an upload for the screen: album pick (request code 0), camera shot
 * (1) and crop (2). The screen's onActivityResult gets the results under those codes: the album
 * gives the picture's uri as data, the camera writes the file it was given, and the crop returns
 * the cropped bitmap in the extras as "data".
 */
public class UploadImage {

    private static final int REQUEST_ALBUM = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    private Activity activity;

    public UploadImage(Activity activity) {
        this.activity = activity;
    }

    public void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Opens the camera to write its picture to a new file in the image folder and gives that
     * file; the argument is the screen's previous file, which is replaced.
     */
    public File getImageFromCamera(File photoFile) {
        BaseFileUtils.createImageCacheFolder(activity);
        // A fresh random name for every shot, so a new photo never overwrites an earlier one. The
        // caller has to keep the returned file, because with EXTRA_OUTPUT set the camera's result
        // carries no picture data.
        File file = new File(BaseFileUtils.getImageCachePath(activity), UUID.randomUUID() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file;
    }

    /**
     * Opens the system crop for the picture: a square of 300 x 300 returned as data.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A small output size, because the bitmap travels back inside the result intent, which has
        // a size limit.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
