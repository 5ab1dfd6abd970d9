/*
 * Picker fragment that queries the device's JPEG and PNG images through a CursorLoader, shows them
 * newest first in a horizontal list and lets the user tick up to mDesireImageCount of them. Ticked
 * paths build up in resultList, and the tv_take_pic label switches between 拍照 and an upload count
 * as that list changes. Taps are forwarded to a PicChooseDialogInterface set by the caller, and
 * every forwarded action ends with cancel. A static field keeps one instance per activity;
 * newInterest creates it and onDestroy clears it.
 */
package com.pribero.aipingke.util.dalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.ActBigPicChoose;
import com.pribero.aipingke.adapter.circle.PicChooseAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.myinterface.RecycleViewItemClickListener;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.nereo.multiimageselector.bean.Folder;
import me.nereo.multiimageselector.bean.Image;

/**
 * Suppresses the lint check that fragments need a public no-argument constructor, since both
 * constructors here take arguments.
 */
@SuppressLint("ValidFragment")
public class PicChooseDialog extends BaseFragment {

    private TextView mTvGallery, mTvTakePic, mTvCancel;

    private PicChooseDialogInterface picChooseDialogInterface;

    private View mTpBg;

    private RecyclerView mRVImg;

    private PicChooseAdapter picChooseAdapter;

    // 文件夹信息是否已生成
    private boolean hasFolderGened = false;

    // 文件夹信息
    private List<Folder> mResultFolder = new ArrayList<Folder>();

    // 已选图片路径
    private ArrayList<String> resultList = new ArrayList<String>();

    // 默认选9张
    private int mDesireImageCount = 9;

    /**
     * Every image whose file exists, from the latest load, newest first; it is replaced on each
     * delivery and sent whole, as JSON, to the preview screen.
     */
    ArrayList<Image> allImages = new ArrayList<>();

    /**
     * One shared instance per activity, handed out by newInterest.
     */
    private static PicChooseDialog picChooseDialog;

    // 选图操作回调接口
    public interface PicChooseDialogInterface {
        void takePic();

        void gallery();

        void topGallery(List<String> mResultFolder);

        void cancel();
    }

    /**
     * Hands the activity and context to BaseFragment; newInterest compares the stored mActivity
     * against its caller.
     */
    public PicChooseDialog(Activity activity,Context context) {
        super(activity,context);
    }

    /**
     * Creates the instance on the first call and whenever the activity changes. Later calls from
     * the same activity get the same object, so their context is ignored.
     */
    public static PicChooseDialog newInterest(Activity activity,Context context) {
        // The comparison is by reference, so a recreated activity of the same class gets a new
        // dialog.
        if(picChooseDialog==null || picChooseDialog.mActivity != activity){
            picChooseDialog = new PicChooseDialog(activity,context);
        }
        return picChooseDialog;
    }

    public PicChooseDialog(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.dialog_pic_choose;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while the static still points here, so destroying an older dialog does not
        // drop the one a newer activity holds.
        if (picChooseDialog == this) {
            picChooseDialog = null;
        }
    }

    /**
     * Changes the cap that the next tick checks and the denominator in the label, with no range
     * check; with 0, the first tick already shows the limit toast.
     */
    public void setmDesireImageCount(int mDesireImageCount) {
        this.mDesireImageCount = mDesireImageCount;
    }

    @Override
    protected void initViews() {
        mRVImg = (RecyclerView) findViewById(R.id.rv_img);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvGallery = (TextView) findViewById(R.id.tv_gallery);
        mTvTakePic = (TextView) findViewById(R.id.tv_take_pic);
        mTpBg = findViewById(R.id.v_bg);
        // Horizontal strip with white gaps between thumbnails, their size being 10 passed through
        // AppUtil.dip2px.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(LinearLayoutManager.HORIZONTAL);
        recycleViewDivider.setSize(AppUtil.dip2px(mContext, 10));
        recycleViewDivider.setColor(Color.WHITE);
        mRVImg.addItemDecoration(recycleViewDivider);
        mRVImg.setLayoutManager(linearLayoutManager);
        // The adapter starts with no items, and onLoadFinished fills it once the media query
        // returns.
        picChooseAdapter = new PicChooseAdapter(null, mContext);
        mRVImg.setAdapter(picChooseAdapter);
    }

    @Override
    protected void initEvents() {
        // Needs initViews to have run first, because these listeners go onto the views and the
        // adapter created there.
        mTvCancel.setOnClickListener(this);
        mTvGallery.setOnClickListener(this);
        mTvTakePic.setOnClickListener(this);
        mTpBg.setOnClickListener(this);
        picChooseAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View viewHolder, int postion, Object mode) {
                // The id of the clicked child decides the action: the thumbnail opens the preview,
                // the checkmark toggles selection.
                switch (viewHolder.getId()) {
                    case R.id.image:
                        // Ticked paths travel as a JSON array string, or as an empty string when
                        // nothing is ticked, along with the tapped position, the cap and the whole
                        // image list.
                        String resultStr = "";
                        if (!AppUtil.isEmpty(resultList)) {
                            resultStr = JSONObject.toJSONString(resultList);
                        }
                        ActBigPicChoose.startAction(mActivity, postion, mDesireImageCount, resultStr, JSONObject.toJSONString(allImages));
                        break;
                    case R.id.checkmark:
                        Image image = (Image) mode;
                        selectImageFromGrid(image);
                        break;
                }
            }
        });
    }

    /**
     * Toggles one image by path. Example with the cap at 9: ticking a fourth image after three
     * gives 上传(4/9) in green, and unticking the only ticked image restores 拍照 in the title color.
     * With 9 already ticked, a new tick shows the limit toast and returns before the adapter is
     * told, so its checkmark stays off.
     */
    private void selectImageFromGrid(Image image) {
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
            if (resultList.size() != 0) {
                mTvTakePic.setTextColor(getResources().getColor(R.color.green));
                mTvTakePic.setText("上传(" + resultList.size() + "/" + mDesireImageCount + ")");
            } else {
                mTvTakePic.setTextColor(getResources().getColor(R.color.news_title));
                mTvTakePic.setText("拍照");
            }
        } else {
            if (mDesireImageCount == resultList.size()) {
                showLongToast(mContext, R.string.msg_amount_limit);
                return;
            }
            resultList.add(image.path);
            mTvTakePic.setTextColor(getResources().getColor(R.color.green));
            mTvTakePic.setText("上传(" + resultList.size() + "/" + mDesireImageCount + ")");
        }
        picChooseAdapter.select(image);
    }

    @Override
    protected void initData() {
        // Uses loader id 0; LoaderManager reuses an existing loader with that id and delivers its
        // cursor again instead of starting a new query.
        getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
    }

    /**
     * set callback interface
     *
     * @param dailogInterface
     */
    public void setPicChooseDialogInterface(
            PicChooseDialogInterface dailogInterface) {
        this.picChooseDialogInterface = dailogInterface;
    }

    @Override
    public void onClick(View v) {
        // Every branch does nothing while no callback interface is set.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (picChooseDialogInterface != null) {
                    picChooseDialogInterface.cancel();
                }
                break;
            case R.id.v_bg:
                if (picChooseDialogInterface != null) {
                    picChooseDialogInterface.cancel();
                }
                break;
            // With ticked paths it passes resultList to topGallery, otherwise it asks for a photo;
            // both paths close through cancel.
            case R.id.tv_take_pic:
                if (picChooseDialogInterface != null) {
                    if (!AppUtil.isEmpty(resultList)) {
                        picChooseDialogInterface.topGallery(resultList);
                        picChooseDialogInterface.cancel();
                    } else {
                        picChooseDialogInterface.takePic();
                        picChooseDialogInterface.cancel();
                    }
                }
                break;
            case R.id.tv_gallery:
                if (picChooseDialogInterface != null) {
                    picChooseDialogInterface.gallery();
                    picChooseDialogInterface.cancel();
                }

            default:
                break;
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Order matters, because the selection and onLoadFinished read columns by index: 0 path, 1
        // display name, 2 date added, 3 MIME type, 4 size.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // AND binds before OR, so rows match (size > 0 AND type image/jpeg) OR type image/png,
            // sorted newest first by date added.
            CursorLoader cursorLoader = new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? ",
                    new String[]{"image/jpeg", "image/png"}, IMAGE_PROJECTION[2] + " DESC");
            return cursorLoader;
        }

        // 检查当前path的文件是否存在,防止数据库的数据混乱
        private boolean fileExist(String path) {
            // A null or empty path counts as missing; otherwise the file must exist on disk now.
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the list, the adapter and the folders as they were.
            if (data != null && data.getCount() > 0) {
                allImages = new ArrayList<>();
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    Image image = null;
                    // Rows whose file is gone are left out of allImages.
                    if (fileExist(path)) {
                        image = new Image(path, name, dateTime);
                        allImages.add(image);
                    }
                    // Groups rows by parent directory, on the first non-empty load only. Example:
                    // /sdcard/DCIM/a.jpg followed by /sdcard/DCIM/b.jpg give one Folder named DCIM
                    // holding both, with a as cover, because rows arrive newest first.
                    if (!hasFolderGened) {
                        // 获取文件夹名称
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String folderPath = folderFile.getAbsolutePath();
                            Folder folder = getFolderByPath(folderPath);
                            if (folder == null) {
                                folder = new Folder();
                                folder.name = folderFile.getName();
                                folder.path = folderPath;
                                folder.cover = image;
                                List<Image> imageList = new ArrayList<>();
                                imageList.add(image);
                                folder.images = imageList;
                                mResultFolder.add(folder);
                            } else {
                                folder.images.add(image);
                            }
                        }

                    }

                } while (data.moveToNext());

                // The list is hidden when no row pointed at an existing file.
                if (!AppUtil.isEmpty(allImages)) {
                    mRVImg.setVisibility(View.VISIBLE);
                    picChooseAdapter.setItems(allImages);
                } else {
                    mRVImg.setVisibility(View.GONE);
                }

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
     * Clears the ticked paths and the adapter's marks, then sets the label from the now-empty
     * list, which gives 拍照 in the title color.
     */
    public void setResultListNUll() {
        resultList.clear();
        picChooseAdapter.setmSelectedImages(null);
        if (resultList != null && resultList.size() > 0) {
            mTvTakePic.setTextColor(getResources().getColor(R.color.green));
            mTvTakePic.setText("上传(" + resultList.size() + "/" + mDesireImageCount + ")");
        } else {
            mTvTakePic.setTextColor(getResources().getColor(R.color.news_title));
            mTvTakePic.setText("拍照");
        }
    }

    /**
     * 按路径查找已记录的文件夹
     *
     * @param path 文件夹路径
     * @return 找到的文件夹，没有则为null
     */
    private Folder getFolderByPath(String path) {
        // Linear scan over the folders collected so far, run once for each cursor row during
        // grouping.
        if (mResultFolder != null) {
            for (Folder folder : mResultFolder) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }
}
