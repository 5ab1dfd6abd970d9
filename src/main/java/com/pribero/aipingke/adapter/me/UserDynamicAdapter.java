/*
 * Renders rows of a user's comment feed. A row is either a top-level comment or a reply, and a
 * reply also shows the comment it answers. A top-level row shows a praise counter and a news-title
 * link, and tapping its top area opens the reply screen. A reply row shows the parent comment box
 * instead; tapping the box opens CommentPraiseDialog with praise, oppose and reply actions for the
 * parent. Praise and oppose go through HttpRequest.CommentPosition: the JSON result is parsed into
 * CommentPosition, its state and count are written back into the item, and notifyDataSetChanged
 * redraws the row. A long parent text is collapsed to three lines until its show link sets showAll
 * on the item.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.CommentListAdapter;
import com.pribero.aipingke.adapter.SimplePositionAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.CommentPosition;
import com.pribero.aipingke.model.usercenter.UserInfoCommentEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.widget.CommentPraiseDialog;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

public class UserDynamicAdapter extends SimplePositionAdapter<UserInfoCommentEntity> {
    /**
     * The hosting screen, used for toasts, the dialog and the HTTP helper.
     */
    private BaseActivity baseActivity;
    /**
     * A single request helper, created once per adapter and shared by every row's praise and
     * oppose calls.
     */
    private HttpRequest httpRequest;

    /**
     * The context is cast to BaseActivity, so creating this adapter from any other kind of context
     * throws ClassCastException.
     */
    public UserDynamicAdapter(Context context, int _ItemLayoutId) {
        super(context, _ItemLayoutId);
        baseActivity = (BaseActivity) context;
        httpRequest = new HttpRequest(baseActivity);
    }


    @Override
    public void getView(final ViewHolder holder, final UserInfoCommentEntity item, final int position) {
        RoundImageView icon = (RoundImageView) holder.getView(R.id.dynamic_icon);
        TextView txName = (TextView) holder.getView(R.id.dynamic_name);
        TextView txTimeAndAddress = (TextView) holder.getView(R.id.dynamic_address);
        TextView txContent = (TextView) holder.getView(R.id.dynamic_content);
        TextView txNewsTitle = (TextView) holder.getView(R.id.dynamic_newstitle);
        LinearLayout itemNewsTitle = (LinearLayout) holder.getView(R.id.dynamic_newstitle_item);
        LinearLayout topItem = (LinearLayout) holder.getView(R.id.dymaic_top);
        LinearLayout itemChildName = (LinearLayout) holder.getView(R.id.dynamic_child_name_item);
        final TextView txPraise = (TextView) holder.getView(R.id.dynamic_praise);
        LinearLayout itemChild = (LinearLayout) holder.getView(R.id.dynamic_child_item);
        LinearLayout itemChileNewsTitle = (LinearLayout) holder.getView(R.id.comment_reply_item);
        TextView childNewsTitle = (TextView) holder.getView(R.id.dynamic_child_newstitle);
        TextView childName = (TextView) holder.getView(R.id.dynamic_child_name);
        TextView childTimeAndAddress = (TextView) holder.getView(R.id.dynamic_child_desc);
        TextView childContent = (TextView) holder.getView(R.id.dynamic_child_content);
        final TextView childShow = (TextView) holder.getView(R.id.dynamic_child_show);


        // The parent's message, author, date with city, and the article title fill the reply box
        // only when a parent comment exists; otherwise these views are left as they were.
        if(item.getParentComment()!=null){
            childContent.setText(""+item.getParentComment().getMessage());
            childName.setText(""+item.getParentComment().getUsername());
            childTimeAndAddress.setText(item.getParentComment().getDate() + "  " + item.getParentComment().getCity());
            childNewsTitle.setText(""+item.getTitle());
        }



        // 判断retrunline
        if (item.getShowAll() == 1) {
            childShow.setVisibility(View.GONE);
            // 10000 lines works as no practical limit.
            childContent.setMaxLines(10000);
        } else if (childContent.getText().toString().length() < 80) {
            childShow.setVisibility(View.GONE);
            childContent.setMaxLines(10000);
        } else {
            childShow.setVisibility(View.VISIBLE);
            childContent.setMaxLines(3);
        }

        childShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is kept on the item rather than the view, so the expansion survives
                // scrolling and recycling; the redraw then takes the first branch above.
                item.setShowAll(1);
                notifyDataSetChanged();
            }
        });


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a "good" stance for this row's own comment id.
                httpRequest.CommentPosition(0, "good", item.getInfoid(), item.getTable(), item.getId(), new HttpUtils.HttpCallBackListener() {
                    @Override
                    public void success(int httpResultCode, String result) {
                        // A parse error or a null result leaves the row unchanged and shows no
                        // message.
                        try {
                            CommentPosition commentPosition = JSONObject.parseObject(result, CommentPosition.class);
                            if (commentPosition != null) {
                                // The server's state and count replace the local values, and the
                                // redraw then colours the praise button from the new state.
                                item.setPositionStatus(commentPosition.getState());
                                item.setUp(commentPosition.getCount());
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void fail(int httpResultCode, String errcode, String errMessage) {
                        baseActivity.showShortToast(errMessage);
                    }
                });
            }
        };

        View.OnClickListener goComment = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reply screen for this comment.
                CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", item.getInfoid(), item.getTable(), item.getId());
                // The tapped position goes into a static field on CommentListAdapter, so it is
                // shared by every adapter reading that field.
                CommentListAdapter.position = position;
            }
        };


        txPraise.setOnClickListener(onClickListener);
        // Status "2" is drawn as praised, with green text and the selected icon. Any other value
        // is drawn black with the plain icon, including null, because the comparison is made on
        // the literal.
        if ("2".equals(item.getPositionStatus())) {
            txPraise.setTextColor(context.getResources().getColor(R.color.green));
            Drawable drawable = context.getResources().getDrawable(R.drawable.new_praise_icon_selected);
            // setCompoundDrawables uses the drawable's existing bounds, so they must be set first
            // or the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txPraise.setCompoundDrawables(drawable, null, null, null);
        } else {
            txPraise.setTextColor(context.getResources().getColor(R.color.black));
            Drawable drawable = context.getResources().getDrawable(R.drawable.new_praise_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txPraise.setCompoundDrawables(drawable, null, null, null);
        }

        // The reply's article box and the top-level title box both open the same article page.
        itemChileNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startAction(context, item.getTitle(),
                        item.getUrl(), item.getInfoid(), item.getCommentscount(), item.getTable(), 3);
            }
        });



        itemNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startAction(context, item.getTitle(),
                        item.getUrl(), item.getInfoid(), item.getCommentscount(), item.getTable(), 3);
            }
        });

        itemChildName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reply without a parent comment ignores taps on the parent's author name;
                // otherwise the tap opens that author's user center.
                if(item.getParentComment()!=null)
                {
                    UserCenterMainActivity.startUserCenterMainAcitivity(context, item.getParentComment().getUid());
                }
            }
        });
        itemChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getParentComment()!=null) {
                    // The dialog is given the parent's current position status.
                    CommentPraiseDialog.showFailDialogforResult(baseActivity, item.getParentComment().getPositionStatus(),
                            new CommentPraiseDialog.CommentPraiseDialogListener() {
                                @Override
                                public void praise() {
                                    // Praise from the dialog targets the parent comment's id, not
                                    // this row's.
                                    httpRequest.CommentPosition(0, "good", item.getInfoid(), item.getTable(), item.getParentComment().getId(), new HttpUtils.HttpCallBackListener() {
                                        @Override
                                        public void success(int httpResultCode, String result) {
                                            try {
                                                CommentPosition commentPosition = JSONObject.parseObject(result, CommentPosition.class);
                                                if (commentPosition != null) {
                                                    // The returned state is stored on the parent
                                                    // comment, which the next dialog opening will read.
                                                    item.getParentComment().setPositionStatus(commentPosition.getState());
                                                    item.setUp(commentPosition.getCount());
                                                    notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                // Unlike the top-level praise path, a parse error
                                                // here shows a toast.
                                                baseActivity.showShortToast("解析数据出错");
                                            }
                                        }

                                        @Override
                                        public void fail(int httpResultCode, String errcode, String errMessage) {
                                            baseActivity.showShortToast(errMessage);
                                        }
                                    });
                                }

                                @Override
                                public void oppose() {
                                    // Same request as praise, but with the "oppose" stance.
                                    httpRequest.CommentPosition(0, "oppose", item.getInfoid(), item.getTable(), item.getParentComment().getId(), new HttpUtils.HttpCallBackListener() {
                                        @Override
                                        public void success(int httpResultCode, String result) {
                                            try {
                                                CommentPosition commentPosition = JSONObject.parseObject(result, CommentPosition.class);
                                                if (commentPosition != null) {
                                                    item.getParentComment().setPositionStatus(commentPosition.getState());
                                                    item.setUp(commentPosition.getCount());
                                                    notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                baseActivity.showShortToast("解析数据出错");
                                            }
                                        }

                                        @Override
                                        public void fail(int httpResultCode, String errcode, String errMessage) {
                                            baseActivity.showShortToast(errMessage);
                                        }
                                    });
                                }

                                @Override
                                public void comment() {
                                    // Replies to the parent comment the dialog was opened from.
                                    CommentPublishActivity.startAction((BaseActivity) context, 1001, "回复评论", item.getInfoid(), item.getTable(), item.getParentComment().getId());
                                    CommentListAdapter.position = position;
                                }
                            });
                }
            }
        });
            // "yes" marks a reply. Its row shows the parent box, hides the praise counter and the
            // news title, and clears the top-area listener, so replying happens through the
            // dialog. Any other value restores the top-level layout. Both branches set every view
            // because rows are recycled.
            if(item.getIsChildComment().equals("yes")) {
                itemChild.setVisibility(View.VISIBLE);
                txPraise.setVisibility(View.GONE);
                itemNewsTitle.setVisibility(View.GONE);
                topItem.setOnClickListener(null);
        }else{
                itemChild.setVisibility(View.GONE);
                txPraise.setVisibility(View.VISIBLE);
                txPraise.setOnClickListener(onClickListener);
                topItem.setOnClickListener(goComment);
                itemNewsTitle.setVisibility(View.VISIBLE);
        }
        txContent.setText(item.getMessage());
        txNewsTitle.setText(item.getTitle());
        txName.setText(item.getUsername());
        // Produces the date, two spaces, the province, one space, then the city.
        txTimeAndAddress.setText(item.getDate() + "  " + item.getProvince() + " " + item.getCity());
        ImageLoader.getInstance().displayImage(item.getUser_image(),
                icon);
        // The concatenation makes this call the text overload of setText; an int passed on its own
        // would be taken as a string resource id.
        txPraise.setText("" + item.getUp());
        ImageLoader.getInstance().displayImage(item.getUser_image(), icon);
    }
}
