/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, QQ, region and
 * account bindings, with rows opening other screens. A cached User read from SharedPreUtil is the
 * shared state. Whenever isOnResume is true, onResume fetches fresh info, copies it onto that
 * cache, saves it and redraws through showData. An avatar change runs from the list dialog to a
 * camera or gallery intent, then through onActivityResult and CropHelper to the crop callbacks and
 * uploadPager. A birthday is sent as soon as it is picked, a region returns through the
 * "selectAddressInfo" notification into getArea, and every server reply arrives in success or fail
 * keyed by request code.
 */
package com.pribero.aipingke.activity.me;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.TimePickerView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubVerifyStartActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.cropper.CropHandler;
import com.pribero.aipingke.cropper.CropHelper;
import com.pribero.aipingke.cropper.CropParams;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.UploadImage;
import com.pribero.aipingke.util.dalog.ListDialog;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActUserInfo extends BaseActivity implements HttpUtils.HttpCallBackListener, CropHandler {
    private final int PHOTO_REQUEST_SELECT = 700;
    private RelativeLayout mRlAvatar, mRlNickName, mRlSex, mRlBirthday, mRlQQ, mRlFrom, mRlBinDing, mRlChangPwd;
    private RoundImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvQQ;
    private TextView mTvFrom;
    private UserHttpRequest httpRequest;
    private TitleBarView mTitleBar;
    private User userEntity;
    private CropParams mCropParams;
    private ImageView mIvQQ, mIvPhone, mIvEmail, mIvWeChat, mIvArrUserName;
    private Bitmap photo;
    private RelativeLayout itemErweima;
    /**
     * Static multipart queue used only by uploadPager. It is created in showData, so an avatar
     * upload needs one successful user-info load first.
     */
    private static RequestQueue mSingleQueue;
    private TimePickerView mTpBirthday;
    /**
     * Last birthday picked, as yyyy-MM-dd. The birthday success branch copies it into the cached
     * user.
     */
    private String mBirthdayStr;
    private File mCurrentPhotoFile;
    private TextView mTvBinDing;
    private UploadImage uploadImage;
    /**
     * When false, the next onResume skips the user-info fetch. The avatar and region rows set it
     * false so that returning from the picker or area screen does not reload the profile.
     */
    private boolean isOnResume = true;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        mCropParams = new CropParams(this);
        // Cached user from preferences. Later server replies update this same object and save it
        // back.
        userEntity = SharedPreUtil.getUser(mContext);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("个人资料");

        uploadImage = new UploadImage(baseActivity);
        mRlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        mRlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mRlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        mRlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        mRlFrom = (RelativeLayout) findViewById(R.id.rl_from);
        mRlBinDing = (RelativeLayout) findViewById(R.id.rl_binding);
        mRlChangPwd = (RelativeLayout) findViewById(R.id.rl_changd_pwd);
        mIvAvatar = (RoundImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvQQ = (TextView) findViewById(R.id.tv_qq);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvEmail = (ImageView) findViewById(R.id.iv_email);
        mIvWeChat = (ImageView) findViewById(R.id.iv_wechat);
        mTpBirthday = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mIvArrUserName = (ImageView) findViewById(R.id.iv_arr_username);
        itemErweima = (RelativeLayout) findViewById(R.id.rl_erweima);
        initEvent();
        // Removes any earlier registration first so that the observer is not added twice. The
        // registration names "getArea", matching the public method below, which this class never
        // calls directly.
        getNotificationCenter().removeObserver(this,"selectAddressInfo");
        getNotificationCenter().addObserver(baseActivity, "selectAddressInfo", "getArea");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isOnResume) {
            // Uses httpRequest, so initData must have run before the first onResume.
            httpRequest.getUserInfo(HttpRequestCode.USER_INFO_CODED, this);
        }

    }

    private void initEvent() {
        mRlAvatar.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
        mRlQQ.setOnClickListener(this);
        mRlFrom.setOnClickListener(this);
        mRlBinDing.setOnClickListener(this);
        mRlChangPwd.setOnClickListener(this);
        itemErweima.setOnClickListener(this);
        mTpBirthday.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as yyyy-MM-dd, and the label changes before the server
                // answers.
                mBirthdayStr = AppUtil.getTime(date, "yyyy-MM-dd");
                httpRequest.modifyUserBirthday(HttpRequestCode.MODIFY_USER_BIRTHDAY_REQUEST, mBirthdayStr, ActUserInfo.this);
                mTvBirthday.setText(mBirthdayStr);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);


    }

    private void showData() {
        // "0" shows 男; any other value, including null, shows 女.
        if ("0".equals(userEntity.getSex()))
            mTvSex.setText("男");
        else
            mTvSex.setText("女");
        // Builds a new queue on every call and replaces the static one.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        // The string concatenation shows a null birthday as the text "null".
        mTvBirthday.setText("" + userEntity.getBirthday());
        mTvQQ.setText(userEntity.getQq());
        mTvFrom.setText(userEntity.getProvince() + "  " + userEntity.getCity());
        mTvNickName.setText(userEntity.getUsername());
        ImageLoader.getInstance().displayImage(userEntity.getAvatar(), mIvAvatar, ImageLoadOptions.getAvatarOptions());

        // For each binding flag, 1 picks the bound icon and any other value picks the alternate
        // icon.
        if (userEntity.getBindQq() == 1) {
            mIvQQ.setBackgroundResource(R.drawable.bound_qq_icon);
        } else {
            mIvQQ.setBackgroundResource(R.drawable.bound_qq1_icon);
        }
        if (userEntity.getBindMobile() == 1) {

            mIvPhone.setBackgroundResource(R.drawable.bound_phone_icon);
        } else {
            mIvPhone.setBackgroundResource(R.drawable.bound_phone1_icon);
        }
        if (userEntity.getBindEmail() == 1) {
            mIvEmail.setBackgroundResource(R.drawable.bound_email_icon);
        } else {
            mIvEmail.setBackgroundResource(R.drawable.bound_email1_icon);
        }
        if (userEntity.getBindWechat() == 1) {
            mIvWeChat.setBackgroundResource(R.drawable.bound_wechat_icon);
        } else {
            mIvWeChat.setBackgroundResource(R.drawable.bound_wechat1_icon);
        }

        // The nickname row becomes clickable only while the username is empty, and the arrow is
        // shown to match.
        if (TextUtils.isEmpty(userEntity.getUsername())) {
            mIvArrUserName.setVisibility(View.VISIBLE);
            mRlNickName.setOnClickListener(this);
        } else {
            mIvArrUserName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_qq:
                startActivity(ClubVerifyStartActivity.class, null);
                isOnResume = true;
                break;
            case R.id.rl_sex:
                startActivity(ActModifySex.class, null);
                isOnResume = true;
                break;
            case R.id.rl_avatar:
                // Turns cropping on and compression off, so that onPhotoCropped does the upload.
                // refreshUri prepares a fresh output Uri, and 300 by 300 fixes a square aspect.
                mCropParams.enable = true;
                mCropParams.compress = false;
                mCropParams.refreshUri();
                mCropParams.aspectX = 300;
                mCropParams.aspectY = 300;
                showPicDialog();
                // Keeps the resume fetch from overwriting the screen after the picker returns.
                isOnResume = false;
                break;
            case R.id.rl_nick_name:
                ActEditUserNick.startAction(mContext, 0);
                isOnResume = true;
                break;
            case R.id.rl_erweima:
                startActivity(RQCodeActivity.class, null);
                break;
            case R.id.rl_birthday:
                mTpBirthday.setCyclic(false);
                mTpBirthday.show();
                break;
            case R.id.rl_from:
                // The chosen region does not come back here; it arrives later through getArea.
                ActArea.startAction(mContext, 2, 1, 0);
                isOnResume = false;
                break;
            case R.id.rl_binding:
                startActivity(ActBinDing.class, null);
                isOnResume = true;
                break;
            case R.id.rl_changd_pwd:
                startActivity(ActOldPwd.class, null);
                break;
        }
    }

    private void showPicDialog() {
        // The order matters: index 0 is the camera and index 1 is the gallery, matching the switch
        // below.
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("选择相册");
        ListDialog listDialog = new ListDialog(mContext, baseActivity, list);
        listDialog.setonListDialgItemClickListener(new ListDialog.onListDialgItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        Intent cropIntent = CropHelper.buildCameraIntent(mCropParams);
                        // onActivityResult passes every result to CropHelper, which calls this
                        // class's CropHandler methods.
                        startActivityForResult(cropIntent, CropHelper.REQUEST_CAMERA);
                        break;
                    case 1:
                        Intent cropIntent1 = CropHelper.buildGalleryIntent(mCropParams);
                        // The gallery intent is started under CropHelper.REQUEST_CROP rather than
                        // REQUEST_CAMERA.
                        startActivityForResult(cropIntent1, CropHelper.REQUEST_CROP);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, is handed to CropHelper with this activity as the
        // handler.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (requestCode == 1) {
            Log.e("onActivityResult", "");
        }
    }

    /**
     * Sends the file as part "thefile" with one empty parameter pair through mSingleQueue. The
     * reply comes back to success or fail under MODIFY_USERNAME_AVARAR_REQUEST.
     */
    private void uploadPager(File file) {
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        files.put("thefile", file);
        HttpFileUtil.addPutUploadFileRequest(baseActivity, HttpRequestCode.MODIFY_USERNAME_AVARAR_REQUEST, mSingleQueue, ApiUrl.getUserUrl(mContext, "SSO/Member/Avatar?ajax=1&module=global"), files, params, this);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.MODIFY_USERNAME_AVARAR_REQUEST) {
            // The avatar reply is a JSON object: "avatar" holds the new image, and "state" is
            // shown as the toast.
            JSONObject jsonObject = JSON.parseObject(result);
            userEntity.setAvatar(jsonObject.getString("avatar"));
            showShortToast(jsonObject.getString("state"));
            SharedPreUtil.saveUser(mContext, userEntity);
            ImageLoader.getInstance().displayImage(userEntity.getAvatar(), mIvAvatar, ImageLoadOptions.getAvatarOptions());
            dismissLoadingDialog();

        } else if (httpResultCode == HttpRequestCode.MODIFY_USER_BIRTHDAY_REQUEST) {
            // The reply text is toasted as is, and the cache is saved as JSON under the "userInfo"
            // key.
            userEntity.setBirthday(mBirthdayStr);
            showShortToast(result);
            String userStr = JSON.toJSONString(userEntity);
            SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
        } else if (httpResultCode == HttpRequestCode.USER_INFO_CODED) {
            // Fields are copied one by one onto the cached user, so any field not listed here
            // keeps its cached value.
            User user = JSON.parseObject(result, User.class);
            userEntity.setUid(user.getUid());
            userEntity.setBirthday(user.getBirthday());
            userEntity.setBindEmail(user.getBindEmail());
            userEntity.setBindMobile(user.getBindMobile());
            userEntity.setMobile(user.getMobile());
            userEntity.setBindQq(user.getBindQq());
            userEntity.setEmail(user.getEmail());
            userEntity.setBindWechat(user.getBindWechat());
            userEntity.setBindWeibo(user.getBindWeibo());
            userEntity.setProvince(user.getProvince());
            userEntity.setCity(user.getCity());
            userEntity.setQq(user.getQq());
            userEntity.setSex(user.getSex());
            userEntity.setAvatar(user.getAvatar());
            userEntity.setUsername(user.getUsername());
            String userStr = JSON.toJSONString(userEntity);
            SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
            if (userEntity != null) {
                showData();
            }

        } else if (httpResultCode == HttpRequestCode.MODIFY_USER_CITY_REQUESTL) {
            showShortToast(result);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == HttpRequestCode.MODIFY_USERNAME_AVARAR_REQUEST) {
            // The avatar branch also closes the loading dialog before showing the error.
            dismissLoadingDialog();
            showShortToast(errMessage);
        } else {
            showShortToast("" + errMessage);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCompressed(Uri uri, File file) {
        // Called instead of onPhotoCropped's upload when compression is on.
        uploadPager(file);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri, File file) {
        // Uploads only when compression is off, leaving the compressed case to onCompressed.
        if (!mCropParams.compress) {
            uploadPager(file);
        }

    }


    @Override
    protected void onDestroy() {

        // Drops every notification registered for this activity, including "selectAddressInfo".
        getNotificationCenter().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Parses the notification payload as an AreaObjEntity, sends the province and city ids to the
     * server and shows the names. A parse failure or a null payload is caught and only printed.
     */
    public void getArea(Object object) {
        try {
            AreaObjEntity areaObjEntity = JSONObject.parseObject(object.toString(), AreaObjEntity.class);
            if (areaObjEntity != null) {
                httpRequest.modifyUsercity(HttpRequestCode.MODIFY_USER_CITY_REQUESTL, areaObjEntity.getProvinceid(), areaObjEntity.getCityid(), this);
                mTvFrom.setText(areaObjEntity.getProvince() + "  " + areaObjEntity.getCity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void successArea(Object bObject) {
        showShortToast(bObject.toString());
    }
}
