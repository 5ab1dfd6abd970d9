/*
 * initView reads the extras and wires the grid, and initData fills allPaths from MediaStore.
 * ImageGridAdapter draws allPaths, with an optional camera cell at position 0 that shifts every
 * picture one place. A tap either returns one path, toggles selectPaths, or launches the camera.
 * Every way out with pictures goes through finishWith, so the result has the same shape for
 * single, multiple and camera picks. mTmpFile links openCamera to onActivityResult.
 */
package com.pribero.aipingke.activity.img;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.view.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multiimageselector.utils.FileUtils;

/**
 * 图片选择
 * Lists the device's pictures (MediaStore, newest first) in a grid to pick from. Extras:
 * "show_camera" (boolean) puts a camera cell first; "max_select_count" (int, default 9) caps the
 * pick; "select_count_mode" (int) 0 picks one picture, a tap returning it at once, 1 picks
 * several, a tap marking or unmarking, up to the cap, and "完成" returning them. A camera shot is
 * returned at once. The result is RESULT_OK with the picked file paths as a string ArrayList
 * under "select_result"; back returns RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Request code for the camera app, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;

    private GridView mGridView;
    private TextView mTvCommit;
    private TitleBarView mTitleBar;
    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * All device picture paths, newest first, refilled on each loadImages.
     */
    private ArrayList<String> allPaths = new ArrayList<>();
    /**
     * Paths marked in multi mode, in tap order. Taps never make it longer than maxCount.
     */
    private ArrayList<String> selectPaths = new ArrayList<>();
    private ImageGridAdapter adapter;
    /**
     * File the camera writes into. openCamera sets it, and onActivityResult reads it when the
     * camera returns.
     */
    private File mTmpFile;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Defaults when extras are missing: camera cell shown, cap of 9, multi mode.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("图片");
        mGridView = (GridView) findViewById(R.id.grid);
        mTvCommit = (TextView) findViewById(R.id.commit);
        mTvCommit.setOnClickListener(this);
        // In single mode the commit button is hidden, since a tap already returns.
        mTvCommit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        updateCommit();

        adapter = new ImageGridAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera cell is checked first because getItem returns null for it.
                if (showCamera && position == 0) {
                    openCamera();
                    return;
                }
                String path = (String) adapter.getItem(position);
                if (mode == MODE_SINGLE) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(path);
                    finishWith(one);
                } else {
                    // Unmarking is checked before the cap. With 9 of 9 marked, a marked picture
                    // can still be removed, while tapping a tenth shows the limit toast.
                    if (selectPaths.contains(path)) {
                        selectPaths.remove(path);
                    } else if (selectPaths.size() >= maxCount) {
                        showShortToast("最多选择" + maxCount + "张图片");
                    } else {
                        selectPaths.add(path);
                    }
                    adapter.notifyDataSetChanged();
                    updateCommit();
                }
            }
        });
    }

    @Override
    public void initData() {
        loadImages();
        adapter.notifyDataSetChanged();
    }

    private void loadImages() {
        allPaths.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 is DATA, the file path. Rows without a path are dropped.
                    String path = cursor.getString(0);
                    if (path != null) {
                        allPaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when the query or a read fails. A failure leaves the paths
            // read so far.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateCommit() {
        if (selectPaths.isEmpty()) {
            mTvCommit.setText("完成");
            mTvCommit.setEnabled(false);
        } else {
            // With 2 of 9 marked the button reads "完成(2/9)" and is enabled. With none it reads
            // "完成" and is disabled.
            mTvCommit.setText("完成(" + selectPaths.size() + "/" + maxCount + ")");
            mTvCommit.setEnabled(true);
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If the temp file can't be made, the camera is not started.
            mTmpFile = FileUtils.createTmpFile(mContext);
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast("图片错误");
            return;
        }
        // The camera writes the full picture into mTmpFile instead of returning a thumbnail in the
        // intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && mTmpFile != null) {
                // Pictures already marked in multi mode are returned together with the new shot,
                // which comes last. In single mode selectPaths is empty.
                ArrayList<String> paths = new ArrayList<>(selectPaths);
                paths.add(mTmpFile.getAbsolutePath());
                finishWith(paths);
            } else if (mTmpFile != null && mTmpFile.exists()) {
                // A cancelled or failed shot removes the temp file it would have used.
                mTmpFile.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit && !selectPaths.isEmpty()) {
            // Returns a copy, so later changes to selectPaths don't reach the result.
            finishWith(new ArrayList<>(selectPaths));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell when the camera cell is shown, so 20 pictures make 21 cells.
            return allPaths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // Position 0 is the camera cell and gives null; position 1 is allPaths index 0.
                return position == 0 ? null : allPaths.get(position - 1);
            }
            return allPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell height is a third of the grid's width, e.g. 360 for 1080. Before layout the
            // width is 0, and the cell wraps its content.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(mContext);
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (showCamera && position == 0) {
                TextView camera = new TextView(mContext);
                camera.setText("拍摄照片");
                camera.setGravity(android.view.Gravity.CENTER);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = (String) getItem(position);
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage("file://" + path, image, FileUtils.getAvatarOptions());
            if (mode == MODE_MULTI) {
                TextView mark = new TextView(mContext);
                boolean selected = selectPaths.contains(path);
                mark.setText(selected ? "✓" : "");
                cell.setSelected(selected);
                // A marked picture is dimmed to 60% and gets a check mark in its top right corner.
                image.setAlpha(selected ? 0.6f : 1f);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.TOP | android.view.Gravity.RIGHT));
            }
            return cell;
        }
    }
}
