/*
 * Renders one mixed list of CommentEntity items as comment rows, section titles or ad rows,
 * picking the layout from each entity's type (0, 1 or 2). Each comment row holds a reply list and
 * an image grid, each with its own adapter; the adapters are made once per inflated row and
 * refilled on every bind. Tapping the row, its images or a reply opens CommentPublishActivity with
 * request code 1001 and stores the row index in the static position field. "Look all" and praise
 * taps go through HttpRequest; on success they change the entity held in data and call
 * notifyDataSetChanged, so the row is bound again. setTable should be called before binding,
 * because table is sent with every reply and praise request.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.CommentEntity;
import com.pribero.aipingke.model.CommentPosition;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

import java.util.List;

/**
 * 评论列表
 */

public class CommentListAdapter extends SimpleDataAdapter<CommentEntity> implements View.OnClickListener {
    /**
     * View type codes. They must match what CommentEntity.getType returns and stay below
     * getViewTypeCount (3), because ListView uses them as indexes into its recycle pools.
     */
    private static final int COMMENT = 0;
    private static final int TITLE = 1;
    private static final int AD = 2;
    /**
     * Screen width in pixels, read once in the constructor. The ad image size is derived from it.
     */
    private int width;
    private HttpRequest httpRequest;
    /**
     * This is the constructor's context cast to BaseActivity, so the adapter must be built with a
     * BaseActivity or the cast throws ClassCastException.
     */
    private BaseActivity baseActivity;

    private String infoid;
    private String table;

    public CommentListAdapter(Context context) {
        super(context);
        httpRequest = new HttpRequest(context);
        baseActivity = (BaseActivity) context;
        width = AppUtil.getWidth(context);
    }

    @Override
    public CommentEntity getItem(int position) {
        // Returns null only when data is null or empty. Otherwise position must be in range, or
        // List.get throws. getItemViewType uses the result without a null check.
        return data != null && data.size() > 0 ? data.get(position) : null;
    }

    /**
     * The comment-row holder is a field, not a local. Every COMMENT bind assigns it before use,
     * and the listeners made below capture entity and position rather than this field.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is assigned. The other two stay null and are never
        // read for that type.
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;

        final CommentEntity entity = getItem(position);

        int type = getItemViewType(position);

        // ListView recycles views per getItemViewType, so a non-null convertView was built for
        // this same type and the tag cast below matches it.
        if (convertView == null) {
            switch (type) {
                case COMMENT:
                    convertView = mInflater.inflate(R.layout.item_comment_list_content, null);
                    holder = new ViewHolder();
                    holder.replylist = (NoScrollListView) convertView.findViewById(R.id.comment_reply_list);
                    holder.txTime = (TextView) convertView.findViewById(R.id.comment_time);
                    holder.txName = (TextView) convertView.findViewById(R.id.comment_name);
                    holder.txContent = (TextView) convertView.findViewById(R.id.comment_content);
                    holder.txAddress = (TextView) convertView.findViewById(R.id.comment_address);
                    holder.txCount = (TextView) convertView.findViewById(R.id.comment_count);
                    holder.txPersonCount = (TextView) convertView.findViewById(R.id.comment_personcount);
                    holder.icon = (RoundImageView) convertView.findViewById(R.id.comment_icon);
                    holder.txPraise = (TextView) convertView.findViewById(R.id.comment_praise);
                    holder.ivGridView = (NoScrollGridView) convertView.findViewById(R.id.comment_image_item);
                    holder.txlookAll = (TextView) convertView.findViewById(R.id.comment_look_all);
                    holder.xianLook = convertView.findViewById(R.id.comment_driver);
                    holder.llItem = (LinearLayout) convertView.findViewById(R.id.comment_item);
                    holder.txShow = (TextView) convertView.findViewById(R.id.comment_show);
                    holder.itemReplay = (LinearLayout) convertView.findViewById(R.id.replay_item);

                    // One reply adapter and one image adapter per inflated row. They survive
                    // recycling, so every bind must refill or hide them.
                    holder.replyAdapter = new CommentReplyAdapter(context, R.layout.item_comment_reply);
                    holder.imageAdapter = new CommentImageAdapter(context, R.layout.item_comment_image);

                    holder.replylist.setAdapter(holder.replyAdapter);
                    holder.ivGridView.setAdapter(holder.imageAdapter);
                    convertView.setTag(holder);
                    break;
                case TITLE:
                    convertView = mInflater.inflate(R.layout.item_comment_list_title, null);
                    holder2 = new ViewHolder2();
                    holder2.txTitle = (TextView) convertView.findViewById(R.id.comment_title);
                    convertView.setTag(holder2);
                    break;
                case AD:
                    convertView = mInflater.inflate(R.layout.item_comment_ad, null);
                    holder3 = new ViewHolder3();
                    holder3.adImg = (ImageView) convertView.findViewById(R.id.comment_ad_img);
                    holder3.txTitle = (TextView) convertView.findViewById(R.id.comment_ad_title);
                    holder3.adItem = (LinearLayout) convertView.findViewById(R.id.comment_ad_item);
                    convertView.setTag(holder3);
                    break;
            }

        } else {
            switch (type) {
                case COMMENT:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TITLE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case AD:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case COMMENT:
                ImageLoader.getInstance().displayImage(entity.getUser_image(), holder.icon);
                holder.txName.setText(entity.getContactname() + "");
                holder.txContent.setText(entity.getMessage() + "");
                holder.txAddress.setText(entity.getProvince() + " " + entity.getCity());
                holder.txCount.setText(entity.getReplycount() + "条评论");
                holder.txTime.setText(entity.getDate());
                if (entity.getPosition() != null) {
                    CommentPosition commentPosition = entity.getPosition();
                    holder.txPraise.setText(commentPosition.getCount());
                    if (!AppUtil.isEmpty(commentPosition.getList())) {
                        holder.txPersonCount.setVisibility(View.VISIBLE);
                        // The list value and the count are joined with no separator, then the
                        // agree suffix is added.
                        holder.txPersonCount.setText(commentPosition.getList() + commentPosition.getCount() + "人赞同");
                    } else {
                        holder.txPersonCount.setVisibility(View.GONE);
                    }
                }

                if (!AppUtil.isEmpty(entity.getChildComment())) {
                    holder.replylist.setVisibility(View.VISIBLE);
                    holder.replyAdapter.addFirst(entity.getChildComment());
                } else {
                    holder.replylist.setVisibility(View.GONE);
                }
                // Gives the reply adapter this row's index, entity and table, so tapping any reply
                // opens a reply to this parent comment.
                holder.replyAdapter.setParentData(position, entity, table);

                // Column count follows image count. One image gives 1 column. Two to four images
                // give 2 columns, so four form a 2×2 block. Five or more give 3 columns.
                if (!AppUtil.isEmpty(entity.getImage())) {
                    holder.ivGridView.setVisibility(View.VISIBLE);
                    if (entity.getImage().size() == 1) {
                        holder.ivGridView.setNumColumns(1);
                    } else if (entity.getImage().size() == 2 || entity.getImage().size() == 4 || entity.getImage().size() == 3) {
                        holder.ivGridView.setNumColumns(2);
                    } else {
                        holder.ivGridView.setNumColumns(3);
                    }
                    holder.imageAdapter.addData(entity.getImage());
                } else {
                    holder.ivGridView.setVisibility(View.GONE);
                }

                // Fetches the full reply list from the entity's comment URL using request id 1106.
                // On success it replaces the child comments of the item at position in place and
                // redraws the list. Once the loaded count reaches replycount, the check below
                // hides "look all". Failures are ignored.
                holder.txlookAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpRequest.commmentLookAll(1106, ApiUrl.getApiurlComment(entity.getCommenturl()), new HttpUtils.HttpCallBackListener() {
                            @Override
                            public void success(int httpResultCode, String result) {
                                List<CommentEntity> commentEntities = JSONArray.parseArray(result, CommentEntity.class);
                                getItem(position).getChildComment().clear();
                                getItem(position).getChildComment().addAll(commentEntities);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void fail(int httpResultCode, String errcode, String errMessage) {

                            }
                        });
                    }
                });

                holder.replylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionChild, long id) {
                        // Tapping any reply row opens the reply screen for the parent comment, not
                        // for the tapped reply.
                        CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", entity.getInfoid(), table, entity.getId());
                        CommentListAdapter.position = position;
                    }
                });
                // replycount must be a numeric string; parseInt throws NumberFormatException on
                // null, empty or non-numeric text. "Look all" and its divider show only when more
                // replies exist than are loaded. For example, "5" with 3 children shows them,
                // while "3" with 3 hides them.
                int commentCount = Integer.parseInt(entity.getReplycount());
                if (entity.getChildComment() != null) {
                    if (commentCount > entity.getChildComment().size()) {
                        holder.txlookAll.setVisibility(View.VISIBLE);
                        holder.xianLook.setVisibility(View.VISIBLE);
                    } else {
                        holder.txlookAll.setVisibility(View.GONE);
                        holder.xianLook.setVisibility(View.GONE);
                    }
                } else {
                    holder.txlookAll.setVisibility(View.GONE);
                    holder.xianLook.setVisibility(View.GONE);
                }


                // Shared handler that opens the reply screen. It is used by the row, by image taps
                // and by the content text once that text is fully shown.
                View.OnClickListener goComment = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", entity.getInfoid(), table, entity.getId());
                        CommentListAdapter.position = position;
                    }
                };
                holder.llItem.setOnClickListener(goComment);
                holder.ivGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                        CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", entity.getInfoid(), table, entity.getId());
                        CommentListAdapter.position = position;
                    }
                });


                holder.txPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a "good" vote with request code 0. On success the returned
                        // CommentPosition replaces the entity's one, and the rebind recolours the
                        // praise button. A parse error is swallowed, so the row stays as it was.
                        // On failure the server message is shown as a toast.
                        httpRequest.CommentPosition(0, "good", entity.getInfoid(), table, entity.getId(), new HttpUtils.HttpCallBackListener() {
                            @Override
                            public void success(int httpResultCode, String result) {
                                try {
                                    CommentPosition commentPosition = JSONObject.parseObject(result, CommentPosition.class);
                                    getItem(position).setPosition(commentPosition);
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void fail(int httpResultCode, String errcode, String errMessage) {
                                baseActivity.showShortToast(errMessage);
                            }
                        });
                    }
                });

                // State "2" means praised, shown as green text with the selected icon. Any other
                // state, or no position, gives black text and the plain icon. setBounds is
                // required because setCompoundDrawables draws using the drawable's existing
                // bounds.
                if (entity.getPosition() != null && "2".equals(entity.getPosition().getState())) {
                    holder.txPraise.setTextColor(context.getResources().getColor(R.color.green));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.new_praise_icon_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.txPraise.setCompoundDrawables(drawable, null, null, null);
                } else {
                    holder.txPraise.setTextColor(context.getResources().getColor(R.color.black));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.new_praise_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.txPraise.setCompoundDrawables(drawable, null, null, null);
                }
                // Expands the text by setting show to 1 and redrawing, so the check below takes
                // the full-text branch on the next bind.
                View.OnClickListener showOnclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.setShow(1);
                        notifyDataSetChanged();
                    }
                };
                holder.txShow.setOnClickListener(showOnclick);

                // Text of 80 or more characters that is not yet expanded shows 3 lines plus the
                // "show" link, and tapping the text expands it. Otherwise max lines is 10000, so
                // the text is effectively unlimited, and tapping the text opens the reply screen.
                if (entity.getShow() != 1 && holder.txContent.getText().toString().length() >= 80) {
                    holder.txShow.setVisibility(View.VISIBLE);
                    holder.txContent.setMaxLines(3);
                    holder.txContent.setOnClickListener(showOnclick);
                } else {
                    holder.txShow.setVisibility(View.GONE);
                    holder.txContent.setMaxLines(10000);
                    holder.txContent.setOnClickListener(goComment);
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterMainActivity.startUserCenterMainAcitivity(context,entity.getUid());
                    }
                });
                break;
            case TITLE:
                // Title rows use only the entity's title.
                holder2.txTitle.setText(entity.getTitle());
                break;
            case AD:
                ImageLoader.getInstance().displayImage(entity.getAds().getImage(),
                        holder3.adImg);
                // The ad width is the screen width minus AppUtil.dip2px(context, 20), and the
                // height keeps the image's aspect ratio. For example, with width 1080 and dip2px
                // returning 60, adWidth is 1020, and a 600×300 image gets height 300*1020/600 =
                // 510. If imageWidth is 0 or less, the height falls back to WRAP_CONTENT instead
                // of dividing.
                int adWidth = width - AppUtil.dip2px(context, 20.0F);
                holder3.adImg.setLayoutParams(new LinearLayout.LayoutParams(adWidth,
                        entity.getAds().getImageWidth() > 0 ? entity.getAds().getImageHeight() * adWidth
                                / entity.getAds().getImageWidth() : LinearLayout.LayoutParams.WRAP_CONTENT));
                holder3.txTitle.setText(entity.getAds().getTitle() + "");
                holder3.adItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the ad URL in WebViewActivity with an empty title.
                        WebViewActivity.startAction(context, "", entity.getAds().getUrl(), "", "", "", 0);
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0, 1 or 2 for a non-null item. ListView requires a value in [0,
        // getViewTypeCount()).
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * A static field shared by every instance. It holds the index of the row last used to open the
     * reply screen. Taps here write it, and so does CommentReplyAdapter.goComment.
     */
    public static int position;

    /**
     * 评论列表
     */
    private static class ViewHolder {
        private RoundImageView icon;
        private TextView txTime;
        private TextView txName;
        private TextView txContent;
        public TextView txPraise;
        private TextView txAddress;
        private TextView txCount;
        private TextView txPersonCount;
        private TextView txlookAll;

        private View xianLook;


        private LinearLayout llItem;
        private NoScrollGridView ivGridView;
        private NoScrollListView replylist;


        /**
         * Child adapters owned by the row. The list and grid stay attached to them for the life of
         * the view.
         */
        private CommentImageAdapter imageAdapter;
        private CommentReplyAdapter replyAdapter;

        private TextView txShow;

        LinearLayout itemReplay;
    }

    /**
     * 评论标题
     */
    private static class ViewHolder2 {
        private TextView txTitle;

    }

    /**
     * 广告
     */
    private static class ViewHolder3 {
        private ImageView adImg;
        private TextView txTitle;
        private LinearLayout adItem;

    }

    public void setInfoId(String infoid) {
        this.infoid = infoid;
    }

    /**
     * table is sent with every reply-screen launch and praise request, and passed to each reply
     * adapter on bind.
     */
    public void setTable(String table) {
        this.table = table;
    }


    int lineCount = 0;
}
