/*
 * Shows a set of images full screen in a swipeable pager and lets the user mark or unmark the
 * current one, up to a maximum count. The image list, the already chosen paths, the start page and
 * the limit arrive as intent extras, two of them as JSON arrays. The current page index and the
 * chosen-path list are shared by the page listener and the click handler. Confirming posts the
 * chosen paths as a JSON string through the notification center, then closes the screen. initView
 * must run before initData, because it parses the extras and binds the views that initData uses.
 */
package com.pribero.aipingke.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.PictureAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multiimageselector.bean.ImageEntity;

/**
 * 发表图片
 */
public class ActBigPicChoose extends BaseActivity {

    private LinearLayout itemUpload;
    private TextView txNum;
    private TextView txBack;
    private ImageView checkBox;//多选框

    private ViewPager mViewPager;
    private LinearLayout pView;
    private PictureAdapter samplePagerAdapter;
    private List<ImageEntity> imagesAll;//所有的图片数据
    /**
     * Starts as an empty list so that contains and add work when no selection extra is given. It
     * is replaced only when the extra is non-empty and parses.
     */
    private List<String> imagesSelect = new ArrayList<>();//选中的图片地址
    /**
     * Holds the page now shown. The click handler reads it to decide which image to toggle.
     */
    private int index;//首次显示图片
    private int max = 9;

    /**
     * imagesSelect must be a JSON array of path strings and imagesAll a JSON array of ImageEntity
     * objects, as getIntentData parses them.
     */
    public static void startAction(Context activity, int index, int max, String imagesSelect, String imagesAll) {
        Intent intent = new Intent(activity, ActBigPicChoose.class);
        intent.putExtra("index", index);
        intent.putExtra("imagesSelect", imagesSelect);
        intent.putExtra("imagesAll", imagesAll);
        intent.putExtra("max", max);
        activity.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_big_pic_choose;
    }

    @Override
    public void initView() {
        // Runs first so that index, max and both lists are set before initData reads them.
        getIntentData();

        // The pager is built in code rather than from the layout, and initData adds it to the
        // picture_view container.
        mViewPager = new HackyViewPager(this);
        pView = (LinearLayout) findViewById(R.id.picture_view);
        checkBox = (ImageView) findViewById(R.id.iv_checkmark);
        txNum = (TextView) findViewById(R.id.tv_num);
        txBack = (TextView) findViewById(R.id.back);
        itemUpload = (LinearLayout) findViewById(R.id.picture_upload);


    }

    @Override
    public void initData() {


        checkBox.setOnClickListener(changeListener);
        txBack.setOnClickListener(changeListener);
        itemUpload.setOnClickListener(changeListener);
        pView.addView(mViewPager);
        samplePagerAdapter = new PictureAdapter(1);
        mViewPager.setAdapter(samplePagerAdapter);
        samplePagerAdapter.setImageData(imagesAll);
        // The page listener is added only after the start page is set, so it does not fire for
        // that page. The checkbox state below repeats onPageSelected's logic by hand.
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        // Errors such as a start index outside the image list are caught here and reported with a
        // toast instead of ending the screen.
        try {
            if (!AppUtil.isEmpty(imagesAll) && imagesSelect.contains(imagesAll.get(index).getPath())) {
                checkBox.setImageResource(R.drawable.btn_selected);
            } else {
                checkBox.setImageResource(R.drawable.btn_unselected);
            }
            if (!AppUtil.isEmpty(imagesSelect)) {
                // This locks the box when the limit is reached and the shown image is not chosen.
                // For example, with max 9 and nine paths chosen, an unchosen image cannot be
                // added, but a chosen one can still be unmarked. With no paths chosen, the enabled
                // state is left as it is.
                if (imagesSelect.size() >= max && !imagesSelect.contains(imagesAll.get(index).getPath())) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                }
            }
            if (!AppUtil.isEmpty(imagesSelect)) {
                txNum.setText("" + imagesSelect.size());
                itemUpload.setVisibility(View.VISIBLE);
            } else {
                itemUpload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            showShortToast("选择图片失败");
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each missing extra falls back to a default: page 0 and a limit of 9.
        index = intent.getIntExtra("index", 0);
        String imgAll = intent.getStringExtra("imagesAll");
        String imgSelect = intent.getStringExtra("imagesSelect");
        max = intent.getIntExtra("max", 9);
        try {
            if (!AppUtil.isEmpty(imgAll)) {
                // If parsing throws, imagesAll stays null and imagesSelect keeps its earlier
                // value. The error is only printed.
                imagesAll = JSON.parseArray(imgAll, ImageEntity.class);
            }
            if (!AppUtil.isEmpty(imgSelect)) {
                imagesSelect = JSON.parseArray(imgSelect, String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            //此回调为选中当前view回调
            index = arg0;
            // Repeats the initial checkbox rules for the newly shown page.
            if (!AppUtil.isEmpty(imagesAll) && imagesSelect.contains(imagesAll.get(index).getPath())) {
                checkBox.setImageResource(R.drawable.btn_selected);
            } else {
                checkBox.setImageResource(R.drawable.btn_unselected);
            }
            if (!AppUtil.isEmpty(imagesSelect)) {
                if (imagesSelect.size() >= max && !imagesSelect.contains(imagesAll.get(index).getPath())) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                }
            }
        }
    }

    /**
     * 多个事件切换
     */
    View.OnClickListener changeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_checkmark:
                    try {
                        // Toggles the current image's path in or out of the chosen list and swaps
                        // the checkbox icon to match.
                        if (imagesSelect.contains(imagesAll.get(index).getPath())) {
                            checkBox.setImageResource(R.drawable.btn_unselected);
                            //去除将要取消选中的图片
                            for (int i = 0; i < imagesSelect.size(); i++) {
                                if (imagesSelect.get(i).equals(imagesAll.get(index).getPath())) {
                                    imagesSelect.remove(i);
                                    break;
                                }
                            }
                        } else {
                            checkBox.setImageResource(R.drawable.btn_selected);
                            imagesSelect.add(imagesAll.get(index).getPath());
                        }

                        // The count label and the upload bar follow the list size. The bar is
                        // hidden once nothing is chosen.
                        if (!AppUtil.isEmpty(imagesSelect)) {
                            txNum.setText("" + imagesSelect.size());
                            itemUpload.setVisibility(View.VISIBLE);
                        } else {
                            itemUpload.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        showShortToast("选择图片失败");
                    }

                    break;
                case R.id.back:
                    finish();
                    break;
                case R.id.picture_upload:
                    if (!AppUtil.isEmpty(imagesSelect)) {
                        showLoadingDialog();
                        // Disabling the bar stops a second tap from posting the notifications
                        // again before the screen closes.
                        itemUpload.setEnabled(false);
                        // Posts the close notice before the upload payload, which carries the
                        // chosen paths as a JSON string array.
                        getNotificationCenter().sendNotification("closeImgSelect", " ");
                        getNotificationCenter().sendNotification("uploadPicture", JSON.toJSONString(imagesSelect));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog that the upload tap may have shown, so it does not outlive the
        // activity.
        dismissLoadingDialog();
    }

}
