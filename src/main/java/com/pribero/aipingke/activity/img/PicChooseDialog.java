/*
 * Shows a bottom panel that loads the device's JPEG and PNG images into a horizontal strip and
 * lets the user tick up to a maximum, open a gallery picker or take a photo. It then compresses
 * and uploads the chosen images one at a time to uploadUrl, and hands the returned file URLs to
 * UploadImagListener. Ticked paths live in resultList. Whichever route supplies the files, they
 * all go through deallImg then uploadPager, and each successful upload moves the shared index i to
 * the next path. chooseSetting should run before the view is created, because initViews reads
 * isTakePic and mDesireImageCount when it sets the button label. The loading spinner is a static
 * field on BaseActivity, so it is shared with the activities.
 */
package com.pribero.aipingke.activity.img;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.ActBigPicChoose;
import com.pribero.aipingke.adapter.circle.PicChooseAdapter;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.myinterface.OnCompressListener;
import com.pribero.aipingke.myinterface.RecycleViewItemClickListener;
import com.pribero.aipingke.myinterface.UploadImagListener;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.ImageCompressAsyncTask;
import com.pribero.aipingke.util.dalog.LoadingDialog;
import com.pribero.aipingke.widget.RecycleViewDivider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multiimageselector.bean.Folder;
import me.nereo.multiimageselector.bean.Image;
import me.nereo.multiimageselector.utils.FileUtils;

/**
 * Bottom image-picker dialog. It is built through a constructor that takes arguments rather than a
 * no-argument one, and holds the activity and context directly.
 */
@SuppressLint("ValidFragment")
public class PicChooseDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Same value as Activity.RESULT_OK; it is compared against resultCode in onActivityResult.
     */
    public static final int RESULT_OK = -1;
    /**
     * Request code for the gallery picker. The camera uses the literal 100 instead.
     */
    private static final int REQUEST_IMAGE = 200;
    /**
     * Folders are grouped only during the first load that returns rows; later reloads just rebuild
     * allImages.
     */
    private boolean hasFolderGened = false;
    private List<Folder> mResultFolder = new ArrayList<>();
    private RecyclerView mRVImg;
    private PicChooseAdapter picChooseAdapter;
    private TextView mTvCancel, mTvGallery, mTvTakePic;
    private View mTpBg;
    /**
     * Paths to upload, in order: either the ticked strip items or the list returned by the
     * gallery. Index 0 is always started by the caller of deallImg.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    ArrayList<Image> allImages = new ArrayList<>();  //全部的我自定义的图片数据
    private Context mContext;
    private Activity mActivity;
    /**
     * Selection cap, default 9. It also appears in the "上传(n/max)" label.
     */
    private int mDesireImageCount = 9;
    private boolean isTakePic = true;
    protected View mView;
    private File mTmpFile;
    /**
     * Holds the last instance created by newInterest.
     */
    private static PicChooseDialog picChooseDialog;
    private String onChooseEvent, onCancelEvent;
    private UploadImagListener uploadImagListener;
    private ArrayList<String> mTempPath = new ArrayList<>();
    /**
     * Server file URLs gathered across one upload chain and passed to onChoose.
     */
    private ArrayList<String> mUploadList = new ArrayList<>();
    /**
     * Index of the next path in resultList to compress. It starts at 1 because index 0 is started
     * before the chain begins.
     */
    private int i = 1;
    private String uploadUrl = "";
    private RequestQueue mSingleQueue;
    private int min = 0;

    /**
     * mContext is replaced with getActivity() in initViews. mActivity is the one passed to the
     * upload request.
     */
    public PicChooseDialog(Activity activity, Context context) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * Creates a new dialog and also records it in the static picChooseDialog.
     */
    public static PicChooseDialog newInterest(Activity activity, Context context) {

        picChooseDialog = new PicChooseDialog(activity, context);
        return picChooseDialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The full-screen theme without a title bar is applied before the dialog is built. The
        // window is later made transparent in onCreateView and sized and anchored in initWin.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * max caps how many strip items can be ticked and is sent to the gallery picker. The two event
     * strings are passed back to the listener's onCancel and onChoose.
     */
    public void chooseSetting(String uploadUrl, int max, int min, boolean isTakePic, String onChooseEvent, String onCancelEvent) {
        this.uploadUrl = uploadUrl;
        this.isTakePic = isTakePic;
        mDesireImageCount = max;
        this.min = min;
        this.isTakePic = isTakePic;
        this.onChooseEvent = onChooseEvent;
        this.onCancelEvent = onCancelEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_pic_choose, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A new Volley queue is made for each view creation, with MultiPartStack so that file
        // uploads go as multipart requests.
        mSingleQueue = Volley.newRequestQueue(mContext, new MultiPartStack());
        initViews();
        initEvents();
        // Loader id 0 on the host activity. Its callbacks fill the strip asynchronously once the
        // media query returns.
        getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
        initWin();
        return mView;
    }

    public void setUploadImagListener(UploadImagListener uploadImagListener) {
        this.uploadImagListener = uploadImagListener;
    }


    protected void initViews() {
        // Clears observers registered under "uploadPicture", then adds this instance with
        // uploadImages named as the receiving method.
        TysApplication.instance.getNotificationCenter().removeObserver("uploadPicture");
        TysApplication.instance.getNotificationCenter().addObserver(this, "uploadPicture", "uploadImages");
        mRVImg = (RecyclerView) findViewById(R.id.rv_img);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvGallery = (TextView) findViewById(R.id.tv_gallery);
        mTvTakePic = (TextView) findViewById(R.id.tv_take_pic);
        mTpBg = findViewById(R.id.v_bg);
        mContext = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(LinearLayoutManager.HORIZONTAL);
        recycleViewDivider.setSize(AppUtil.dip2px(mContext, 10));
        recycleViewDivider.setColor(Color.WHITE);
        mRVImg.addItemDecoration(recycleViewDivider);
        mRVImg.setLayoutManager(linearLayoutManager);
        // Starts with no items; onLoadFinished supplies them.
        picChooseAdapter = new PicChooseAdapter(null, mContext);
        mRVImg.setAdapter(picChooseAdapter);
        // In camera mode the button reads "拍照". Otherwise it shows the upload counter, for example
        // "上传(0/9)" with the default cap.
        if (isTakePic) {
            mTvTakePic.setTextColor(mContext.getResources().getColor(R.color.news_title));
            mTvTakePic.setText("拍照");
        } else {
            mTvTakePic.setTextColor(mContext.getResources().getColor(R.color.green));
            mTvTakePic.setText("上传" + "(" + "0/" + mDesireImageCount + ")");
        }
    }

    protected void initEvents() {
        mTvCancel.setOnClickListener(this);
        mTvGallery.setOnClickListener(this);
        mTvTakePic.setOnClickListener(this);
        mTpBg.setOnClickListener(this);
        // Tapping the image opens the full-size preview. It passes the position, the cap, the
        // ticked paths as JSON (an empty string when none are ticked) and all images as JSON.
        // Tapping the checkmark toggles the selection.
        picChooseAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View viewHolder, int postion, Object mode) {
                switch (viewHolder.getId()) {
                    case R.id.image:
                        String resultStr = "";
                        if (!AppUtil.isEmpty(resultList)) {
                            resultStr = com.alibaba.fastjson.JSONObject.toJSONString(resultList);
                        }
                        ActBigPicChoose.startAction(mContext, postion, mDesireImageCount, resultStr, com.alibaba.fastjson.JSONObject.toJSONString(allImages));
                        break;
                    case R.id.checkmark:
                        Image image = (Image) mode;
                        selectImageFromGrid(image);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // The indices are used below: 0 path, 1 name, 2 date added, 3 MIME type, 4 size.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = new CursorLoader(
                    mContext,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? ",
                    new String[]{"image/jpeg", "image/png"},
                    IMAGE_PROJECTION[2] + " DESC");
            return cursorLoader;
        }

        // Returns false for a null or empty path without touching the file system.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the strip and allImages unchanged.
            if (data != null && data.getCount() > 0) {
                // The list is rebuilt on every load. Rows whose file no longer exists on disk are
                // left out of it.
                allImages = new ArrayList<>();
                data.moveToFirst();
                do {
                    // 获取图片的路径
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    // 获取图片名称
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    // 获取图片时间
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));

                    Image image = null;
                    if (fileExist(path)) {
                        image = new Image(path, name, dateTime);
                        allImages.add(image);
                    }

                    // Groups images by parent directory. For example, /sdcard/DCIM/a.jpg followed
                    // by /sdcard/DCIM/b.jpg gives one folder named DCIM holding both, with a.jpg,
                    // the newer of the two, as its cover.
                    if (!hasFolderGened) {
                        // get all folder data
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            Folder f = getFolderByPath(fp);
                            if (f == null) {
                                Folder folder = new Folder();
                                folder.name = folderFile.getName();
                                folder.path = fp;
                                folder.cover = image;
                                List<Image> imageList = new ArrayList<>();
                                imageList.add(image);
                                folder.images = imageList;
                                mResultFolder.add(folder);
                            } else {
                                f.images.add(image);
                            }
                        }
                    }

                } while (data.moveToNext());
                // The strip is made visible only after at least one row was read.
                mRVImg.setVisibility(View.VISIBLE);
                picChooseAdapter.setItems(allImages);
                if (!hasFolderGened) {
                    hasFolderGened = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Toggles one path in resultList and updates the button label. For example, with a cap of 9
     * and 3 ticked, ticking another gives "上传(4/9)". Unticking down to zero restores "拍照" in
     * camera mode, or "上传(0/9)" otherwise.
     */
    private void selectImageFromGrid(Image image) {
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
            if (resultList.size() != 0) {
                mTvTakePic.setTextColor(getResources().getColor(R.color.green));
                mTvTakePic.setText("上传" + "(" + resultList.size() + "/" + mDesireImageCount + ")");
            } else if (isTakePic) {
                mTvTakePic.setTextColor(getResources().getColor(R.color.news_title));
                mTvTakePic.setText("拍照");
            } else {
                mTvTakePic.setTextColor(getResources().getColor(R.color.green));
                mTvTakePic.setText("上传" + "(" + "0/" + mDesireImageCount + ")");
            }
        } else {
            // At the cap the method returns before adapter.select, so the checkmark does not
            // change.
            if (mDesireImageCount == resultList.size()) {
                showShortToast(mContext, R.string.msg_amount_limit);
                return;
            }
            resultList.add(image.path);
            mTvTakePic.setTextColor(getResources().getColor(R.color.green));
            mTvTakePic.setText("上传" + "(" + resultList.size() + "/" + mDesireImageCount + ")");
        }
        picChooseAdapter.select(image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is hidden once a camera, gallery or upload action has started from
        // onClick. When the fragment resumes in that state, for example back from the camera or
        // gallery, the dialog closes.
        if (mView.getVisibility() == View.INVISIBLE) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and a tap on the background behave the same: they report onCancelEvent, then
            // close.
            case R.id.tv_cancel:
                if (uploadImagListener != null) {
                    uploadImagListener.onCancel(onCancelEvent);
                }
                dismiss();
                break;
            case R.id.v_bg:
                if (uploadImagListener != null) {
                    uploadImagListener.onCancel(onCancelEvent);
                }
                dismiss();
                break;
            case R.id.tv_take_pic:
                // With items ticked, the button uploads them starting at index 0. With nothing
                // ticked it opens the camera, but only in camera mode. The view is hidden in every
                // case.
                if (!AppUtil.isEmpty(resultList)) {
                    showLoadingDialog("正在上传...", false);
                    deallImg(resultList.get(0));
                } else if (isTakePic) {
                    showCameraAction();
                }
                setViewVisibility(View.INVISIBLE);
                break;
            case R.id.tv_gallery:
                addImgByGallery();
                setViewVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Guards against a call made before onCreateView has inflated mView.
     */
    private void setViewVisibility(int visible) {
        if (mView != null) {
            mView.setVisibility(visible);
        }
    }

    /**
     * Clears the selection in both this list and the adapter. Since the list is now empty, the
     * else branch always runs and the label goes back to "拍照".
     */
    public void setResultListNUll() {
        resultList.clear();
        picChooseAdapter.setmSelectedImages(null);
        if (resultList != null && resultList.size() > 0) {
            mTvTakePic.setTextColor(getResources().getColor(R.color.green));
            mTvTakePic.setText("上传" + "(" + resultList.size() + "/" + mDesireImageCount + ")");
        } else {
            mTvTakePic.setTextColor(getResources().getColor(R.color.news_title));
            mTvTakePic.setText("拍照");
        }
    }


    private void addImgByGallery() {
        int selectedMode = 1;
        // The picker gets no camera tile, the same cap, mode 1 and large preview enabled. Its
        // result returns under REQUEST_IMAGE.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", mDesireImageCount);
        intent.putExtra("select_count_mode", selectedMode);
        intent.putExtra("is_show_big_img", true);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some app can handle image capture.
        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // The camera writes the full image into the temp file through this file Uri.
                // Request code 100 matches the case in onActivityResult.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(cameraIntent, 100);
            } else {
                showShortToast(mContext, "图片错误");
            }
        } else {
            showShortToast(mContext, R.string.msg_no_camera);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 100:
                    // A camera photo is uploaded on its own. If resultList is empty, the success
                    // callback finds i=1 not below size 0 and finishes after this one file.
                    if (resultCode == RESULT_OK) {
                        if (mTmpFile != null) {
                            deallImg(mTmpFile.getPath());
                            Log.e("mTmpFile", mTmpFile.getPath());
                        }
                    } else {
                        // On cancel, deletion is retried until it succeeds or the file is gone,
                        // and mTmpFile is cleared on success.
                        while (mTmpFile != null && mTmpFile.exists()) {
                            boolean success = mTmpFile.delete();
                            if (success) {
                                mTmpFile = null;
                            }
                        }
                    }
                    break;
                case REQUEST_IMAGE:
                    if (resultCode == RESULT_OK) {
                        // "select_result" carries the picked file paths, which replace resultList.
                        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        upload(mSelectPath);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void upload(ArrayList<String> mSelectPath) {
        // A null or empty list is ignored, so no spinner appears.
        if (!AppUtil.isEmpty(mSelectPath)) {
            resultList = mSelectPath;
            showLoadingDialog("正在上传...", false);
            deallImg(resultList.get(0));
        }
    }

    private void deallImg(String p) {
        // Compression runs as an async task. onStart shows the spinner, and onSuccess either
        // starts the upload or stops the chain.
        ImageCompressAsyncTask.initImageCompressAsyncTask(mContext).setPathStr(p).setOnCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog("正在上传...", false);
            }

            @Override
            public void onSuccess(File file) {
                dismissLoadingDialog();
                if (file != null) {
                    String path = file.getAbsolutePath();
                    uploadPager(path);
                    mTempPath.add(path);
                } else {
                    // A null file means compression produced nothing. The chain stops here without
                    // calling the listener.
                    Toast.makeText(mContext, "您上传的图片太大了", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }


    private void uploadPager(String path) {
        Log.e("uploadPager", "start");
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // A single parameter with an empty key and value is sent alongside the file, which goes
        // under the part name "thefile".
        params.put("", "");
        files.put("thefile", new File(path));
        showLoadingDialog("正在上传...", false);
        // 1107 is passed in as a request tag, and both callbacks check it before acting.
        HttpFileUtil.addPutUploadFileRequest(mActivity, 1107, mSingleQueue, uploadUrl, files, params, new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                // Walks resultList one file at a time. With 3 paths: index 0 was started by the
                // caller; its success compresses path 1 and sets i=2; the next success compresses
                // path 2 and sets i=3; the third success finds 3 not below 3, reports all 3 URLs,
                // resets i and closes.
                if (httpResultCode == 1107) {
                    try {
                        Original original = JSON.parseObject(result, Original.class);
                        mUploadList.add(original.getFileurl());
                        if (i < resultList.size()) {
                            deallImg(resultList.get(i));
                            i++;
                        } else {
                            dismissLoadingDialog();
                            if (uploadImagListener != null) {
                                uploadImagListener.onChoose(mUploadList, onChooseEvent);
                            }
                            i = 1;
                            resultList = null;
                            dismiss();
                        }
                    } catch (Exception e) {
                        dismissLoadingDialog();
                        dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(int httpResultCode, String errcode, String errMessage) {
                // The dialog closes on any failure. Only a failure carrying tag 1107 resets the
                // chain state and shows the server's message.
                dismissLoadingDialog();
                dismiss();
                if (httpResultCode == 1107) {
                    i = 1;
                    resultList = null;
                    showShortToast(mContext, errMessage);
                }
            }
        });
    }


    /**
     * Receives the "uploadPicture" notification. The object's string form is parsed as a JSON
     * array of paths and fed into upload. Parse errors are printed and nothing happens.
     */
    public void uploadImages(Object object) {
        if (object != null) {
            try {
                ArrayList<String> images = (ArrayList<String>) JSON.parseArray(object.toString(), String.class);
                upload(images);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Linear search by exact path match; returns null when no folder has that path.
     */
    private Folder getFolderByPath(String path) {
        if (mResultFolder != null) {
            for (Folder folder : mResultFolder) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Valid only after onCreateView has assigned mView.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    private void initWin() {
        Window window = getDialog().getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = display.getWidth(); // 对话框窗口为屏幕窗口
        window.setAttributes(p);
        // Bottom gravity together with the full display width makes the panel sit along the
        // screen's lower edge.
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * The spinner is a single static shared with BaseActivity. Any existing one is dismissed and
     * replaced by a new one bound to this fragment's activity, so repeated calls in the upload
     * chain never stack dialogs.
     */
    public void showLoadingDialog(String message, boolean isFinshActivity) {
        if (BaseActivity.loadingDialog != null) {
            BaseActivity.loadingDialog.dismiss();
            BaseActivity.loadingDialog = null;
        }
        if (BaseActivity.loadingDialog == null) {
            BaseActivity.loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogStytle);
        }
        BaseActivity.loadingDialog.show(message, isFinshActivity);
    }

    public void dismissLoadingDialog() {
        // The field is not cleared here; the next showLoadingDialog replaces it anyway.
        if (BaseActivity.loadingDialog != null) {
            BaseActivity.loadingDialog.dismiss();
        }
    }

    protected void showShortToast(Context context, String text) {
        // Empty text, such as an empty server error message, shows no toast.
        if (!AppUtil.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showShortToast(Context context, int resId) {
        // Same as above but for a string resource id, resolved through the fragment's getString.
        Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show();
    }
}
