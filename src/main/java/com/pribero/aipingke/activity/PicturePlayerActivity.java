/*
 * startAction packs the title, start index and JSON into the intent. initData parses them and
 * fills images, then hands that list to a PictureAdapter on a HackyViewPager built in code. A
 * page-change listener keeps the counter in step with the pager. Bad input degrades rather than
 * failing: unparsable JSON gives no pictures, and a bad index starts at the first.
 */
package com.pribero.aipingke.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.PictureAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PhotoPicture;
import com.pribero.aipingke.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集浏览
 * Shows a group of pictures in a pager, one zoomable picture a page, starting at index. The
 * pictures come as a JSON array of PhotoPicture (each page shows its url). The counter reads
 * "n/total"; a tap on a picture closes the screen.
 */
public class PicturePlayerActivity extends BaseActivity {

    private HackyViewPager mViewPager;
    private LinearLayout pView;
    private TextView mTvNum;
    private TextView mTvTitle;
    private PictureAdapter pictureAdapter;
    /**
     * Filled once in initData and not changed afterwards. showNum reads its size for the total.
     */
    private List<PhotoPicture> images = new ArrayList<>();

    /**
     * @param title      text shown above the pictures; may be empty
     * @param index      position of the first picture shown, as text ("0" for the first)
     * @param jsonImages JSON array of PhotoPicture
     */
    public static void startAction(Context context, String title, String index, String jsonImages) {
        Intent intent = new Intent(context, PicturePlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        intent.putExtra("images", jsonImages);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs a new task, otherwise Android
            // refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_picture_player;
    }

    @Override
    public void initView() {
        pView = (LinearLayout) findViewById(R.id.picture_view);
        mTvNum = (TextView) findViewById(R.id.picture_num);
        mTvTitle = (TextView) findViewById(R.id.picture_title);
        // The pager is created here and added to picture_view, filling it.
        mViewPager = new HackyViewPager(this);
        pView.addView(mViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title == null ? "" : title);
        try {
            // A null or malformed extra leaves images empty; the exception is only logged.
            List<PhotoPicture> list = JSON.parseArray(getIntent().getStringExtra("images"), PhotoPicture.class);
            if (list != null) {
                images.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int index = 0;
        try {
            String indexStr = getIntent().getStringExtra("index");
            if (!TextUtils.isEmpty(indexStr)) {
                // Trimmed before parsing, so " 2" gives 2. Text such as "a" leaves the index at 0.
                index = Integer.parseInt(indexStr.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Out-of-range values fall back to the first picture. With 3 pictures, "3" or "-1" become
        // 0.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        pictureAdapter = new PictureAdapter(0);
        pictureAdapter.setPictureData(images);
        pictureAdapter.setPictureOnclickListener(new PictureAdapter.PictureOnclickListener() {
            @Override
            public void onclick() {
                finish();
            }
        });
        mViewPager.setAdapter(pictureAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // Jumps without animation. For index 0 the pager reports no page change, so the counter is
        // set directly below.
        mViewPager.setCurrentItem(index, false);
        showNum(index);
    }

    private void showNum(int position) {
        // An empty list shows "0/0". Otherwise position 0 of 3 shows "1/3".
        if (images.isEmpty()) {
            mTvNum.setText("0/0");
        } else {
            mTvNum.setText((position + 1) + "/" + images.size());
        }
    }
}
