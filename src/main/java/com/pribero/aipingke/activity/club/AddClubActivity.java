/*
 * Form for asking to join a club: it shows the club icon and name passed in the intent, and when
 * the title bar's send button is tapped it posts the entered nickname and optional message for
 * that club id. A blank nickname stops the request with a prompt. Success closes the screen;
 * failure keeps it open and shows the server message.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.TitleBarView;

public class AddClubActivity extends BaseActivity {

    private TitleBarView barView;
    private ImageView ivIcon;
    private TextView txName;
    private EditText etNickName;
    private EditText etMsg;

    private String clubIcon;
    private String clubName;
    private String cid = "";

    public static void startAction(Context context, String clubName, String imgIcon, String clubCid) {
        Intent intent = new Intent(context, AddClubActivity.class);
        intent.putExtra("club_name", clubName);
        intent.putExtra("clubIcon", imgIcon);
        intent.putExtra("clubId", clubCid);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_add_club;
    }

    @Override
    public void initView() {
        // The extras must be read first, because the image load and the name text below use them.
        getIntentInfo();
        ivIcon =(ImageView) findViewById(R.id.club_add_icon);
        txName = (TextView)findViewById(R.id.club_add_name);
        etNickName = (EditText) findViewById(R.id.club_add_nickname);
        etMsg = (EditText)findViewById(R.id.club_add_msg);
        barView = new TitleBarView(baseActivity);
        barView.setTitle("申请加入俱乐部");
        barView.setRight("发送", baseActivity);
        ImageLoader.getInstance().displayImage(clubIcon, ivIcon, ImageLoadOptions.getImgOptions());
        txName.setText(""+clubName);
    }

    @Override
    public void initData() {

    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        clubIcon = intent.getStringExtra("clubIcon");
        clubName = intent.getStringExtra("club_name");
        cid = intent.getStringExtra("clubId");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topbar_right) {
            String msg = "";
            // The message is optional: whitespace-only input is sent as an empty string, and any
            // other text is sent as typed, untrimmed.
            if (!AppUtil.isEmpty(etMsg.getText().toString().trim())){
                msg = etMsg.getText().toString();
            }

            if (AppUtil.isEmpty(etNickName.getText().toString().trim())){
                showShortToast("请输入昵称");
            }else {
                showLoadingDialog();
                // The anonymous callbacks do not check request code 0; both paths dismiss the
                // loading dialog shown just above.
                new TYSHttpRequest(mContext).clubAdd(0, cid, etNickName.getText().toString().trim(), msg, new HttpUtils.HttpCallBackListener() {
                    @Override
                    public void success(int httpResultCode, String result) {
                        showShortToast("加入俱乐部成功");
                        dismissLoadingDialog();
                        // The screen closes only after a successful request.
                        finish();
                    }

                    @Override
                    public void fail(int httpResultCode, String errcode, String errMessage) {
                        showShortToast(errMessage);
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }

}
