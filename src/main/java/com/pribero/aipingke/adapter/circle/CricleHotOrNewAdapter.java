/*
 * Binds ArticleEntity posts into rows that show the author, time, title, a short synopsis, reply
 * and view counts, the group name and an image grid. Each row inflated here gets its own
 * NoScrollGridView with its own CricleImageAdapter, kept in a ViewHolder tag and refilled when the
 * row is recycled. The same click-listener factory is attached to three views of a row. It uses
 * the id of the clicked view to open the author's user center, the group page or the article page.
 */
package com.pribero.aipingke.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.cricle.ArticleEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.webview.WebViewActivity;

public class CricleHotOrNewAdapter extends SimpleDataAdapter<ArticleEntity> {

    public CricleHotOrNewAdapter(Context context, int mItemLayoutId) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows take them from the
        // tag, so the holder must be set before the row is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cricle_hot_or_new, null);
            viewHolder = new ViewHolder();
            viewHolder.ivGridView = (NoScrollGridView) convertView.findViewById(R.id.gv_image_item);
            viewHolder.txName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.txTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.txContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.txCount = (TextView) convertView.findViewById(R.id.iv_comment_size);
            viewHolder.txSeeCount = (TextView) convertView.findViewById(R.id.iv_see_size);
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tvgroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.mLLUserInfo = (LinearLayout) convertView.findViewById(R.id.ll_userinfo);
            viewHolder.mLLContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            // The image adapter belongs to this row for its whole life; on reuse it is not
            // recreated, and addData replaces its images with the new article's.
            viewHolder.imageAdapter = new CricleImageAdapter(context, R.layout.item_cricle_hot_or_new);
            viewHolder.ivGridView.setAdapter(viewHolder.imageAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleEntity item = data.get(position);

        if (!AppUtil.isEmpty(item.getImgs())) {
            viewHolder.ivGridView.setVisibility(View.VISIBLE);
            // The column count follows the image count, capped at three: 1 image gives 1 column, 2
            // gives 2, and 5 gives 3. CricleImageAdapter sizes its cells by the same counts.
            if (item.getImgs().size() == 1) {
                viewHolder.ivGridView.setNumColumns(1);
            } else if (item.getImgs().size() == 2) {
                viewHolder.ivGridView.setNumColumns(2);
            } else {
                viewHolder.ivGridView.setNumColumns(3);
            }
            // addData clears the old list before adding, so a recycled row never shows images left
            // over from a previous article.
            viewHolder.imageAdapter.addData(item.getImgs());
        } else {
            // With no images the grid is hidden but its adapter is not cleared; it is refilled the
            // next time this row binds an article that has images.
            viewHolder.ivGridView.setVisibility(View.GONE);
        }

        viewHolder.txName.setText(item.getUsername());
        viewHolder.txTime.setText(item.getFormat_create_time());
        // Null, empty or whitespace-only synopses hide the text view. Otherwise the text is
        // trimmed and its line breaks are removed, so "  a\nb " is shown as "ab".
        if (AppUtil.isEmpty(item.getSynopsis()) || AppUtil.isEmpty(item.getSynopsis().trim())) {
            viewHolder.txContent.setVisibility(View.GONE);
        } else {
            String synopsis = item.getSynopsis().trim().replace("\n", "");
            if (!AppUtil.isEmpty(synopsis)) {
                viewHolder.txContent.setVisibility(View.VISIBLE);
                viewHolder.txContent.setText(synopsis);
            } else {
                viewHolder.txContent.setVisibility(View.GONE);
            }
        }
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.txCount.setText(item.getReply_num());
        viewHolder.txSeeCount.setText(item.getSee_num());
        viewHolder.tvgroupName.setText(item.getGroup_name());
        FrescoImgUtil.loadImage(item.getUserimg(), viewHolder.icon);
        // A new listener is made for each view on every bind so it captures the current item, not
        // the article this recycled row held before.
        viewHolder.mLLUserInfo.setOnClickListener(myOnClickListener(item));
        viewHolder.tvgroupName.setOnClickListener(myOnClickListener(item));
        viewHolder.mLLContent.setOnClickListener(myOnClickListener(item));
        return convertView;
    }

    /**
     * Builds a listener for one article. A tap on ll_userinfo opens the user center for the
     * article's uid, tv_group_name opens the group URL, and ll_content opens the article URL, each
     * in a web view. A view with any other id does nothing.
     */
    private View.OnClickListener myOnClickListener(final ArticleEntity item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_userinfo:
                        //进入个人中心
                        UserCenterMainActivity.startUserCenterMainAcitivity(context, item.getUid());
                        break;
                    case R.id.tv_group_name:
                        WebViewActivity.startAction(context, "", item.getGroupurl(), "", "", "", 0);
                        break;
                    case R.id.ll_content:
                        WebViewActivity.startAction(context, "", item.getUrl(), "", "", "", 0);
                        break;
                }
            }
        };
    }

    /**
     * Cached views for one row plus that row's own image adapter, stored as the row's tag.
     */
    private static class ViewHolder {
        private TextView txName;
        private TextView txTime;
        private TextView txContent;
        private TextView txCount;
        private TextView tvTitle;
        private SimpleDraweeView icon;
        private TextView tvgroupName;
        private TextView txSeeCount;
        private NoScrollGridView ivGridView;
        private CricleImageAdapter imageAdapter;
        private LinearLayout mLLUserInfo;
        private LinearLayout mLLContent;
    }
}
