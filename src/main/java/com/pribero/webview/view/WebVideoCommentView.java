/*
 * Binds a comment panel already in the host activity's layout, keeping it hidden until showPp
 * plays the enter animation and canclePop plays the exit one. The constructor has to run after the
 * activity's content view is set, because init looks up every view by id and uses it at once. Taps
 * on send and on the backdrop go to the activity's own click handler. The clear icon tracks
 * whether the text is empty, and picked images go into the grid's adapter until a type 1 cancel
 * wipes them.
 */
package com.pribero.webview.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.AykUploadImagesAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.NoScrollGridView;

import java.util.List;

/**
 * description  移动端 视频详情 评论框
 */

public class WebVideoCommentView {

    private EditText etComment; //评论内容
    private ImageView ivDelete; //清空评论内容
    private NoScrollGridView imageGrid; //评论图片
    private TextView txSend; //发送
    private LinearLayout itemView;
    private RelativeLayout viewAll;

    private AykUploadImagesAdapter imagesAdapter;
    private BaseActivity baseActivity;

    public WebVideoCommentView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        init();
    }


    private void init() {
        etComment = baseActivity.findViewById(R.id.tv_comment);
        ivDelete = baseActivity.findViewById(R.id.iv_delete);
        imageGrid = baseActivity.findViewById(R.id.diglog_comment_images);
        txSend = baseActivity.findViewById(R.id.tv_send);
        itemView = baseActivity.findViewById(R.id.video_comment_item);
        viewAll = baseActivity.findViewById(R.id.video_comment_all);

        // Both the backdrop and the panel start hidden, so nothing shows until showPp is called.
        viewAll.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);

        imagesAdapter = new AykUploadImagesAdapter(baseActivity, 1);
        imageGrid.setAdapter(imagesAdapter);

        // The activity itself is the click listener, so it must tell the send view and the
        // backdrop apart by their ids.
        txSend.setOnClickListener(baseActivity);
        // Starts hidden to match an empty field; afterTextChanged shows it again once text is
        // entered.
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etComment.setText("");
            }
        });
        //评论输入监听
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field after every edit, including the setText("") calls below, so
                // clearing the text also hides the icon.
                if (!AppUtil.isEmpty(etComment.getText().toString())) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
        // A tap on the backdrop is reported to the activity rather than handled here, so the
        // activity decides whether it closes the panel.
        viewAll.setOnClickListener(baseActivity);
    }

    //添加图片监听
    public void setImageListener(AykUploadImagesAdapter.UploadImageLisenter lisenter) {
        // Guarded, yet init always sets the adapter in the constructor, so the check only matters
        // if it is cleared later.
        if (imagesAdapter != null) {
            imagesAdapter.setLisenter(lisenter);
        }
    }

    //添加图片数据
    public void imagesAddData(List<String> images) {
        if (imagesAdapter != null) {
            imagesAdapter.addFirst(images);
        }
    }

    //获取输入内容
    public String getComment() {
        // Trimmed, so a comment of only spaces comes back as an empty string.
        return etComment.getText().toString().trim();
    }

    //取消弹窗 type为1时清除输入内容和图片，然后隐藏布局
    public void canclePop(int type) {
        //弹窗动画
        Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.dialog_shopping_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hides the keyboard as soon as the exit animation starts, rather than waiting for
                // it to end.
                AppUtil.clearInputMethod(etComment);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any other type keeps the draft text and images for the next showPp.
                if (type == 1) {
                    etComment.setText("");
                    imagesAdapter.removeAllData();
                }
                // The views are hidden only when the animation ends, so the exit animation stays
                // visible while it runs.
                itemView.setVisibility(View.GONE);
                viewAll.setVisibility(View.GONE);
            }
        });
        itemView.startAnimation(animation);
    }


    //显示弹窗
    public void showPp() {
        // The views are made visible before the animation starts, so the enter animation has
        // something to draw.
        viewAll.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.dialog_shopping_insert);
        itemView.startAnimation(animation);
    }


}
