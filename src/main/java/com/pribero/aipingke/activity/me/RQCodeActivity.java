/*
 * Shows the QR code page for the user kept in shared preferences. Name and avatar come from that
 * stored user, and the code image is requested from the server at half the screen width. A
 * successful response is parsed into a QrcodeEntity, whose image URL and share URL feed the
 * on-screen image and both buttons. The download button starts a DownloadPicThread that is given
 * the Handler, and the Handler asks the system media scanner to index the saved file; the other
 * button opens the share panel.
 */
package com.pribero.aipingke.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.me.QrcodeEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.DownloadPicThread;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.RoundImageView;

import java.io.File;
import java.util.UUID;

/**
 * 二维码
 */
public class RQCodeActivity extends BaseActivity implements HttpUtils.HttpCallBackListener{

    private ImageView ivLook;
    private TextView txDesc;
    private TextView txName;
    private ImageView ivDown;
    private ImageView ivEr;
    private RoundImageView ivIcon;


    /**
     * Created in initHandler and passed to each DownloadPicThread; the callback acts only on
     * messages whose what is 10001.
     */
    private Handler handler;

    /**
     * Set only in success(): the server's QR image URL with a random UUID appended. It stays null
     * until a response parses, and its value differs on every response.
     */
    private String downUrl;

    private User user;
    private HttpRequest httpRequest;

    private QrcodeEntity qrcodeEntity;
    private String shareurl;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_rqcode;
    }

    @Override
    public void initView() {
        TitleBarView titleBarView=new TitleBarView(baseActivity);
        titleBarView.setTitle("我的二维码");
        titleBarView.setRightImage(R.drawable.mine_richscan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CaptureActivity.class,null);
            }
        });
        init();
        initHandler();
    }

    @Override
    public void initData() {
        user= SharedPreUtil.getUser(baseActivity);
        if(user!=null) {
            txName.setText("" + user.getUsername());
            ImageLoader.getInstance().displayImage(user.getAvatar(), ivIcon);
        }
        showLoadingDialog();
        httpRequest=new HttpRequest(baseActivity);
        // Sends the stored uid and the pixel width from init(), so init() must already have run or
        // width is still 0. The result comes back through success() or fail() under the QR_CODE
        // request code.
        httpRequest.rqCode(HttpRequestCode.QR_CODE, SharedPreUtil.getUid(baseActivity),""+width,this);
    }

    private int width;
    private void init(){
        txDesc=(TextView)findViewById(R.id.my_er_desc);
        txName=(TextView)findViewById(R.id.my_name);
        ivDown=(ImageView) findViewById(R.id.my_er_down);
        ivEr=(ImageView)findViewById(R.id.my_er);
        ivLook=(ImageView)findViewById(R.id.my_er_look);
        ivIcon=(RoundImageView)findViewById(R.id.my_icon);
        ivDown.setOnClickListener(baseActivity);
        ivLook.setOnClickListener(baseActivity);
        // Half the screen width is used both as the square size of the QR image view and as the
        // size sent to the server. For example, a 1080 px wide screen gives 540 by 540.
        width=AppUtil.getWidth(mContext)/2;
        ivEr.setLayoutParams(new LinearLayout.LayoutParams(width,width));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.my_er_down:
                // Each save builds a new file name under the image cache path from a random UUID
                // plus .jpg, so a save does not reuse the name of an earlier one.
                DownloadPicThread downloadPicThread=new DownloadPicThread(downUrl, BaseFileUtils.getImageCachePath(baseActivity)+ UUID.randomUUID() +".jpg",handler);
                downloadPicThread.start();
                break;
            case R.id.my_er_look:
                // qrcodeEntity is assigned only by a successful parse in success(), so this button
                // does nothing until the QR response has arrived.
                if(qrcodeEntity!=null){
                    shareUtil.showShare(mContext,"all",qrcodeEntity.getDescription(),downUrl,""+qrcodeEntity.getSub_title(),shareurl,qrcodeEntity.getDescription());
                }
                break;
        }
    }


    private void initHandler(){
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    // msg.obj is read as the path of the saved file. Messages with any other what
                    // value fall through without effect.
                    case 10001:
                        //下载文件完成后会产生相应的广播，通知系统有相应的文件产生，这样就能在相册中时时看到下载的图片
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(msg.obj.toString()));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        showShortToast("保存成功");
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }
    @Override
    public void success(int httpResultCode, String result) {
        // The loading dialog shown in initData is closed first on both the success and the fail
        // path.
        dismissLoadingDialog();
        try{
            // If parsing or any later step throws, the remaining steps are skipped and only the
            // error toast is shown.
            qrcodeEntity=JSON.parseObject(result,QrcodeEntity.class);
            downUrl=qrcodeEntity.getQrcode()+ UUID.randomUUID();
            shareurl=qrcodeEntity.getShareurl();
            ImageLoader.getInstance().displayImage(downUrl,ivEr);
            txDesc.setText(""+qrcodeEntity.getTitle());
        }catch (Exception e){
            showShortToast("解析数据出错");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
