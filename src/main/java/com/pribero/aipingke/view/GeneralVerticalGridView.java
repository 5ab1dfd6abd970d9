/*
 * Shows one titled section of a home feed: a header with a title, an optional banner image and the
 * text view mTvMore, a two-column grid of video cards, and, for the "Training" type, a strip of
 * local service entries. setDatas is the entry point. It copies the entity's videos into mDates,
 * sets the grid's columns and spacing, builds a new GridViewImageAdapter keyed on the section
 * type, then sets up the header and the local services strip. The adapter reads mDates and the
 * sizes fixed at construction, and each card click opens WebViewActivity. Header clicks go through
 * onClick, which reads mList, tiltleType and videoSpecial as saved by setDatas.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActMoreVideo;
import com.pribero.aipingke.model.localservices.LocalEntity;
import com.pribero.aipingke.model.video.HomeVideoEntity;
import com.pribero.aipingke.model.video.VideoEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.util.image.ImageLoaderConfig;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class GeneralVerticalGridView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Backing list for the adapter. setDatas replaces it with a new list, and the adapter always
	 * goes through this field, so it sees the replacement.
	 */
	private List<VideoEntity> mDates = new ArrayList<VideoEntity>();
	private NoScrollGridView mGridView;
	private TextView mGridTitle, mTvMore;
	private ImageView titleImg;
	private LinearLayout mLlLocalServices;
	private RelativeLayout mRlTitle;
	private View mVLine, mVBgLine;
	/**
	 * Screen width from AppUtil.getWidth, set in the two-argument constructor, which the
	 * one-argument one delegates to. Both the banner size and each card's size are derived from
	 * it.
	 */
	private int imgWidth;
	private int itemWidth;
	private int itemHeight;
	private int gridViewWidth;
	private Point mPoint = new Point(0, 0);
	private int imgPadding = 0;
	private int videoHorizontalPadding;
	private static final int GRID_IMG_COUNT_LIMIT = 2;
	private static final int GRID_VIDEO_COUNT_LIMIT = 4;
	private static final int GRID_IMG_COLUMN_COUNT = 2;
	private static final int GRID_VIDEO_COLUMN_COUNT = 2;
	/**
	 * Set to true in init. When it is true, initGridImg makes itemHeight equal to itemWidth;
	 * otherwise itemHeight is two thirds of itemWidth.
	 */
	public boolean mIsPort;
	private HomeVideoEntity mList;
	private Context mContext;
	private List<VideoSpecial> videoSpecial;
	private LocalServiceView localServiceView;
	/**
	 * Section type from the last setDatas call. onClick will not open the more-videos screen while
	 * this equals "Hot".
	 */
	private String tiltleType = "";

	public GeneralVerticalGridView(Context context, AttributeSet attr) {
		super(context, attr);
		imgWidth = AppUtil.getWidth(context);
		init();
	}

	public GeneralVerticalGridView(Context context) {
		this(context, null);
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly to this LinearLayout,
		// so the findViewById calls below search them.
		layoutInflater.inflate(R.layout.item_video_gridview_title, this);
		mGridTitle = (TextView) findViewById(R.id.gridview_title);
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		mRlTitle = (RelativeLayout) findViewById(R.id.ll_title);
		titleImg = (ImageView) findViewById(R.id.iv_title);
		mTvMore = (TextView) findViewById(R.id.tv_more_video);
		mLlLocalServices = (LinearLayout) findViewById(R.id.ll_localservices);
		mVLine = findViewById(R.id.v_line);
		mVBgLine = findViewById(R.id.view_line);
		mContext = getContext();
		// Both paddings read the same dimension. videoHorizontalPadding narrows each card's image,
		// and imgPadding becomes the grid spacing.
		videoHorizontalPadding = mContext.getResources().getDimensionPixelSize(
				R.dimen.margin_ten);
		imgPadding = mContext.getResources().getDimensionPixelSize(
				R.dimen.margin_ten);
		mIsPort = true;
		mRlTitle.setOnClickListener(this);
		titleImg.setOnClickListener(this);
		// Created once and reused. showLocalservices moves this same instance into
		// mLlLocalServices on each call.
		localServiceView = new LocalServiceView(mContext);
	}

	/**
	 * Returns without touching any view when the entity is null or its video list is null or
	 * empty, so whatever was shown before stays. group 0 hides the banner, mTvMore and the
	 * divider; any other value shows them.
	 */
	public void setDatas(HomeVideoEntity mediaList, boolean isImage,
			List<VideoSpecial> videoSpecial, int group) {
		if (mediaList == null || mediaList.getVideo() == null
				|| mediaList.getVideo().size() <= 0) {
			return;
		}
		this.mList = mediaList;
		mDates.clear();
		// mDates ends up as a copy of the list returned by getVideo(); later changes to that list
		// do not show up in the adapter.
		mDates = new ArrayList<VideoEntity>();
		mDates.addAll(mediaList.getVideo());
		tiltleType = mediaList.getType();
		initGridImg();
		// A fresh adapter is made on each call. The type is passed in so it can choose how each
		// card's title and special text are laid out.
		mAdapter = new GridViewImageAdapter(mediaList.getType());
		setView(isImage, mediaList.getTitle(), mediaList.getType(),
				videoSpecial, group);
		showLocalservices(mediaList.getType(), mediaList.getAround());
	}

	/**
	 * The strip shows only for type "Training" with a non-empty list. Removing the view before
	 * adding it at index 0 keeps a single copy at the top across repeated calls; adding a view
	 * that already has a parent would throw.
	 */
	private void showLocalservices(String type, List<LocalEntity> localEntities) {
		if ("Training".equals(type) && !AppUtil.isEmpty(localEntities)) {
			mLlLocalServices.setVisibility(View.VISIBLE);
			mLlLocalServices.removeView(localServiceView);
			mLlLocalServices.addView(localServiceView, 0);
			localServiceView.setLocalData(localEntities);
		} else {
			mLlLocalServices.setVisibility(View.GONE);
		}
	}

	private void setView(boolean isImage, String title, String type,
			List<VideoSpecial> videoSpecial, int group) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner is 20dp narrower than the screen and 16:9. Division happens before the
		// multiply, so the height truncates. Example: 1080px wide at density 3 gives w 60, width
		// 1020, and height 1020/16*9 = 63*9 = 567.
		int w = AppUtil.dip2px(mContext, 20);
		if (group == 0) {
			titleImg.setVisibility(View.GONE);
			mTvMore.setVisibility(View.GONE);
			mVBgLine.setVisibility(View.GONE);
		} else {
			// For "PAST" the banner stays hidden, even though the image below is still loaded into
			// it when videoSpecial is non-empty.
			if ("PAST".equals(type)) {
				titleImg.setVisibility(View.GONE);
			} else {
				titleImg.setVisibility(View.VISIBLE);
			}
			mTvMore.setVisibility(View.VISIBLE);
			mVBgLine.setVisibility(View.VISIBLE);
			if (videoSpecial != null && videoSpecial.size() > 0) {
				// Stored only here, so with group 0 or an empty list the field keeps its earlier
				// value. The banner click handler in onClick uses its first element.
				this.videoSpecial = videoSpecial;
				LinearLayout.LayoutParams ImgParams = new LinearLayout.LayoutParams(
						imgWidth - w, (imgWidth - w) / 16 * 9);
				titleImg.setLayoutParams(ImgParams);

				ImageLoaderConfig.ImageLoad(mContext).displayImage(
						videoSpecial.get(0).getImage(), titleImg,
						ImageLoadOptions.getImgOptions());

			} else {
				titleImg.setVisibility(View.GONE);
			}
		}
		mGridTitle.setText(title);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	public void initGridImg() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		gridViewWidth = dm.widthPixels - getPaddingLeft() - getPaddingRight();
		itemWidth = gridViewWidth / 2;
		if (mIsPort) {
			itemHeight = itemWidth;
		} else {
			itemHeight = itemWidth * 2 / 3;
		}
		// Two columns, with imgPadding as both vertical and horizontal spacing between cards.
		mGridView.setNumColumns(GRID_IMG_COLUMN_COUNT);
		mGridView.setVerticalSpacing(imgPadding);
		mGridView.setHorizontalSpacing(imgPadding);
	}

	/**
	 * Cached child views of one card, stored as the card's tag so a recycled card skips the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		public ImageView mImageView;
		public TextView mTvSpecial;
		public TextView mTvTitle;
		public TextView mTvLabel;
	}

	private void initView(ViewHolder mViewHolder, View convertView) {
		mViewHolder.mImageView = (ImageView) convertView
				.findViewById(R.id.grid_item);
		mViewHolder.mTvSpecial = (TextView) convertView
				.findViewById(R.id.tv_video_special);
		mViewHolder.mTvTitle = (TextView) convertView
				.findViewById(R.id.tv_video_title);
		mViewHolder.mTvLabel = (TextView) convertView
				.findViewById(R.id.tv_label);
	}

	public BaseAdapter mAdapter;

	/**
	 * mTitle holds the section type passed from setDatas, not the display title.
	 */
	class GridViewImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private String mTitle;

		public GridViewImageAdapter(String title) {
			mTitle = title;
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public int getCount() {

			return mDates != null ? mDates.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return mDates.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final VideoEntity viedoEntity = mDates.get(position);
			final ViewHolder mViewHolder;
			// A new card is inflated only when there is no recycled view. Otherwise the holder
			// comes from the tag set at inflation.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_video_gridview,
						parent, false);
				initView(mViewHolder, convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Two images fit side by side after removing the padding on both sides, at 16:9.
			// Example: imgWidth 1080 and padding 30 give imgW (1080-60)/2 = 510 and imgH 510*9/16
			// = 286.
			int imgW = (imgWidth - 2 * videoHorizontalPadding) / 2;
			int imgH = imgW * 9 / 16;
			int w = AppUtil.dip2px(mContext, 5);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					imgW, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sections of type "Funny" or "Amateur" get two-line titles and hide the special text.
			// "PAST" caps titles at one line and hides it. Any other section decides per item from
			// the item's own type.
			if ("Funny".equals(mTitle) || "Amateur".equals(mTitle)) {
				titleParams.setMargins(0, w, 0, 0);
				mViewHolder.mTvTitle.setLayoutParams(titleParams);
				mViewHolder.mTvSpecial.setVisibility(View.GONE);
				mViewHolder.mTvTitle.setLines(2);
			} else if ("PAST".equals(mTitle)) {
				mViewHolder.mTvTitle.setMaxLines(1);
				titleParams.setMargins(0, w, 0, 0);
				mViewHolder.mTvTitle.setLayoutParams(titleParams);
				mViewHolder.mTvSpecial.setVisibility(View.GONE);
			} else {
				if("Funny".equals(viedoEntity.getType()) || "Amateur".equals(viedoEntity.getType())){
					titleParams.setMargins(0, w, 0, 0);
					mViewHolder.mTvTitle.setLines(2);
					mViewHolder.mTvTitle.setLayoutParams(titleParams);
					mViewHolder.mTvSpecial.setVisibility(View.GONE);
				}else{
					mViewHolder.mTvTitle.setLines(1);
					titleParams.setMargins(0, w, 0, 0);
					mViewHolder.mTvTitle.setLayoutParams(titleParams);
					mViewHolder.mTvSpecial.setVisibility(View.VISIBLE);
					if(!AppUtil.isEmpty(viedoEntity.getSpecial())){
						mViewHolder.mTvSpecial.setText(viedoEntity.getSpecial());
					}else {
						// A single space is set instead of skipping setText, so a recycled card
						// does not keep the previous item's special text.
						mViewHolder.mTvSpecial.setText(" ");
					}
				}

			}

			mViewHolder.mTvTitle.setText(viedoEntity.getTitle());
			mViewHolder.mImageView.setTag(viedoEntity.getImage());

			if (TextUtils.isEmpty(viedoEntity.getLabel())) {
				mViewHolder.mTvLabel.setVisibility(View.GONE);
			} else {
				mViewHolder.mTvLabel.setVisibility(View.VISIBLE);
				mViewHolder.mTvLabel.setText(viedoEntity.getLabel());
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					imgW, imgH);
			mViewHolder.mImageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(viedoEntity.getImage(),
					mViewHolder.mImageView,
					ImageLoadOptions.getImgOptions());
			// A new listener is made on each bind and captures this position's entity, so a
			// recycled card opens the item it now shows. The last argument is 1 for "PAST"
			// sections and 2 otherwise.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("PAST".equals(mTitle)) {
						WebViewActivity.startAction(mContext, "",
								viedoEntity.getUrl(), viedoEntity.getId(), "",
								viedoEntity.getTable(), 1);
					} else {
						WebViewActivity.startAction(mContext, "",
								viedoEntity.getUrl(), viedoEntity.getId(), "",
								viedoEntity.getTable(), 2);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Stores the entity only when none is stored yet. It does not change the grid or the header.
	 */
	public void setMediaList(HomeVideoEntity mediaList) {
		if (mList == null) {
			this.mList = mediaList;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_title:
			// The header opens ActMoreVideo with the stored entity's type, title and url as
			// extras, except in "Hot" sections, where a click does nothing.
			if (!"Hot".equals(tiltleType)) {
				Intent tIntent = new Intent(mContext, ActMoreVideo.class);
				tIntent.putExtra("type", mList.getType());
				tIntent.putExtra("title", mList.getTitle());
				tIntent.putExtra("url", mList.getUrl());
				mContext.startActivity(tIntent);
			}

			break;
		case R.id.iv_title:
			// The banner opens the first VideoSpecial's url in WebViewActivity with code 4. With
			// no specials, the click does nothing.
			if (videoSpecial != null && videoSpecial.size() > 0) {
				VideoSpecial viedoEntity = videoSpecial.get(0);
				WebViewActivity.startAction(mContext, viedoEntity.getTitle(),
						viedoEntity.getUrl(), viedoEntity.getId(), "",
						viedoEntity.getTable(), 4);
			}
			break;
		default:
			break;
		}
	}
}
