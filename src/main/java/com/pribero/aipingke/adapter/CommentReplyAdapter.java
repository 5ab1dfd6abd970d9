/*
 * Renders the replies under one comment as floor-numbered rows. Each row shows the name, date and
 * city, the text, and an optional image grid backed by its own CommentImageAdapter. The parent
 * list adapter calls setParentData on each bind, and every tap here uses those stored values.
 * Tapping a reply row or its images opens CommentPublishActivity as a reply to the parent comment
 * and writes parentPos into CommentListAdapter.position. Tapping the name area opens the replier's
 * user center.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.CommentEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.NoScrollGridView;

public class CommentReplyAdapter extends SimpleDataAdapter<CommentEntity> {

    /**
     * Index of the parent row in the comment list. Reply taps copy it into
     * CommentListAdapter.position.
     */
    public int parentPos;
    private CommentEntity parentEntity;
    private String table;

    /**
     * Until this is called, parentEntity is null. goComment then hits a caught exception, so reply
     * taps do nothing.
     */
    public void setParentData(int parentPos, CommentEntity commentEntity, String table) {
        this.parentPos = parentPos;
        this.parentEntity = commentEntity;
        this.table = table;
    }

    public CommentReplyAdapter(Context context, int mItemLayoutId) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Rows always inflate item_comment_reply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            holder = new ViewHolder();
            holder.txName = (TextView) convertView.findViewById(R.id.comment_reply_name);
            holder.txDesc = (TextView) convertView.findViewById(R.id.comment_reply_desc);
            holder.txContent = (TextView) convertView.findViewById(R.id.comment_reply_content);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.comment_reply_images);

            holder.imageAdapter = new CommentImageAdapter(context, R.layout.item_comment_image);
            holder.itemName = (LinearLayout) convertView.findViewById(R.id.comment_reply_name_item);
            holder.itemReplay = (LinearLayout) convertView.findViewById(R.id.replay_item);


            holder.gridView.setAdapter(holder.imageAdapter);

            holder.mTvFloor = (TextView) convertView.findViewById(R.id.tv_floor);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentEntity ii = data.get(position);
        // Floor numbers start at 2, so position 0 shows "2楼" and position 1 shows "3楼".
        holder.mTvFloor.setText((position + 2) + "楼");
        // A null entry gets only its floor label.
        if (ii != null) {

            holder.txName.setText(ii.getContactname() + "");
            holder.txDesc.setText(ii.getDate() + " " +
                    ii.getCity());
            holder.txContent.setText(ii.getMessage() + "");

            // Uses the same column rule as comment rows: 1 image gives 1 column, 2 to 4 give 2,
            // and more give 3.
            if (!AppUtil.isEmpty(ii.getImage())) {
                holder.gridView.setVisibility(View.VISIBLE);
                if (ii.getImage().size() == 1) {
                    holder.gridView.setNumColumns(1);
                } else if (ii.getImage().size() == 2 || ii.getImage().size() == 4 ||
                        ii.getImage().size() == 3) {
                    holder.gridView.setNumColumns(2);
                } else {
                    holder.gridView.setNumColumns(3);
                }
                holder.imageAdapter.addData(ii.getImage());
            } else {
                // Clears the recycled grid adapter before hiding it, so images from a previous
                // reply do not linger in it.
                holder.imageAdapter.removeAll();
                holder.gridView.setVisibility(View.GONE);
            }

            holder.itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCenterMainActivity.startUserCenterMainAcitivity(context, ii.getUid());
                }
            });

            holder.itemReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goComment();
                }
            });

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    goComment();
                }
            });
        }

        return convertView;
    }

    /**
     * Any exception, such as a null parentEntity or a context that is not a BaseActivity, is
     * caught and ignored, so the tap has no effect.
     */
    private void goComment() {
        try {
            CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", parentEntity.getInfoid(),
                    table, parentEntity.getId());
            CommentListAdapter.position = parentPos;
        } catch (Exception e) {

        }
    }


    private static class ViewHolder {
        TextView txName;
        TextView txDesc;
        TextView txContent;
        NoScrollGridView gridView;
        CommentImageAdapter imageAdapter;
        LinearLayout itemName;

        LinearLayout itemReplay;

        TextView mTvFloor;

    }
}
