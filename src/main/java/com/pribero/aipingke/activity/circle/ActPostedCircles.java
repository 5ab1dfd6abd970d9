/*
 * Screen for writing either a new circle post with a title (web_type 0 or 3) or a comment or reply
 * without one (web_type 1). Images come from the picker fragment, the gallery, the camera or an
 * uploadPicture notification. Each image is compressed, uploaded by multipart request on a static
 * Volley queue, and inserted into the content editor as an img tag that shows as a bitmap. A batch
 * runs one image at a time: each successful upload starts the next path in resultList until the
 * list ends. Send validates the text and calls QuanZiHttpRequest with a request code, which
 * success() uses to pick what to do. Compressed files are tracked in mTempPath and deleted in
 * onDestroy.
 */
package com.pribero.aipingke.activity.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.cropper.CompressImageUtils;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.myinterface.OnCompressListener;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.QuanZiHttpRequest;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.DataCleanManager;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ImageCompressAsyncTask;
import com.pribero.aipingke.util.dalog.PicChooseDialog;
import com.pribero.aipingke.view.MyEditText;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multiimageselector.bean.Image;
import me.nereo.multiimageselector.utils.FileUtils;

/**
 * 发表帖子
 */
public class ActPostedCircles extends BaseActivity implements PicChooseDialog.PicChooseDialogInterface, HttpUtils.HttpCallBackListener {

    private EditText mEtTitle;
    private MyEditText mTvEditContent;
    private TextView mTvAddImg;
    private TitleBarView mTitleBarView;
    private FrameLayout mFrameLayout;
    private LinearLayout mLlContent;

    /**
     * Camera output file made by showCameraAction; onActivityResult under code 100 compresses it
     * on success or deletes it on cancel.
     */
    private File mTmpFile;
    private GestureDetector gestureDetector;

    private ArrayList<String> mTempPath;//用于保存压缩后的图片路径，页面销毁时删除

    private PicChooseDialog picChooseDialog;
    List<Image> images = new ArrayList<>();
    private static final int REQUEST_IMAGE = 200;
    /**
     * Paths of the image batch being uploaded; null when no batch is running, and cleared again
     * when a batch ends or fails.
     */
    private List<String> resultList;
    private static RequestQueue mSingleQueue;
    /**
     * Index of the next path in resultList to compress; it starts at 1 because entry 0 is started
     * directly by upload() or topGallery(). With 3 paths, entry 0 runs first, then entry 1 (i
     * becomes 2), then entry 2 (i becomes 3); after that upload 3 is not below 3, so i returns to
     * 1 and the list is cleared.
     */
    private int i = 1;

    private QuanZiHttpRequest quanZiHttpRequest;
    private String groupId, titleStr, articleId, parentReplyId, contentStr;
    /**
     * 0 or 3 means a new post with a title, 1 means a comment or reply; any other value sets no
     * title or text for the screen, and Send then does nothing.
     */
    private int type;
    /**
     * Passed back as the payload of the sendSuccess notification after a successful send.
     */
    private String parentName,onclick;


    @Override
    public int setlayoutResID() {
        return R.layout.activity_posted_circles;
    }

    /**
     * article_id is stored under "id", which initView reads as groupId for types 0 and 3 and as
     * articleId for type 1.
     */
    public static void startActivity(Context mContext, int type, String article_id, String parent_reply_id, String parentName, String onclick) {
        Intent intent = new Intent(mContext, ActPostedCircles.class);
        intent.putExtra("id", article_id);
        intent.putExtra("parent_reply_id", parent_reply_id);
        intent.putExtra("web_type", type);
        intent.putExtra("parentName", parentName);
        intent.putExtra("onclick", onclick);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        // Clears any earlier uploadPicture registration, then registers this activity with the
        // string uploadImages, which matches the public method of that name below.
        getNotificationCenter().removeObserver("uploadPicture");
        getNotificationCenter().addObserver(this, "uploadPicture", "uploadImages");
        mTitleBarView = new TitleBarView(baseActivity);

        mTempPath = new ArrayList<>();

        mEtTitle = (EditText) findViewById(R.id.et_title);
        mTvEditContent = (MyEditText) findViewById(R.id.et_content);
        mTvAddImg = (TextView) findViewById(R.id.tv_add_img);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mFrameLayout = (FrameLayout) findViewById(R.id.f_container);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This queue is static and is created again each time the view is set up, after the
        // previous one is stopped. Image uploads use it through the multipart stack.
        if (mSingleQueue != null) {
            mSingleQueue.stop();
        }
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        quanZiHttpRequest = new QuanZiHttpRequest(mContext);

        type = getIntent().getIntExtra("web_type", 0);
        parentName = getIntent().getStringExtra("parentName");
        // Both post types keep parent_reply_id; for type 3, success() passes it to WebViewActivity
        // after posting.
        if (type == 0 || type == 3) {
            mEtTitle.setVisibility(View.VISIBLE);
            mTitleBarView.setTitle("发表帖子");
            groupId = getIntent().getStringExtra("id");
            parentReplyId = getIntent().getStringExtra("parent_reply_id");
        } else if (type == 1) {
            articleId = getIntent().getStringExtra("id");
            parentReplyId = getIntent().getStringExtra("parent_reply_id");
            // An empty parent reply id means a comment on the article; otherwise it is a reply to
            // a comment, and parentName is shown as the hint.
            if (AppUtil.isEmpty(parentReplyId)) {
                mTvEditContent.setHint("请输入内容");
                mTitleBarView.setTitle("发表评论");
            } else {
                mTitleBarView.setTitle("回复评论");
                mTvEditContent.setHint(parentName);
            }
            mEtTitle.setVisibility(View.GONE);
        }
        onclick = getIntent().getStringExtra("onclick");
        initEvent();
    }

    @Override
    public void initData() {
        // The picker fragment has to be placed in f_container before the add-image button can show
        // or hide it.
        addFragment();
    }

    private void initEvent() {
        mTvAddImg.setOnClickListener(this);
        mTitleBarView.setRight("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 3) {
                    if (validation()) {
                        article();
                    }
                } else if (type == 1) {
                    // Only the trimmed text is checked for emptiness; the untrimmed text is what
                    // gets sent, so spacing and embedded img tags stay as typed.
                    String contentStr = mTvEditContent.getText().toString().trim();
                    if (AppUtil.isEmpty(contentStr)) {
                        showShortToast("请输入内容");
                    } else {
                        ActPostedCircles.this.contentStr = mTvEditContent.getText().toString();
                        reply();
                    }
                }
            }
        });

        mTvEditContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvEditContent.clearFocus();
            }
        });

        mEtTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the title focusable again after a scroll turned it off; returning false
                // lets the EditText handle the touch as usual.
                mEtTitle.setFocusable(true);
                mEtTitle.setFocusableInTouchMode(true);
                mEtTitle.requestFocus();
                return false;
            }
        });

        mEtTitle.addTextChangedListener(mTextWatcher);
        mTitleBarView.getBack().setOnClickListener(this);
        mTvEditContent.setMyGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolling the content takes focus from both fields and makes the title
                // unfocusable, so the title's requestFocus does not take focus until it is touched
                // again.
                mTvEditContent.clearFocus();
                mEtTitle.clearFocus();
                mEtTitle.setFocusable(false);
                mEtTitle.setFocusableInTouchMode(false);
                mEtTitle.requestFocus();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * Latest title text, written by onTextChanged and read in afterTextChanged.
     */
    private CharSequence temp;//输入后的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Caps the title at 25 characters. When input goes over the limit, the extra characters
        // just before the cursor are removed and the cursor is put back after the kept text.
        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = mEtTitle.getSelectionStart();
            editEnd = mEtTitle.getSelectionEnd();
            if (temp.length() > 25) {
                showShortToast("已经超过了25个字！");
                // This assumes the overflowing characters sit right before the cursor, so
                // editStart must be at least the excess here.
                int excess = temp.length() - 25;
                // Example: 4 characters pasted at the end of a 23-character title give length 27
                // and excess 2; with the cursor at 27, characters 25 to 27 are deleted and the
                // cursor goes to 25.
                s.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                // setText runs this watcher again, but the text is now 25 long, so the limit
                // branch is skipped.
                mEtTitle.setText(s);
                mEtTitle.setSelection(tempSelection);
            }
        }
    };

    /**
     * Returns true only when the trimmed title (types 0 and 3) and the trimmed content are
     * non-empty, and stops at the first empty one with a toast. On success it leaves titleStr
     * trimmed and the contentStr field untrimmed; the local contentStr is only used for the check.
     */
    private boolean validation() {
        boolean isValid = false;
        String contentStr = mTvEditContent.getText().toString().trim();
        if (type == 0 || type == 3) {
            titleStr = mEtTitle.getText().toString().trim();
            if (AppUtil.isEmpty(titleStr)) {
                showShortToast("请输入标题");
                return isValid;
            }
        }

        if (AppUtil.isEmpty(contentStr)) {
            showShortToast("请输入内容");
        } else {
            this.contentStr = mTvEditContent.getText().toString();
            isValid = true;
        }
        return isValid;
    }

    /**
     * 发帖
     */
    private void article() {
        showLoadingDialog("正在发布...", false);
        // The request code marks a new post or a reply, so success() can tell them apart in the
        // one shared callback.
        quanZiHttpRequest.article(HttpRequestCode.QUANZI_ARTICLE, String.valueOf(groupId), contentStr, titleStr, this);
    }

    /**
     * 回复
     */
    private void reply() {
        showLoadingDialog("正在发布...", false);
        // The QUANZI_REPLY code sends the reply result to the reply branch of success().
        quanZiHttpRequest.reply(HttpRequestCode.QUANZI_REPLY, articleId, parentReplyId, contentStr, this);
    }

    /**
     * The notification payload is a JSON array of path strings; the picker is closed before the
     * batch starts, and parse errors are printed and dropped.
     */
    public void uploadImages(Object object) {
        if (object != null) {
            try {
                cancel();
                ArrayList<String> images = (ArrayList<String>) JSON.parseArray(object.toString(), String.class);
                upload(images);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topbar_back:
                showDoialg();
                break;

            case R.id.tv_add_img:
                // Clears the fragment's previous selection each time the button is pressed.
                if (picChooseDialog != null) {
                    picChooseDialog.setResultListNUll();
                }
                // Shows or hides the picker panel and hides the soft keyboard.
                if (mFrameLayout.getVisibility() == View.VISIBLE) {
                    mFrameLayout.setVisibility(View.GONE);
                } else if (mFrameLayout.getVisibility() == View.GONE) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
                AppUtil.clearInputMethod(v);
                break;
        }
    }

    private void addFragment() {
        // This activity is the fragment's callback, so topGallery, gallery, takePic and cancel are
        // called from it.
        picChooseDialog = PicChooseDialog.newInterest(baseActivity, mContext);
        picChooseDialog.setPicChooseDialogInterface(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.f_container, picChooseDialog).commit();
    }

    /**
     * A null or empty list is ignored; only the first path is compressed here, and the rest are
     * started from the upload callback.
     */
    private void upload(ArrayList<String> mSelectPath) {
        if (!AppUtil.isEmpty(mSelectPath)) {
            resultList = mSelectPath;
            deallImg(resultList.get(0));
        }
    }

    private void addImgByGallery() {
        // Allows up to 9 images; the chosen paths come back in onActivityResult as "select_result"
        // under REQUEST_IMAGE.
        int maxCount = 9;
        int pic = 1;

        Intent intent = new Intent(baseActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", pic);
        intent.putExtra("is_show_big_img", true);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        // If data is null the call throws, the empty catch takes it, and nothing
                        // is uploaded.
                        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        upload(mSelectPath);
                    } catch (Exception e) {

                    }
                }
                break;
            case 100:
                try {
                    if (resultCode == RESULT_OK) {
                        // A camera shot is one image and goes straight to compression.
                        if (mTmpFile != null) {
                            deallImg(mTmpFile.getPath());
                        }
                    } else {
                        // On cancel the unused temp file is deleted; the field is set to null once
                        // delete reports success.
                        while (mTmpFile != null && mTmpFile.exists()) {
                            boolean de = mTmpFile.delete();
                            if (de) {
                                mTmpFile = null;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is started only when some app can handle the capture intent.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mTmpFile != null && mTmpFile.exists()) {
                // The camera writes the photo into mTmpFile, and onActivityResult reads it back
                // under code 100.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(cameraIntent, 100);
            } else {
                showShortToast("图片错误");
            }
        } else {
            showShortToast(R.string.msg_no_camera);
        }
    }

    /**
     * Compresses the image off the main thread. onStart shows the loading dialog and onSuccess
     * hides it. A compressed file is uploaded and its path saved for deletion in onDestroy. A null
     * file means the image was too large, so the batch is dropped and the index reset.
     */
    private void deallImg(final String path) {
        ImageCompressAsyncTask.initImageCompressAsyncTask(this).setPathStr(path).setOnCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog("正在上传...", false);
            }

            @Override
            public void onSuccess(File file) {
                dismissLoadingDialog();
                if (file != null) {
                    final String path = file.getAbsolutePath();
                    uploadPager(path);
                    mTempPath.add(path);
                } else {
                    i = 1;
                    resultList = null;
                    showShortToast("您上传的图片过大");
                }
            }
        }).execute();
    }

    /**
     * The inserted text is the img tag plus a space and two newlines, and the ImageSpan covers
     * only the tag. The editor shows the bitmap while getText() still holds the tag that is sent.
     * Example: url "u" gives a 25-character tag spanned 0 to 25 in 28 characters of text. The text
     * goes in at the cursor, or is appended when there is no cursor (-1) or the cursor is at the
     * end.
     */
    private void setImage(Bitmap loadedImage, String path, final String url) {
        try {
            Log.e("===", "====>"+url);

            ImageSpan imageSpan = new ImageSpan(this, loadedImage);
            String tempUrl = "<img data-original=" + "\"" + url + "\"" + " />";
            String tempText = tempUrl + " \n\n";
            SpannableString spannableString = new SpannableString(tempText);
            spannableString.setSpan(imageSpan, 0, tempUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = mTvEditContent.getSelectionStart();
            Editable editText = mTvEditContent.getEditableText();
            if (index < 0 || index >= mTvEditContent.length()) {
                editText.append(spannableString);
            } else {
                editText.insert(index, spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as the part "thefile" on the static queue. The request code 1107 is checked
     * in both callbacks to pick out this request.
     */
    private void uploadPager(final String path) {
        Log.e("uploadPager", "start");
        Map<String, File> files = new HashMap<String, File>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("", "");
        files.put("thefile", new File(path));
        showLoadingDialog("正在上传...", false);

        HttpFileUtil.addPutUploadFileRequest(baseActivity, 1107, mSingleQueue, ApiUrl.getQuanZiUrl(mContext, "uploader/index.html") + "&module=global", files, params, new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                if (httpResultCode == 1107) {
                    try {
                        Original original = JSON.parseObject(result, Original.class);
                        // Scales the bitmap to the editor's measured width minus 30dp, so it fits
                        // inside the content field.
                        final Bitmap loadedImages = CompressImageUtils.bitmapBigOrSmall(path, mTvEditContent.getMeasuredWidth() - AppUtil.dip2px(mContext, 30.0F));
                        setImage(loadedImages, path, original.getFileurl());
                        dismissLoadingDialog();

                        // 依次上传剩余的图片
                        if (i < resultList.size()) {
                            // Starts the next compression before i is raised; the work is
                            // asynchronous, so i is already updated when the next upload finishes.
                            deallImg(resultList.get(i));
                            i++;

                        } else {
                            i = 1;
                            resultList = null;
                        }
                    } catch (Exception ex) {
                        dismissLoadingDialog();
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(int httpResultCode, String errcode, String errMessage) {
                dismissLoadingDialog();
                // Any failed upload ends the batch, so the remaining paths are not uploaded.
                if (httpResultCode == 1107) {
                    i = 1;
                    resultList = null;
                    showShortToast(errMessage);
                }
            }
        });
    }

    /**
     * 离开确认对话框
     */
    @Override
    public void onBackPressed() {
        // Back first closes the picker panel if it is open; otherwise it asks the same exit
        // question as the title-bar back button.
        if (picChooseDialog != null && mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
        } else {
            showDoialg();
        }
    }

    /**
     * Finishes at once when the trimmed title and content are both empty; otherwise a dialog lets
     * the user leave or keep editing. It also overwrites titleStr with the current trimmed title.
     */
    public void showDoialg() {
        String contentStr = mTvEditContent.getText().toString().trim();
        titleStr = mEtTitle.getText().toString().trim();
        if (AppUtil.isEmpty(contentStr) && AppUtil.isEmpty(titleStr)) {
            finish();
        } else {
            BaseDialog.getDialog(mContext, "温馨提示", "您正在编辑确定要退出吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            }, "继续编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.QUANZI_ARTICLE) {
            showShortToast("发帖成功");
            if (!AppUtil.isEmpty(onclick)) {
                getNotificationCenter().sendNotification("sendSuccess",onclick);
            }
            if (type == 3) {
                WebViewActivity.startAction(baseActivity, "", parentReplyId, "", "", "", 0);
            }
            finish();
        } else if (httpResultCode == HttpRequestCode.QUANZI_REPLY) {
            showShortToast("回复成功");
            getNotificationCenter().sendNotification("sendSuccess", onclick);
            finish();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Any failed post or reply hides the loading dialog and shows the server message; the
        // screen stays open, so the typed text is kept.
        dismissLoadingDialog();
        showShortToast(errMessage);
    }

    @Override
    public void topGallery(List<String> mSelectPath) {
        if (!AppUtil.isEmpty(mSelectPath)) {
            resultList = mSelectPath;
            deallImg(resultList.get(0));
        }
    }

    @Override
    public void gallery() {
        addImgByGallery();
    }

    @Override
    public void takePic() {
        showCameraAction();
    }

    @Override
    public void cancel() {
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the notification observer and deletes the compressed copies made during this
        // screen's life.
        getNotificationCenter().removeObserver(this, "uploadPicture");
        removeTempImg();
    }

    /**
     * Deletes each saved path and removes it from the list through the iterator; any exception is
     * printed and the rest of the list is left as is.
     */
    private void removeTempImg() {
        try {
            if (mTempPath != null && mTempPath.size() > 0) {

                Iterator<String> itemIterator = mTempPath.iterator();

                while (itemIterator.hasNext()) {
                    String tempPath = itemIterator.next();
                    DataCleanManager.deleteFile(tempPath);
                    itemIterator.remove();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
