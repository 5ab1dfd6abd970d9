/*
 * Shows one of the user's comments per row: a module label with an optional background color, the
 * title of the commented item, the support count, and the comment text in two colors. The comment
 * text is cut to three lines until the user expands it. The expanded state is stored on the entity
 * with setShow(1) and applied when the list rebinds after notifyDataSetChanged, so it survives row
 * reuse. Tapping the row opens the commented content in WebViewActivity, with a mode argument that
 * is different for articles.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.UserCommentEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

public class MyCommentAdapter extends SimpleAdapter<UserCommentEntity> {

    public MyCommentAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final UserCommentEntity item) {
        TextView mTvModule = holder.getView(R.id.tv_module);
        TextView mTvTitle = holder.getView(R.id.comment_tile);
        final TextView mTvCommet = holder.getView(R.id.comment_content);
        TextView mTvSupport = holder.getView(R.id.tv_support);
        final TextView txShow = holder.getView(R.id.comment_show);
        LinearLayout mLayout = holder.getView(R.id.ll_all);

        mTvModule.setText(item.getModule());
        mTvTitle.setText(item.getTitle());
        mTvSupport.setText(item.getPosition().getGood());// 支持数
        // A fixed prefix and the comment text are each passed to AppUtil.setText with one color,
        // in matching order.
        ArrayList<String> str_list = new ArrayList<>();
        ArrayList<Integer> color_list = new ArrayList<>();
        str_list.add("我的评论:");
        str_list.add(item.getMessgae());
        color_list.add(0xf044b05a);
        color_list.add(0xf09d9d9d);
        // The collapse check below reads the length back from the TextView after this call. It
        // therefore counts all the text this call placed there, not just the message.
        AppUtil.setText(context, mTvCommet, str_list, color_list);

        // The expand tap marks the entity rather than the view, then refreshes the list so that
        // the check below sees getShow() == 1.
        txShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setShow(1);
                MyCommentAdapter.this.notifyDataSetChanged();
            }
        });
        // 内容达到80字且未展开时只显示三行并显示展开按钮
        if (item.getShow() != 1 && mTvCommet.getText().toString().length() >= 80) {
            txShow.setVisibility(View.VISIBLE);
            mTvCommet.setMaxLines(3);
        } else {
            txShow.setVisibility(View.GONE);
            // Setting 100 lines explicitly also removes a 3-line limit left over from a reused
            // row.
            mTvCommet.setMaxLines(100);
        }
        // The module label is shown only when a color is given. Color.parseColor throws
        // IllegalArgumentException for a malformed string; that exception is caught so the rest of
        // the row still binds.
        if (!TextUtils.isEmpty(item.getColor())) {
            mTvModule.setVisibility(View.VISIBLE);
            mTvModule.setText(item.getModule());
            try {
                mTvModule.setBackgroundColor(Color.parseColor(item.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTvModule.setVisibility(View.GONE);
        }
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // Articles open with mode 3 and everything else with mode 2. All the other
                    // arguments are the same.
                    if ("article".equals(item.getTable())) {
                        WebViewActivity.startAction(context,
                                item.getTitle(), item.getUrl(),
                                item.getInfoid(), item.getCommentCount(), item.getTable(),
                                3);
                    } else {
                        WebViewActivity.startAction(context,
                                item.getTitle(),  item.getUrl(),
                                item.getInfoid(), item.getCommentCount(), item.getTable(),
                                2);
                    }
                }
            }
        });
    }

}
