/*
 * A three-button chooser whose only output is the result code set before finish. It loads no data
 * and keeps no state.
 */
package com.pribero.aipingke.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;

/**
 * 选择图片来源
 * Asks where a picture should come from and returns the answer as the result code: 100 for the
 * camera, 101 for the album, RESULT_CANCELED for cancel or back. The screen that started it opens
 * the camera or the album itself.
 */
public class PhotoSelectActivity extends BaseActivity {

    /**
     * These values differ from RESULT_OK (-1) and RESULT_CANCELED (0), so callers must test for
     * these codes, not for RESULT_OK.
     */
    public static final int RESULT_CAMERA = 100;
    public static final int RESULT_ALBUM = 101;

    private TextView mTvCamera;
    private TextView mTvAlbum;
    private TextView mTvCancel;

    /**
     * The caller's requestCode comes back unchanged in onActivityResult, together with one of the
     * result codes above.
     */
    public static void startAction(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void initView() {
        mTvCamera = (TextView) findViewById(R.id.photo_select_camera);
        mTvAlbum = (TextView) findViewById(R.id.photo_select_album);
        mTvCancel = (TextView) findViewById(R.id.photo_select_cancel);
        // All three buttons share this activity's onClick.
        mTvCamera.setOnClickListener(this);
        mTvAlbum.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Every branch sets the result before finish. Back sets none, which Android reports as
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.photo_select_camera:
                setResult(RESULT_CAMERA);
                finish();
                break;
            case R.id.photo_select_album:
                setResult(RESULT_ALBUM);
                finish();
                break;
            case R.id.photo_select_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
