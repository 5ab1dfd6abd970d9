/*
 * Shows a news picture gallery in a full-screen pager, loaded by newsId. The user can comment with
 * attached images, toggle a favorite, share, and save the current picture to the device. initData
 * requests the gallery, and success() dispatches every HTTP response by its request code. It fills
 * pictureImageEntities, photos first and then flagged ads, and both the adapter and the page
 * listener index into that list. Picked comment images are compressed into the cache and queued in
 * uploadPaths, then uploaded one at a time under request code 1107. Each response pops the head of
 * the queue and starts the next upload.
 */
package com.pribero.aipingke.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.adapter.AykUploadImagesAdapter;
import com.pribero.aipingke.adapter.PictureAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.ImageEntity;
import com.pribero.aipingke.model.NewsPictureData;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.NewsPictureInfo;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.DownloadPicThread;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.util.statusbar.StatusBarUtil;
import com.pribero.aipingke.widget.photoview.HackyViewPager;
import com.pribero.webview.view.WebVideoCommentView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Receives every network response through success and fail, where the request code passed with
 * each call decides which branch handles it.
 */
public class NewsPictureActivity extends BaseActivity implements HttpUtils
        .HttpCallBackListener {
    /**
     * Null until the gallery info arrives, so the share button does nothing before then.
     */
    private shareData shareData;
    private ViewPager mViewPager;

    private HttpRequest httpRequest;
    private LinearLayout descItem;
    private LinearLayout pView;
    private TextView txComment, txDesc, txDownPage;
    private ImageView txCollect, txShare, ivDown;
    private TextView txTitle, txPageAll, txPageNow, txBack, txNumC;
    /**
     * Volley queue built on MultiPartStack, used only for the comment image uploads.
     */
    private RequestQueue mSingleQueue;
    private RelativeLayout titleItem, commentItem, downItem;
    private String path;
    private PictureAdapter pictureAdapter;
    private WebVideoCommentView commentView;
    /**
     * Local paths of images uploaded so far, handed to the comment view for display; deleteImage
     * removes from this list and images at the same position.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Queue of compressed files waiting to upload; the head is the file currently in flight, so a
     * non-empty queue means an upload chain is running.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Server records of uploaded images whose file URLs are joined into the comment.
     */
    private List<Original> images = new ArrayList<>();
    private List<NewsPictureImageEntity> pictureImageEntities = new ArrayList<>();
    /**
     * Ad entries appended after the photos; their count is subtracted when pages are numbered.
     */
    private List<NewsPictureImageEntity> ads = new ArrayList<>();
    /**
     * table stays empty until the gallery info loads, and the comment list opens only once it is
     * set.
     */
    private String newsId, table = "";
    /**
     * Position of the page on screen, read by the download button.
     */
    private int index = 0;
    /**
     * "0" means not favorited; any other value is the favorite id sent back when removing it.
     */
    private String favoritesID;
    /**
     * True while the title, description and comment bars are shown; a tap on a picture flips it
     * and page changes reuse it.
     */
    private boolean isShow = true;

    /**
     * Does nothing at all when newsId is empty, so no screen opens without an id.
     */
    public static void startAction(Context context, String newsId) {
        Intent intent = new Intent(context, NewsPictureActivity.class);
        if (!AppUtil.isEmpty(newsId)) {
            intent.putExtra("newsId", newsId);
            context.startActivity(intent);
        }
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_news_picture;
    }

    @Override
    public void initView() {
        /**
         * 本类不用沉浸式状态栏
         */
        isSetStatusBar = false;
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.black));
        // A separate queue with a multipart stack lets uploadPager post files.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        httpRequest = new HttpRequest(baseActivity);
        commentView = new WebVideoCommentView(baseActivity);
        // The comment view reports add, delete and look actions on its image strip through
        // uploadImageLisenter.
        commentView.setImageListener(uploadImageLisenter);

        txComment = (TextView) findViewById(R.id.news_detail_comment);
        txCollect = (ImageView) findViewById(R.id.news_detail_collect);
        txShare = (ImageView) findViewById(R.id.news_detail_share);
        txDesc = (TextView) findViewById(R.id.picture_desc);
        txPageAll = (TextView) findViewById(R.id.picture_page_all);
        txPageNow = (TextView) findViewById(R.id.picture_page_now);
        txTitle = (TextView) findViewById(R.id.picture_title);
        txBack = (TextView) findViewById(R.id.topbar_back);
        txNumC = (TextView) findViewById(R.id.topbar_right2);
        titleItem = (RelativeLayout) findViewById(R.id.picture_top);
        descItem = (LinearLayout) findViewById(R.id.desc_item);
        commentItem = (RelativeLayout) findViewById(R.id.news_detail_buttom);
        downItem = (RelativeLayout) findViewById(R.id.picture_down_item);

        txDownPage = (TextView) findViewById(R.id.picture_down_page);
        ivDown = (ImageView) findViewById(R.id.picture_down);
        txNumC.setVisibility(View.GONE);
        // The pager is created in code and placed into the picture_view container rather than
        // inflated from the layout.
        mViewPager = new HackyViewPager(this);
        pView = (LinearLayout) findViewById(R.id.picture_view);
        pView.addView(mViewPager);
        // The handler must exist before any download starts, since the download button passes it
        // to DownloadPicThread.
        initHandler();
    }

    @Override
    public void initData() {
        newsId = getIntent().getStringExtra("newsId");
        pictureAdapter = new PictureAdapter(2);
        pictureAdapter.setPictureOnclickListener(new PictureAdapter.PictureOnclickListener() {
            @Override
            public void onclick() {
                // A tap swaps between two modes: info bars shown, or hidden with only the download
                // bar visible. isShow records the choice for later page changes.
                if (titleItem.isShown()) {
                    titleItem.setVisibility(View.GONE);
                    descItem.setVisibility(View.GONE);
                    commentItem.setVisibility(View.GONE);
                    downItem.setVisibility(View.VISIBLE);
                    isShow = false;
                } else {
                    titleItem.setVisibility(View.VISIBLE);
                    descItem.setVisibility(View.VISIBLE);
                    commentItem.setVisibility(View.VISIBLE);
                    downItem.setVisibility(View.GONE);
                    isShow = true;
                }
            }
        });
        mViewPager.setAdapter(pictureAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // These three views route to onClick below through the activity itself.
        txComment.setOnClickListener(baseActivity);
        txCollect.setOnClickListener(baseActivity);
        txShare.setOnClickListener(baseActivity);
        txNumC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the id and the table from the gallery info are needed, so this does nothing
                // before the data loads.
                if (!AppUtil.isEmpty(newsId) && !AppUtil.isEmpty(table)) {
                    CommentListActivity.startAction(baseActivity, table, newsId);
                }
            }
        });
        txBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current page's image into the image cache under a random name; the
                // handler's 10001 case announces a saved path to the media scanner.
                new DownloadPicThread(pictureImageEntities.get(index).getImage(), BaseFileUtils.getImageCachePath(baseActivity) + UUID.randomUUID() + ".jpg", handler).start();
            }
        });

        showLoadingDialog();
        // The reply arrives in success under NEWS_PICTURES, which fills the pager.
        httpRequest.newsPictures(HttpRequestCode.NEWS_PICTURES, newsId, this);
    }

    /**
     * Joins each uploaded image URL with a trailing "|", then strips the last one: URLs a and b
     * become "a|b|" and then "a|b". Empty comment text only shows a toast and sends nothing.
     */
    private void publishComment() {
        StringBuffer image = new StringBuffer();

        if (!AppUtil.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                image.append(images.get(i).getFileurl() + "|");
            }
        }
        String img = "";
        // With no images the buffer is empty and img stays "", so the comment is sent without
        // pictures.
        if (image.toString().length() > 0)
            img = image.toString().substring(0, image.toString().length() - 1);


        if (!AppUtil.isEmpty(commentView.getComment())) {
            showLoadingDialog();
            httpRequest.CommentPublish(HttpRequestCode.COMMENT_PUBLISH, commentView.getComment(), img, newsId, table, "",

                    this);
        } else showShortToast("请输入评论内容");
    }

    /**
     * Posts one file as part "thefile" under request code 1107, which success and fail match on.
     * Callers pass the head of uploadPaths so the response can be paired with its file.
     */
    private void uploadPager(File file) {

        Map<String, File> files = new HashMap<String, File>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("", "");
        files.put("thefile", file);

        Log.e("uploadpager", "ready for http:" + file.toString());

        showLoadingDialog();
        HttpFileUtil.addPutUploadFileRequest(baseActivity, 1107, mSingleQueue, "http://app.example/index.php?c=Uploader&module=admin&ajax=1", files, params, this);
    }

    private AykUploadImagesAdapter.UploadImageLisenter uploadImageLisenter = new AykUploadImagesAdapter.UploadImageLisenter() {
        @Override
        public void deleteImage(int position) {
            // Removes the same position from both lists, which relies on them staying aligned
            // entry for entry.
            images.remove(position);
            mSelectPath.remove(position);
        }

        @Override
        public void LookImage(int position) {

        }

        @Override
        public void addImage() {
            int selectedMode = 0;
            Intent intent = new Intent(baseActivity, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Asks the selector for at most nine images, with the camera offered.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", selectedMode);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    };

    private static final int REQUEST_IMAGE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                //图片路径 list
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                // Taken before new paths are added: a non-empty queue means a chain is already
                // running and will reach the new entries itself.
                boolean uploadIdle = uploadPaths.isEmpty();
                for (String p : mSelectPath
                        ) {
                    try {
                        Log.e("Path===", "====>" + p);
                        UUID id = UUID.randomUUID();
                        path = BaseFileUtils.getImageCachePath(mContext);
                        // Each pick is compressed, rotated by its stored orientation when that is
                        // non-zero, and saved as a new UUID-named JPEG in the cache.
                        int orientation = com.pribero.aipingke.cropper.CompressImageUtils.getPicRotate(p);
                        Bitmap tmpeBitmap = com.pribero.aipingke.cropper.CompressImageUtils.getimage(p);
                        if (Math.abs(orientation) > 0) {
                            tmpeBitmap = com.pribero.aipingke.cropper.CompressImageUtils.rotaingImageView(orientation, tmpeBitmap);
                        }
                        path = BaseFileUtils.savePicture(tmpeBitmap, path, id + ".jpg");

                        Log.e("Path===", "====22>" + path);
                        uploadPaths.add(path);

                    } catch (Exception e) {
                        // A picture that fails to load or save is skipped, and the rest are still
                        // queued.
                        e.printStackTrace();
                    }

                }
                // Starts the chain only when it was idle and something was queued, so at most one
                // upload runs at a time.
                if (uploadIdle && !uploadPaths.isEmpty()) {
                    uploadPager(new File(uploadPaths.get(0)));
                }
            }
        } else if (requestCode == CommentListActivity.COMMENT_REQUESTCODE && resultCode == CommentListActivity.COMMENT_RESULTCODE && data != null) {

            // The comment list returns the favorite state, so the star here matches any change
            // made there.
            favoritesID = data.getExtras().getString("commentType");
            if ("0".equals(favoritesID)) {
                txCollect.setBackgroundResource(R.drawable.news_collect);
            } else {
                txCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_send:
                publishComment();
                break;
            case R.id.news_detail_collect:

                // Not favorited adds with an empty id; otherwise the stored id is sent to remove
                // the favorite.
                if ("0".equals(favoritesID)) {
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_ADD, "add", "", newsId, table, this);
                } else {
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_REMOVE, "remove", favoritesID, newsId, table, this);
                }
                break;
            case R.id.news_detail_share:
                if (shareData != null) {
                    shareUtil.showShare(baseActivity, "all", shareData.getContent(), shareData.getImage(), shareData.getTitle(), shareData.getUrl(), shareData.getContent());
                }
                break;
            case R.id.news_detail_comment:

                commentView.showPp();
                break;
            case R.id.video_comment_all:
                if (commentView != null) {
                    commentView.canclePop(0);
                }
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {

        // The loading dialog is closed first for every response code.
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.FAVORITES_CODE_ADD) {
            showShortToast("收藏成功");
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The id from the reply is kept for a later remove. If parsing fails, the toast
                // has already shown but the state and icon stay unchanged.
                favoritesID = jsonObject.getString("favoritesID");
                txCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);

            } catch (Exception e) {
            }
        } else if (httpResultCode == HttpRequestCode.FAVORITES_CODE_REMOVE) {
            // Resetting to "0" makes the next tap add the favorite again.
            favoritesID = "0";
            txCollect.setBackgroundResource(R.drawable.news_collect);

            showShortToast("取消收藏成功");
        } else if (httpResultCode == 1107) {

            // The head is removed before parsing, so the queue advances even when the reply holds
            // no images.
            String uploadedPath = uploadPaths.remove(0);
            List<ImageEntity> originals = JSONArray.parseArray(result, ImageEntity.class);
            if (!AppUtil.isEmpty(originals)) {

                for (int i = 0; i < originals.size(); i++) {
                    Original original = originals.get(i).getOriginal();
                    images.add(original);
                }
                // Uploads run one at a time, so the head of uploadPaths is the file this
                // response belongs to.
                mSelectPath.add(uploadedPath);
                commentView.imagesAddData(mSelectPath);
            }
            // Continues the chain with the next queued file, if any.
            if (!uploadPaths.isEmpty()) {
                uploadPager(new File(uploadPaths.get(0)));
            }
        } else if (httpResultCode == HttpRequestCode.COMMENT_PUBLISH) {

            showShortToast("发表评论成功");
            // Cleared after posting so the next comment starts with no attachments.
            mSelectPath.clear();
            images.clear();
            commentView.canclePop(1);
        } else if (httpResultCode == HttpRequestCode.NEWS_PICTURES) {

            try {
                NewsPictureData newsPictureData = JSON.parseObject(result, NewsPictureData.class);
                NewsPictureInfo newsPictureInfo = newsPictureData.getBaseInfo();

                // Photos replace any earlier list; ads are appended further down.
                pictureImageEntities.clear();
                pictureImageEntities.addAll(newsPictureData.getPhotosList());

                if (!AppUtil.isEmpty(pictureImageEntities)) {
                    // Set before ads are appended, so the count covers photos only: five photos
                    // give "/5" and "1/5".
                    txPageAll.setText("/" + pictureImageEntities.size());
                    txPageNow.setText("1");
                    txDownPage.setText("1/" + pictureImageEntities.size());
                    txTitle.setText("" + pictureImageEntities.get(0).getTitle());
                    txDesc.setText("" + pictureImageEntities.get(0).getDescription());
                }

                if (newsPictureInfo != null) {
                    txNumC.setText(newsPictureInfo.getCommentscount() + "跟帖");
                    txNumC.setVisibility(View.VISIBLE);
                    table = newsPictureInfo.getTable();
                    shareData = newsPictureInfo.getShare();
                    JSBridgeTYSNAV.shareData = shareData;

                    favoritesID = newsPictureInfo.getFavorites();
                    if ("0".equals(favoritesID)) {
                        txCollect.setBackgroundResource(R.drawable.news_collect);
                    } else {
                        txCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
                    }

                    // Ads are flagged with isAd 1 and placed after every photo; the page listener
                    // reads that flag to change the bars.
                    if (!AppUtil.isEmpty(newsPictureInfo.getAd())) {
                        ads.addAll(newsPictureInfo.getAd());
                        for (int i = 0; i < ads.size(); i++) {
                            ads.get(i).setIsAd(1);
                        }

                        pictureImageEntities.addAll(ads);
                    }

                }

                // The adapter gets the combined photo and ad list that the page listener also
                // indexes.
                pictureAdapter.setNewsPicture(pictureImageEntities);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("解析数据出错");
            }
        }
    }


    private Handler handler;

    private void initHandler() {
        // Built from initView on the main thread, so its messages run there and may touch views
        // and show toasts.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 10001:
                        //通知图库更新图片
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(msg.obj.toString()));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        showShortToast("保存成功");
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // A failed upload drops its head and moves on to the next file, so one bad image does not
        // stall the queue; other codes only show the message.
        if (httpResultCode == 1107 && !uploadPaths.isEmpty()) {
            uploadPaths.remove(0);
            if (!uploadPaths.isEmpty()) {
                uploadPager(new File(uploadPaths.get(0)));
            }
        }
        showShortToast(errMessage);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pages can be selected before the gallery loads, so an empty list leaves the bars
            // untouched.
            boolean empty = AppUtil.isEmpty(pictureImageEntities);
            try {
                if (!empty) {

                    // Ad pages show only the title bar, whatever isShow holds.
                    if (pictureImageEntities.get(position).getIsAd() == 1) {

                        titleItem.setVisibility(View.VISIBLE);
                        commentItem.setVisibility(View.GONE);
                        downItem.setVisibility(View.GONE);
                        descItem.setVisibility(View.GONE);
                    } else {
                        // Photo pages restore the mode last chosen by tapping.
                        if (isShow) {

                            titleItem.setVisibility(View.VISIBLE);
                            descItem.setVisibility(View.VISIBLE);
                            commentItem.setVisibility(View.VISIBLE);
                            downItem.setVisibility(View.GONE);
                        } else {
                            titleItem.setVisibility(View.GONE);
                            descItem.setVisibility(View.GONE);
                            commentItem.setVisibility(View.GONE);
                            downItem.setVisibility(View.VISIBLE);
                        }

                    }


                    index = position;

                    // Totals leave out ads: with 5 photos and 2 ads, selecting position 2 shows
                    // "3" and "3/5".
                    txPageAll.setText("/" + (pictureImageEntities.size() - ads.size()));
                    txPageNow.setText((position + 1) + "");
                    txDownPage.setText((position + 1) + "/" + (pictureImageEntities.size() - ads.size()));
                    txTitle.setText("" + pictureImageEntities.get(position).getTitle());
                    txDesc.setText("" + pictureImageEntities.get(position).getDescription());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
