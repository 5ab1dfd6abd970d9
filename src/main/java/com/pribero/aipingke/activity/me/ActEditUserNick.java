/*
 * Edits the cached user's username or QQ number, chosen by the int passed under the "title" extra
 * (0 username, 1 QQ). The field is prefilled from the cached user. The title bar's save action
 * sends the trimmed text with the matching request code. On success the value is written into the
 * cached user, which is re-saved as JSON under "userInfo", and the screen closes.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

/**
 *
 * 修改用户名  QQ号码
 */
public class ActEditUserNick extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private TitleBarView mTitleBar;
    private ClearEditText mEtNickName;
    /**
     * The text captured at save time; success writes this into the user, not the field's current
     * content.
     */
    private String str;
    private UserHttpRequest httpRequest;
    /**
     * Any value other than 0 or 1 leaves the title, hint and field unset, and saving then does
     * nothing.
     */
    private int type = 0;  //0 用户名   1QQ
    private User userEntity;

    /**
     * 传递title 编辑的是什么信息
     * type 0用户名   1  QQ
     */
    public static void startAction(Context context, int type){
        Intent intent = new Intent(context, ActEditUserNick.class);
        intent.putExtra("title", type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    public void initView() {
        // Read once when the view is built and reused in success, so the save writes back this
        // copy with only the edited field changed.
        userEntity = SharedPreUtil.getUser(mContext);
        type = getIntent().getIntExtra("title",0);
        mEtNickName = (ClearEditText) findViewById(R.id.et_nick_name);
        mTitleBar = new TitleBarView(baseActivity);
        if (type == 0){
            mTitleBar.setTitle("用户名");
            mEtNickName.setHint("用户名(设置后将不能修改，请谨慎填写)");
            mEtNickName.setText(userEntity.getUsername());
        }else  if (type == 1){
            mTitleBar.setTitle("QQ号码");
            mEtNickName.setHint("QQ");
            mEtNickName.setText(userEntity.getQq());
        }

        mTitleBar.setRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request object is created on every save click, because initData does not
                // create one.
                httpRequest = new UserHttpRequest(mContext);
                str = mEtNickName.getText().toString().trim();
                if (type == 0){
                    if (!TextUtils.isEmpty(str)){
                        httpRequest.modifyUsername(HttpRequestCode.MODIFY_USERNAME_REQUEST,str,ActEditUserNick.this);
                    }else {
                        showShortToast("请输您的昵称");
                    }
                }else if (type == 1){
                    if (!TextUtils.isEmpty(str)){
                        httpRequest.modifyUserQQ(HttpRequestCode.MODIFY_USER_QQ_REQUESTL,str,ActEditUserNick.this);
                    }else {
                        showShortToast("请输您的QQ号码");
                    }
                }
            }
        });
    }



    @Override
    public void initData() {

    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.MODIFY_USERNAME_REQUEST){
            // An empty result leaves the cached user unchanged and keeps the screen open.
            if (!TextUtils.isEmpty(result)){
                showShortToast(result);
                userEntity.setUsername(str);
                String userStr = JSON.toJSONString(userEntity);
                SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
                finish();
            }
        }else if (httpResultCode == HttpRequestCode.MODIFY_USER_QQ_REQUESTL){
            if (!TextUtils.isEmpty(result)){
                showShortToast(result);
                userEntity.setQq(str);
                String userStr = JSON.toJSONString(userEntity);
                SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
                finish();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Failure only shows the message; the cached user and the screen stay as they are.
        showShortToast(errMessage);
    }
}
