/*
 * Lets the user write a comment on an article, optionally with images, and returns the created
 * comment to the caller. Each picked image is compressed in the background by deallImg, uploaded
 * as a multipart file by uploadPager, and on success with code 1107 its returned Original entries
 * join images while its local path joins mSelectPath for the thumbnail grid. publishComment joins
 * the uploaded file URLs with "|" and posts them with the text, infoid, table and parentid; a
 * successful post returns the raw response with result code 1108 and finishes. Compressed copies
 * are tracked in mTempPath and deleted in onDestroy.
 */
package com.pribero.aipingke.activity.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.adapter.AykUploadImagesAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.ImageEntity;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.myinterface.OnCompressListener;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.DataCleanManager;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ImageCompressAsyncTask;
import com.pribero.aipingke.util.ToolUtil;
import com.pribero.aipingke.util.UploadImage;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布评论
 */
public class CommentPublishActivity extends BaseActivity implements AykUploadImagesAdapter.UploadImageLisenter, HttpUtils.HttpCallBackListener {

    private EditText etContent;
    /**
     * parentid is empty for a top-level comment and holds the parent comment's id for a reply.
     */
    private String infoid, table, parentid="", title;
    private TitleBarView barview;
    private NoScrollGridView imagesView;
    private AykUploadImagesAdapter uploadImagesAdapter;
    private HttpRequest httpRequest;
    /**
     * Recreated in initData with a MultiPartStack so that uploads go out as multipart requests.
     */
    private static RequestQueue mSingleQueue;
    private Bitmap photo;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private File mCurrentPhotoFile;
    private UploadImage uploadImage;
    private static final int REQUEST_IMAGE = 200;//打开本地图册
    /**
     * Request code for the camera or album choice: result 100 means camera, 101 means album.
     */
    private final int PHOTO_REQUEST_SELECT = 700;


    private ArrayList<String> mSelectPath;//本地选中图片
    private ArrayList<String> mTempPath;//处理后图片
    /**
     * Original entries returned by the upload server, whose file URLs are sent with the comment.
     */
    private List<Original> images = new ArrayList<>();
    /**
     * Local path of the most recently compressed or uploaded file, read when an upload succeeds.
     */
    private String path;


    public CommentPublishActivity() {
    }

    /**
     * The caller's onActivityResult gets requestCode back and result code 1108 with the comment in
     * the "data" extra.
     */
    public static void startAction(BaseActivity context, int requestCode, String title, String infoid, String table, String parentid) {
        Intent intent = new Intent(context, CommentPublishActivity.class);
        intent.putExtra("infoid", infoid);
        intent.putExtra("table", table);
        intent.putExtra("parentid", parentid);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_comment_publish;
    }

    @Override
    public void initView() {
        mSelectPath = new ArrayList<>();
        mTempPath = new ArrayList<>();
        getIntentData();
        uploadImage = new UploadImage(baseActivity);
        barview = new TitleBarView(baseActivity);
        barview.setTitle(title);
        barview.setRight("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored; without a login the login screen opens and
                // nothing is sent.
                if (!ToolUtil.isFastClick()) {
                    if (!isLogin()) {
                        startActivity(UserLoginHomeActivity.class, null);
                    } else {
                        AppUtil.clearInputMethod(etContent);
                        publishComment();
                    }
                }
            }
        });
        barview.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.clearInputMethod(etContent);
                // finish is delayed 200 ms so it runs after the request to hide the keyboard.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);

            }
        });
        uploadImagesAdapter = new AykUploadImagesAdapter(baseActivity);
        uploadImagesAdapter.setLisenter(this);
        imagesView = (NoScrollGridView) findViewById(R.id.comment_publish_images);
        etContent = (EditText) findViewById(R.id.comment_publish_content);
        imagesView.setAdapter(uploadImagesAdapter);
    }

    @Override
    public void initData() {
        // The queue must exist before any upload, since uploadPager passes it to every upload
        // request.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        httpRequest = new HttpRequest(baseActivity);
    }

    @Override
    public void addImage() {
        // Up to 9 images per pick; the count is not checked against images already added.
        int selectedMode = 0;
        Intent intent = new Intent(baseActivity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void deleteImage(int position) {
        // The same index is removed from images and mSelectPath, so both lists must keep one entry
        // per image in the same order; an index out of range is swallowed.
        try {
            images.remove(position);
            mSelectPath.remove(position);
        } catch (Exception e) {

        }

    }

    @Override
    public void LookImage(int position) {


    }


    private void getIntentData() {
        Intent intent = getIntent();
        infoid = intent.getStringExtra("infoid");
        table = intent.getStringExtra("table");
        parentid = intent.getStringExtra("parentid");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Cases 0 to 2 run the crop flow of UploadImage: 0 crops an album Uri, 1 crops the
            // camera file, 2 saves the cropped bitmap and uploads it.
            case 0:
                try {
                    if (data != null) {
                        uploadImage.startPhotoZoom(data.getData());
                    }


                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    if (mCurrentPhotoFile != null) {
                        Uri u = Uri.fromFile(mCurrentPhotoFile);
                        uploadImage.startPhotoZoom(u);
                    }

                } catch (Exception e) {


                }
                break;
            case 2://裁剪图片
                try {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            uploadPager(BaseFileUtils.saveBitmapFile(this, photo));
                            Log.d("", "====333====");
                        }
                    }

                } catch (Exception e) {

                }
                break;
            case REQUEST_IMAGE://返回相册选中的图片
                try {
                    if (resultCode == RESULT_OK) {
                        // This local list holds the picker's paths; the field of the same name
                        // only gains a path once that image's upload succeeds.
                        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        // Each path is compressed and uploaded on its own, so several uploads can
                        // be in flight at once.
                        for (String p : mSelectPath) {
                            try {
                                Log.e("Path===", "====>" + p);
                                deallImg(p);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {

                }
                break;
            case PHOTO_REQUEST_SELECT:
                try {
                    if (resultCode == 100) {
                        // The camera result file is kept so case 1 can crop it.
                        mCurrentPhotoFile = uploadImage.getImageFromCamera(mCurrentPhotoFile);
                    } else if (resultCode == 101) {
                        uploadImage.getImageFromAlbum();
                    }

                } catch (Exception e) {

                }
                break;
            default:
                break;

        }
    }

    /**
     * 图片处理
     *
     * @param p
     */
    private void deallImg(String p) {

        // onStart shows the upload dialog and onSuccess closes it; a null file means the image was
        // too large.
        ImageCompressAsyncTask.initImageCompressAsyncTask(this)
                .setPathStr(p)
                .setOnCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showLoadingDialog("正在上传...", false);
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissLoadingDialog();
                        if (file != null) {
                            // path holds the latest compressed file; each upload sets its own
                            // local path again before its success is handled.
                            path = file.getAbsolutePath();
                            uploadPager(file);
                            // Only compressed copies are recorded for deletion, never the user's
                            // original images.
                            mTempPath.add(file.getAbsolutePath());
                        } else {
                            showShortToast("您上传的图片太大了");
                        }

                    }
                }).execute();
    }

    /**
     * 发送文字
     */
    private void publishComment() {

        // Example: URLs a and b build "a|b|", and cutting the last character gives "a|b"; with no
        // images img stays "".
        StringBuffer image = new StringBuffer();
        if (!AppUtil.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                image.append(images.get(i).getFileurl() + "|");
            }
        }
        String img = "";
        if (image.toString().length() > 0)
            img = image.toString().substring(0, image.toString().length() - 1);

        // Trimmed text is required, so a comment with only images cannot be sent.
        if (!AppUtil.isEmpty(etContent.getText().toString().trim())) {
            showLoadingDialog();
            httpRequest.CommentPublish(HttpRequestCode.COMMENT_PUBLISH, etContent.getText().toString().trim(), img, infoid, table, parentid, this);
        } else {
            showShortToast("请输入评论内容");
        }
    }

    private void uploadPager(File file) {
        Log.e("uploadPager", "start");
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // The form params carry one entry with an empty key and value; the image goes under
        // "thefile".
        params.put("", "");
        files.put("thefile", file);
        Log.e("uploadpager", "ready for http:" + file.toString());
        showLoadingDialog();
        // Each call captures its own file path, and its success handler writes it to path before
        // the shared success reads it.
        final String filePath = file.getAbsolutePath();
        // Code 1107 tells the shared success and fail handlers that this was an image upload.
        HttpFileUtil.addPutUploadFileRequest(baseActivity, 1107,
                mSingleQueue,
                "http://app.example/index.php?c=Uploader&module=admin&ajax=1", files, params, new HttpUtils.HttpCallBackListener() {
                    @Override
                    public void success(int httpResultCode, String result) {
                        path = filePath;
                        CommentPublishActivity.this.success(httpResultCode, result);
                    }

                    @Override
                    public void fail(int httpResultCode, String errcode, String errMessage) {
                        CommentPublishActivity.this.fail(httpResultCode, errcode, errMessage);
                    }
                });
    }

    @Override
    public void success(int httpResultCode, String result) {
        Log.e("success", result);
        dismissLoadingDialog();
        if (httpResultCode == 1107) {
            // The upload response is a JSON array of ImageEntity; every original is kept, but only
            // one local path is added per non-empty response.
            List<ImageEntity> originals = JSONArray.parseArray(result, ImageEntity.class);
            if (!AppUtil.isEmpty(originals)) {
                for (int i = 0; i < originals.size(); i++) {
                    Original original = originals.get(i).getOriginal();
                    images.add(original);
                }
                mSelectPath.add(path);

                // The whole path list is passed, so the grid shows every uploaded image.
                uploadImagesAdapter.addFirst(mSelectPath);
            }
        } else if (httpResultCode == HttpRequestCode.COMMENT_PUBLISH) {
            showShortToast("发表评论成功");
            Intent intent = new Intent();
            intent.putExtra("data", result);
            // Result code 1108 is what the comment list checks; it parses the "data" response as a
            // CommentEntity.
            setResult(1108, intent);
            finish();
        }
    }

    private void removeTempImg() {
        try {
            if (mTempPath != null && mTempPath.size() > 0) {
                // Iterator.remove drops each entry during the loop without a
                // ConcurrentModificationException.
                for (Iterator<String> iterator = mTempPath.iterator(); iterator.hasNext(); ) {
                    String tempPath =  iterator.next();
                    DataCleanManager.deleteFile(tempPath);
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeTempImg();
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // Upload failures get their own prompt to add the image again; other failures show the
        // server's message.
        if (httpResultCode == 1107) {
            showShortToast("添加图片失败，请重新添加");
        } else {
            showShortToast("" + errMessage);
        }
    }


}
