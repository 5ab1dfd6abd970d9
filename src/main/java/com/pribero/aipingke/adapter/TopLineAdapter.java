/*
 * Turns a list of News items into ListView rows using five layouts, chosen by each item's showtype
 * string. getView works in two stages. For a fresh row it inflates the layout, collects its views
 * into a ViewHolder and sizes the images from the screen width; a recycled row reuses its tagged
 * holder. A second switch then binds the current item on every call. The three-image, multi-graph
 * and round rows parse JSON from the item's info field, and the last two pass the result to nested
 * horizontal RecyclerView adapters through setImgList. addFirst replaces the backing list and
 * addMore appends to it.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.home.HomeTopLineRoundEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;
import com.pribero.aipingke.view.MyDecoration;
import com.pribero.aipingke.widget.WrapContentHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopLineAdapter extends BaseAdapter {

    /**
     * Type ids must stay within 0 to getViewTypeCount() - 1. ListView keeps one recycle pool per
     * id, so any convertView passed to getView was built by the same case as the current position.
     */
    private final static int LONG_IMAGE = 0;
    private final static int NEWS_TYPE = 1;
    private final static int THREE_IMAGE_TYPE = 2;
    private final static int MULTI_GRAPH = 3;
    private final static int MULTI_ROUND_GRAPH = 4;

    private Context context;
    private ArrayList<News> mList;
    /**
     * Screen width read once at construction; every image size below is derived from it, so a
     * later width change does not resize rows.
     */
    private int mWidt;


    public TopLineAdapter(Context mContext, ArrayList<News> list) {
        this.context = mContext;
        mWidt = AppUtil.getWidth(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public News getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The caller's list object itself becomes the backing list, not a copy, so a later addMore
     * appends into that same object.
     */
    public void addFirst(ArrayList<News> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page, as the last page of a feed may be, keeps the list already shown.
     * Appending needs mList to be non-null, or addAll throws.
     */
    public void addMore(ArrayList<News> data) {
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants above (five); a smaller value breaks ListView
        // recycling for the higher ids.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        News news = getItem(position);
        // The checks are tried in order: "longimage" gives LONG_IMAGE, "threeimage" gives
        // THREE_IMAGE_TYPE, "muchimage" gives MULTI_GRAPH, and "round" gives MULTI_ROUND_GRAPH.
        // Any other value, including a null or empty showtype, falls through to NEWS_TYPE; for
        // example, "video" renders as a plain news row.
        return news == null ? -1 : (!AppUtil.isEmpty(news.getShowtype()) && "longimage".equals(news.getShowtype()) ? LONG_IMAGE : (!AppUtil.isEmpty(news.getShowtype()) && "threeimage".equals(news.getShowtype()) ? THREE_IMAGE_TYPE : (!AppUtil.isEmpty(news.getShowtype()) && "muchimage".equals(news.getShowtype()) ? MULTI_GRAPH : (!AppUtil.isEmpty(news.getShowtype()) && "round".equals(news.getShowtype()) ? MULTI_ROUND_GRAPH : NEWS_TYPE))));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final News item = mList.get(position);
        final ViewHolder viewHolder;
        // Views are looked up only when a row is first built and are cached in the holder via
        // setTag; recycled rows skip straight to getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (getItemViewType(position)) {
                case LONG_IMAGE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_top_line_img, null);
                    viewHolder.mSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                    viewHolder.mTvModule = (TextView) convertView.findViewById(R.id.tv_module);
                    viewHolder.lableItem = (LinearLayout) convertView.findViewById(R.id.ll_com);
                    viewHolder.mCommentSize = (TextView) convertView.findViewById(R.id.iv_comment_size);
                    viewHolder.mMainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                    viewHolder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_img);
                    // The banner fills the width minus 20 dp and is one third as tall. For
                    // example, with a 1080 px screen and 20 dp equal to 60 px, it is 1020 by 340
                    // px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidt - AppUtil.dip2px(context, 20), (mWidt - AppUtil.dip2px(context, 20)) * 1 / 3);
                    viewHolder.mImageView.setLayoutParams(params);
                    break;
                case NEWS_TYPE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_top_line, null);
                    viewHolder.lableItem = (LinearLayout) convertView.findViewById(R.id.ll_com);
                    viewHolder.mSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                    viewHolder.mTvModule = (TextView) convertView.findViewById(R.id.tv_module);
                    viewHolder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
                    viewHolder.mTvByUsername = (TextView) convertView.findViewById(R.id.tv_by_username);
                    viewHolder.mCommentSize = (TextView) convertView.findViewById(R.id.iv_comment_size);
                    viewHolder.mMainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                    viewHolder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_img);
                    // The thumbnail is a quarter of the usable width at a 4:3 ratio. With 1020 px
                    // usable, it is 255 px wide and 255 * 3 / 4 = 191 px tall, using integer
                    // division.
                    int imgWidth = (mWidt - AppUtil.dip2px(context, 20)) / 4;
                    RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
                    viewHolder.mImageView.setLayoutParams(rParams);
                    break;
                case THREE_IMAGE_TYPE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_top_triple_img, null);
                    viewHolder.lableItem = (LinearLayout) convertView.findViewById(R.id.ll_com);
                    viewHolder.mImageViewTwo = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_img_two);
                    viewHolder.mImageViewThree = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_img_three);
                    viewHolder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
                    viewHolder.mTvByUsername = (TextView) convertView.findViewById(R.id.tv_by_username);
                    viewHolder.mCommentSize = (TextView) convertView.findViewById(R.id.iv_comment_size);
                    viewHolder.mMainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                    viewHolder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_img);
                    // Each of the three images gets a third of the width minus 40 dp, at 4:3. With
                    // 960 px left, each is 320 by 240 px. One params object, including its 10 dp
                    // right margin, is shared by all three views.
                    int threeImgWidth = (mWidt - AppUtil.dip2px(context, 40)) / 3;
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(threeImgWidth, threeImgWidth * 3 / 4);
                    imgParams.setMargins(0, 0, AppUtil.dip2px(context, 10), 0);
                    viewHolder.mImageViewTwo.setLayoutParams(imgParams);
                    viewHolder.mImageViewThree.setLayoutParams(imgParams);
                    viewHolder.mImageView.setLayoutParams(imgParams);
                    break;
                case MULTI_GRAPH:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_top_line_multi_graph, null);
                    viewHolder.mCommentSize = (TextView) convertView.findViewById(R.id.iv_comment_size);
                    viewHolder.mMainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                    viewHolder.mRvImg = (RecyclerView) convertView.findViewById(R.id.rv_multi_graph);
                    viewHolder.mTvModule = (TextView) convertView.findViewById(R.id.tv_module);
                    viewHolder.lableItem = (LinearLayout) convertView.findViewById(R.id.ll_com);
                    // The object passed to setLayoutManager is set horizontal so the images scroll
                    // sideways. The nested adapter starts with a null list and shows nothing until
                    // the bind step calls setImgList. It stays with this row when the row is
                    // recycled.
                    WrapContentHeightRecyclerView contentHeightRecyclerView = new WrapContentHeightRecyclerView(context);
                    contentHeightRecyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.mRvImg.setLayoutManager(contentHeightRecyclerView);
                    viewHolder.topLineMultiGraphAdapter = new TopLineMultiGraphAdapter(null, context);
                    viewHolder.mRvImg.setAdapter(viewHolder.topLineMultiGraphAdapter);
                    break;
                case MULTI_ROUND_GRAPH:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_top_line_multi_round_graph, null);
                    viewHolder.mRvImg = (RecyclerView) convertView.findViewById(R.id.rv_multi_graph);
                    WrapContentHeightRecyclerView contentHeightRecyclerView1 = new WrapContentHeightRecyclerView(context);
                    contentHeightRecyclerView1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    viewHolder.mRvImg.setLayoutManager(contentHeightRecyclerView1);
                    viewHolder.mRvImg.addItemDecoration(new MyDecoration(0, AppUtil.dip2px(context, 30), context.getResources().getColor(R.color.white), AppUtil.dip2px(context, 40)));
                    viewHolder.topLineMultiRoundAdapter = new TopLineMultiRoundAdapter(null, context);
                    viewHolder.mRvImg.setAdapter(viewHolder.topLineMultiRoundAdapter);
                    break;
                default:
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Held in a final local so the pre-draw listener in the news branch can still read it
        // after getView returns.
        final String subTitle = item.getDescription();
        // Runs on every call, for fresh and recycled rows alike. Each branch must therefore set
        // every visibility it relies on, or a recycled view keeps the state left by its previous
        // item.
        switch (getItemViewType(position)) {
            case LONG_IMAGE:
                // Loading is skipped only when the image view's tag already equals this item's
                // image string; with no tag, the image is always loaded.
                if (viewHolder.mImageView.getTag() == null || !viewHolder.mImageView.getTag().toString().equals(item.getImage())) {
                    FrescoImgUtil.loadImage(item.getImage(), viewHolder.mImageView);
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    viewHolder.mSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.mSubTitle.setText(subTitle);
                } else {
                    viewHolder.mSubTitle.setVisibility(View.GONE);
                }
                // The label strip is hidden only when there is neither a comment count nor a
                // module colour. Otherwise the module chip shows when a colour is set. The count
                // uses INVISIBLE rather than GONE, so it keeps its space.
                if (AppUtil.isEmpty(item.getCommentCount()) && TextUtils.isEmpty(item.getColor())) {
                    viewHolder.lableItem.setVisibility(View.GONE);
                } else {
                    viewHolder.lableItem.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getColor())) {
                        viewHolder.mTvModule.setVisibility(View.VISIBLE);
                        viewHolder.mTvModule.setText(item.getModule());
                        // Color.parseColor throws on an unparsable string, and the catch leaves
                        // default colours in place. The text colour is applied before the
                        // background, so a bad background value still keeps a valid text colour.
                        try {
                            if (!TextUtils.isEmpty(item.getFontcolor())) {
                                viewHolder.mTvModule.setTextColor(Color.parseColor(item.getFontcolor()));
                            }
                            viewHolder.mTvModule.setBackgroundColor(Color.parseColor(item.getColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.mTvModule.setVisibility(View.GONE);
                    }
                    if (!AppUtil.isEmpty(item.getCommentCount())) {
                        viewHolder.mCommentSize.setVisibility(View.VISIBLE);
                        viewHolder.mCommentSize.setText(item.getCommentCount());
                    } else {
                        viewHolder.mCommentSize.setVisibility(View.INVISIBLE);
                    }
                }
                // This runs after the label block and decides the final visibility of the comment
                // count. For a MALL item, or one with an empty module, the count is GONE even if a
                // count exists; for example, count "12" with an empty module is hidden.
                if (!News.MALL.equals(item.getTable()) && !AppUtil.isEmpty(item.getModule())) {
                    viewHolder.mCommentSize.setVisibility(View.VISIBLE);
                    viewHolder.mCommentSize.setText(item.getCommentCount());
                } else {
                    viewHolder.mCommentSize.setVisibility(View.GONE);
                }
                viewHolder.mMainTitle.setText(item.getTitle());
                break;
            case NEWS_TYPE:
                // Items from the QUAN_ZI table take their source and author from the "from" and
                // "username" keys of the info JSON. If parsing or a key lookup fails, the catch
                // skips the rest, and the views changed before the failure keep their new state.
                if (News.QUAN_ZI.equals(item.getTable())) {
                    try {
                        viewHolder.lableItem.setVisibility(View.VISIBLE);
                        viewHolder.mSubTitle.setVisibility(View.INVISIBLE);
                        viewHolder.mTvFrom.setVisibility(View.VISIBLE);
                        // Items of this table keep the title to one line; other news rows allow
                        // two, set in the else branch.
                        viewHolder.mMainTitle.setMaxLines(1);
                        String info = item.getInfo();
                        JSONObject jsonObject = new JSONObject(info);
                        String fromStr = jsonObject.getString("from");
                        String usernameStr = jsonObject.getString("username");
                        if (!AppUtil.isEmpty(usernameStr)) {
                            viewHolder.mTvByUsername.setVisibility(View.VISIBLE);
                            viewHolder.mTvByUsername.setText(usernameStr);
                        } else {
                            viewHolder.mTvByUsername.setVisibility(View.INVISIBLE);
                        }
                        if (!AppUtil.isEmpty(fromStr)) {
                            viewHolder.lableItem.setVisibility(View.VISIBLE);
                            viewHolder.mTvFrom.setText(fromStr);
                        } else {
                            viewHolder.lableItem.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.mMainTitle.setText(item.getTitle());
                } else {
                    // For other tables, the label strip and source are hidden, and the subtitle is
                    // decided only after layout, in the listener below.
                    viewHolder.lableItem.setVisibility(View.GONE);
                    viewHolder.mTvFrom.setVisibility(View.GONE);
                    viewHolder.mMainTitle.setMaxLines(2);
                    final ViewHolder holder = viewHolder;
                    // A title's line count is known only after it has been laid out, so the
                    // subtitle choice waits for the next pre-draw pass. By then the title set at
                    // the end of this case has been measured. The listener removes itself first,
                    // so it runs once per bind.
                    viewHolder.mMainTitle.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    holder.mMainTitle
                                            .getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    int lineCount = holder.mMainTitle.getLineCount();
                                    // A title that wraps hides the subtitle but keeps one line of
                                    // space. A one-line title shows a two-line subtitle. A
                                    // subtitle over 30 characters is cut to its first 25 plus
                                    // "..." (a 40-character text becomes 25 characters and "...");
                                    // shorter text is shown whole.
                                    if (lineCount > 1) {
                                        holder.mSubTitle.setMaxLines(1);
                                        holder.mSubTitle.setMinLines(1);
                                        holder.mSubTitle.setVisibility(View.INVISIBLE);
                                    } else {
                                        holder.mSubTitle.setMaxLines(2);
                                        holder.mSubTitle.setMinLines(2);
                                        holder.mSubTitle.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(subTitle) && subTitle.length() > 30) {
                                            String subTitle1 = item.getDescription().substring(0, 25);
                                            holder.mSubTitle.setText(subTitle1 + "...");
                                        } else {
                                            holder.mSubTitle.setText(subTitle);
                                        }
                                    }
                                    return true;
                                }
                            });
                }
                // Same module chip logic as the long-image row; a chip appears only when a
                // background colour string is present.
                if (!TextUtils.isEmpty(item.getColor())) {
                    viewHolder.mTvModule.setVisibility(View.VISIBLE);
                    viewHolder.mTvModule.setText(item.getModule());
                    try {
                        if (!TextUtils.isEmpty(item.getFontcolor())) {
                            viewHolder.mTvModule.setTextColor(Color.parseColor(item.getFontcolor()));
                        }
                        if (!TextUtils.isEmpty(item.getColor())) {
                            viewHolder.mTvModule.setBackgroundColor(Color.parseColor(item.getColor()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.mTvModule.setVisibility(View.GONE);
                }
                if (viewHolder.mImageView.getTag() == null || !viewHolder.mImageView.getTag().toString().equals(item.getImage())) {
                    FrescoImgUtil.loadImage(item.getImage(), viewHolder.mImageView);
                }
                viewHolder.mCommentSize.setVisibility(View.INVISIBLE);
                // The count is hidden for MALL items and shown, even if empty, for all other
                // tables.
                if (News.MALL.equals(item.getTable())) {
                    viewHolder.mCommentSize.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mCommentSize.setVisibility(View.VISIBLE);
                    viewHolder.mCommentSize.setText(item.getCommentCount());
                }
                viewHolder.mMainTitle.setText(item.getTitle());
                break;
            case THREE_IMAGE_TYPE:
                // The info JSON holds an "imagelist" string, which fastjson parses as an array of
                // URLs. Entries fill the three image views in order, extra entries beyond three
                // are ignored, and views without an entry are left as they were. Any parse failure
                // jumps to the outer catch, which skips the label and count setup, but the title
                // is still set afterwards.
                try {
                    String info = item.getInfo();
                    JSONObject jsonObject = new JSONObject(info);
                    String imagelistStr = jsonObject.getString("imagelist");
                    List<String> imageList = JSON.parseArray(imagelistStr, String.class);
                    if (!AppUtil.isEmpty(imageList)) {
                        int size = imageList.size();
                        if (size > 0) {
                            FrescoImgUtil.loadImage(imageList.get(0), viewHolder.mImageView);
                        }
                        if (size > 1) {
                            FrescoImgUtil.loadImage(imageList.get(1), viewHolder.mImageViewTwo);
                        }
                        if (size > 2) {
                            FrescoImgUtil.loadImage(imageList.get(2), viewHolder.mImageViewThree);
                        }
                    }
                    if (News.QUAN_ZI.equals(item.getTable())) {
                        try {
                            String fromStr = jsonObject.getString("from");
                            String usernameStr = jsonObject.getString("username");
                            viewHolder.lableItem.setVisibility(View.VISIBLE);
                            if (!AppUtil.isEmpty(usernameStr)) {
                                viewHolder.mTvByUsername.setVisibility(View.VISIBLE);
                                viewHolder.mTvByUsername.setText(usernameStr);
                            } else {
                                viewHolder.mTvByUsername.setVisibility(View.INVISIBLE);
                            }
                            if (!AppUtil.isEmpty(fromStr)) {
                                viewHolder.lableItem.setVisibility(View.VISIBLE);
                                viewHolder.mTvFrom.setText(fromStr);
                            } else {
                                viewHolder.lableItem.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-circle rows hide both the label strip and the author name.
                        viewHolder.lableItem.setVisibility(View.GONE);
                        viewHolder.mTvByUsername.setVisibility(View.GONE);
                    }
                    if (News.MALL.equals(item.getTable())) {
                        viewHolder.mCommentSize.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.mCommentSize.setVisibility(View.VISIBLE);
                        viewHolder.mCommentSize.setText(item.getCommentCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.mMainTitle.setText(item.getTitle());
                break;
            // The "adList" field of the info JSON is parsed into VideoSpecial objects. These are
            // handed to this row's nested adapter, which redraws its strip.
            case MULTI_GRAPH:
                try {
                    String info = item.getInfo();
                    JSONObject jsonObject = new JSONObject(info);
                    String adListStr = jsonObject.getString("adList");
                    List<VideoSpecial> imgList = JSON.parseArray(adListStr, VideoSpecial.class);
                    viewHolder.topLineMultiGraphAdapter.setImgList(imgList);
                    // Here the whole label strip follows the colour. The visibility of mTvModule
                    // itself is not changed, so the chip shows whenever the strip does.
                    if (!TextUtils.isEmpty(item.getColor())) {
                        viewHolder.lableItem.setVisibility(View.VISIBLE);
                        viewHolder.mTvModule.setText(item.getModule());
                        try {
                            if (!TextUtils.isEmpty(item.getFontcolor())) {
                                viewHolder.mTvModule.setTextColor(Color.parseColor(item.getFontcolor()));
                            }
                            viewHolder.mTvModule.setBackgroundColor(Color.parseColor(item.getColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.lableItem.setVisibility(View.GONE);
                    }
                    // Inside this case the second test is always true, so the comment count is
                    // always INVISIBLE for these rows.
                    if (News.MALL.equals(item.getTable()) || (getItemViewType(position) == MULTI_GRAPH)) {
                        viewHolder.mCommentSize.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.mCommentSize.setVisibility(View.VISIBLE);
                        viewHolder.mCommentSize.setText(item.getCommentCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.mMainTitle.setText(item.getTitle());
                break;
            // For round rows, info itself is a JSON array of HomeTopLineRoundEntity, not an
            // object. An empty info leaves the nested adapter's previous list in place, and no
            // title is set for this type.
            case MULTI_ROUND_GRAPH:
                try {
                    String info = item.getInfo();
                    if (!AppUtil.isEmpty(info)) {
                        List<HomeTopLineRoundEntity> imgList = JSON.parseArray(info, HomeTopLineRoundEntity.class);
                        viewHolder.topLineMultiRoundAdapter.setImgList(imgList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the views for all five layouts. Each inflate case fills only its own subset and leaves
     * the rest null, so a bind case may use only the fields its matching inflate case assigned.
     */
    public class ViewHolder {
        public LinearLayout lableItem;
        public TextView mSubTitle;
        public TextView mTvModule;
        public TextView mTvFrom;
        public TextView mTvByUsername;
        public TextView mCommentSize;
        public TextView mMainTitle;
        public SimpleDraweeView mImageView;
        public SimpleDraweeView mImageViewThree;
        public SimpleDraweeView mImageViewTwo;
        public RecyclerView mRvImg;
        public TopLineMultiGraphAdapter topLineMultiGraphAdapter;
        public TopLineMultiRoundAdapter topLineMultiRoundAdapter;
    }

}
