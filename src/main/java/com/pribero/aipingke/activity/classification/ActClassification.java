/*
 * Shows the category screen by first asking the server for the category version and comparing it
 * with the version inside the category JSON cached in shared preferences. A match shows the cached
 * data at once. A mismatch, an empty cached version or any error while reading the cache starts a
 * second request for the full list, whose reply is cached and then shown. Both paths end by
 * placing a ClassificationLeftFragmen in the left container, opened on the class_type from the
 * intent.
 */
package com.pribero.aipingke.activity.classification;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.classifiction.ClassificationObjEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;

/**
 * 分类
 */
public class ActClassification extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private TitleBarView mTitleBar;
    private HttpRequest httpRequest;

    private ClassificationLeftFragmen mLeftFragment;
    private int classType = 0;
    private String titleStr = "";

    @Override
    public int setlayoutResID() {
        return R.layout.activity_classification;
    }

    @Override
    public void initView() {
        // class_type picks which detail the left fragment opens on; it defaults to 0 when the
        // extra is absent.
        classType = getIntent().getIntExtra("class_type", 0);
        titleStr = getIntent().getStringExtra("title");
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("分类");
        mTitleBar.setLeftTitle(titleStr);
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(mContext);
        // Asks for the category version first; the full list is fetched only when the cached
        // copy is missing or stale.
        httpRequest.GetCateList(HttpRequestCode.HTTP_CLASSIFICATION_VERSION_REQUEST, ApiUrl.getApiUrl("/AppData/Cate/getVersion/"), this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Both replies arrive here and are told apart by the request code; an empty body from
        // either one shows a failure toast.
        if (!TextUtils.isEmpty(result)) {
            if (httpResultCode == HttpRequestCode.HTTP_CLASSIFICATION_REQUEST) { //获取分类
                try {
                    ClassificationObjEntity classificationObjEntity = JSON.parseObject(result, ClassificationObjEntity.class);
                    // The raw reply is stored only after it has parsed, so the next version check
                    // can read it back.
                    SharedPreUtil.setClassification(mContext, result);
                    mLeftFragment = ClassificationLeftFragmen.newInterest(baseActivity, mContext, classificationObjEntity, classType);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_left_titles, mLeftFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            } else if (httpResultCode == HttpRequestCode.HTTP_CLASSIFICATION_VERSION_REQUEST) { //分类版本号
                try {
                    String classificaion = SharedPreUtil.getClassification(mContext);
                    ClassificationObjEntity classificationObjEntity = JSON.parseObject(classificaion, ClassificationObjEntity.class);
                    // For example, a reply equal to the cached version skips the full download,
                    // and any other reply triggers it.
                    if (!TextUtils.isEmpty(classificationObjEntity.getVersion()) && result.equals(classificationObjEntity.getVersion())) {
                        mLeftFragment = ClassificationLeftFragmen.newInterest(baseActivity, mContext, classificationObjEntity, classType);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_left_titles, mLeftFragment).commit();
                    } else {
                        httpRequest.GetCateList(HttpRequestCode.HTTP_CLASSIFICATION_REQUEST, ApiUrl.getApiUrl("/AppData/Cate/getAllCateList/"), this);
                    }
                } catch (Exception e) {
                    // Reading or parsing the cached copy failed, so the full list is fetched as if
                    // the cache were stale.
                    httpRequest.GetCateList(HttpRequestCode.HTTP_CLASSIFICATION_REQUEST, ApiUrl.getApiUrl("/AppData/Cate/getAllCateList/"), this);
                }

            }
        } else {
            showShortToast("数据获取失败");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
    }

}
