package com.pribero.aipingke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.Tag;
import com.pribero.aipingke.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the tags out as child views in rows, starting a new row when the next tag would not fit in
 * mWidth. Each child's view id is its list position plus one, and the RelativeLayout rules refer
 * to those ids.
 */
public class TagCloudLinkView extends RelativeLayout {

    private List<Tag> mTags = new ArrayList<>();

	/**
	 * 在布局完成准备工作
	 */
	private boolean mInitialized = false;

	/**
	 * Default string of deletable button.
	 */
	private final static String DEFAULT_DELETABLE_STRING = "×";
	
	/**
	 * Default text size.
	 */
	private final static int DEFAULT_TEXT_SIZE = 14;
	
	/**
	 * 结点备注textview之间的左边距
	 */
	private static int TAG_LAYOUT_LEFT_MERGIN = 10; // * dp

	/**
	 * 竖边距
	 */
	private static int TAG_LAYOUT_TOP_MERGIN = 10; // * dp
	
	/**
	 * tag左右padding值
	 */
	private static int INNER_VIEW_PADDING = 10; // * dp
	
	private static final int HEIGHT_WC = LayoutParams.WRAP_CONTENT;

	private static final int LAYOUT_WIDTH_OFFSET = 5;
	
	/**
	 * Default tag text color of TagLink
	 */
	private final static int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#1a1a1a");

	/**
	 * Default text color of close button.
	 */
	private final static int DEFAULT_DELETABLE_TEXT_COLOR = Color.parseColor("#1a1a1a");

	/**
	 * View的宽度
	 */
	private int mWidth;

	/**
	 * View的高度
	 */
	private int mHeight;

	/**
	 *  观察view的具体刻画过程
	 */
	private ViewTreeObserver mViewTreeObserber;

	/**
	 * tag的颜色
	 */
	private int mTagLayoutColor;

	/**
	 * Color for tag text
	 */
	private int mTagTextColor;

	/**
	 * Font size for tag text
	 */
	private float mTagTextSize;

	/**
	 * Is deletable?
	 */
	private boolean mIsDeletable;

	/**
	 * TextColor for deletable button
	 */
	private int mDeletableTextColor;

	/**
	 * Text size for deletable button
	 */
	private float mDeletableTextSize;
	/**
	 * Layout inflater
	 */
	private LayoutInflater mInflater;

	/**
	 *  Display
	 */
	private Display mDisplay;

	/**
	 * 点击remove标签回调
	 */
	private OnTagDeleteListener mDeleteListener;
	
	public interface OnTagDeleteListener {
		void onTagDeleted(Tag tag, int position);
	}

	/**
	 * 点击 打开标签的回调
	 */
	private OnTagSelectListener mSelectListener;
	
	public interface OnTagSelectListener {
		void onTagSelected(Tag tag, int position);
	}

	
	/**
	 * @param ctx The context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public TagCloudLinkView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initialize(ctx, attrs, 0);
	}

	/**
	 * @param ctx The context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs   The attributes of the XML tag that is inflating the view.
	 * @param defStyle An attribute in the current theme that contains a
	 *        reference to a style resource that supplies default values for
	 *        the view. Can be 0 to not look for defaults.
	 */
	public TagCloudLinkView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initialize(ctx, attrs, defStyle);
	}
	
	private void initialize(Context ctx, AttributeSet attrs, int defStyle) {
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDisplay = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mViewTreeObserber = getViewTreeObserver();
		mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This runs only on the first global layout, after onSizeChanged has set mWidth.
				// The listener stays registered, so later layout passes stop at this flag; later
				// changes need drawTags() or remove().
				if (!mInitialized) {
					mInitialized = true;
					drawTags();
				}
			}
		});
		
    	// Attributes are read by styleable index 1 to 5. DEFAULT_TEXT_SIZE is used as a raw pixel
    	// value when an attribute is absent.
    	TypedArray typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView, defStyle, defStyle);
    	mTagTextColor = typeArray.getColor(1, DEFAULT_TAG_TEXT_COLOR);
    	mTagTextSize = typeArray.getDimension(2, DEFAULT_TEXT_SIZE);
    	mIsDeletable = typeArray.getBoolean(3, false);
    	mDeletableTextColor = typeArray.getColor(4, DEFAULT_TAG_TEXT_COLOR);
    	mDeletableTextSize = typeArray.getDimension(5, DEFAULT_TEXT_SIZE);
		// These fields are static, so each construction overwrites the spacing that every instance
		// reads.
		INNER_VIEW_PADDING = AppUtil.dip2px(ctx, 10.0F);
		TAG_LAYOUT_LEFT_MERGIN = AppUtil.dip2px(ctx, 10.0F);
		TAG_LAYOUT_TOP_MERGIN = AppUtil.dip2px(ctx, 10.0F);
	}



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The row-wrap test in drawTags reads mWidth, which stays 0 until this has run.
        mWidth = w;
        mHeight = h;
    }


    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }
	
	/**
	 * Add a tag.
	 * @param tag A tag to add.
	 */
	public void add(Tag tag) {
		// This only appends; nothing is shown until drawTags() runs.
		mTags.add(tag);
	}

	/**
	 * 初始化
	 */
	public void drawTags() {
		// Does nothing before the first global layout. Afterwards it removes and rebuilds every
		// child view.
		if (mInitialized) {
			removeAllViews();
			// total is the width already used in the current row, starting at the horizontal
			// padding.
			float total = (float) getPaddingLeft() + (float) getPaddingRight();
			// Ids start at 1 because RelativeLayout treats a rule value of 0 as no rule. pindex is
			// the id of the first tag in the current row.
			int index = 1;
			int pindex = index;
			int listIndex = 0;
			for (final Tag tag : mTags) {
				// The click listeners capture the list position at draw time; remove() redraws, so
				// positions are renumbered.
				final int position  = listIndex;
				// inflate a view from xml
				View tagLayout = mInflater.inflate(R.layout.item_tag, null);
				tagLayout.setId(index);
				tagLayout.setBackgroundColor(mTagLayoutColor);
				
				// Tag text setting
				TextView tagView = (TextView) tagLayout.findViewById(R.id.tag_txt);
				tagView.setText(tag.getText());
				tagView.setPadding(INNER_VIEW_PADDING, 10, INNER_VIEW_PADDING, 10);
				// The first tag always gets a fixed text color and a white background.
				if(listIndex==0){
					tagView.setTextColor(Color.parseColor("#44b05a"));
					tagView.setBackgroundResource(R.color.white);
				}else {
					tagView.setTextColor(mTagTextColor);
				}
				tagView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mSelectListener != null) {
							mSelectListener.onTagSelected(tag, position);
						}
					}
				});
				// Width is estimated before layout from the paint's text width plus left and right
				// padding.
				float tagWidth = tagView.getPaint().measureText(tag.getText()) + (float) INNER_VIEW_PADDING * 2;
				
				// Deletable button setting
				TextView deletableView = (TextView) tagLayout.findViewById(R.id.delete_txt);
				if (mIsDeletable) {
					deletableView.setVisibility(View.VISIBLE);
					deletableView.setText(DEFAULT_DELETABLE_STRING);
					deletableView.setPadding(INNER_VIEW_PADDING, 10, INNER_VIEW_PADDING, 10);
					deletableView.setTextColor(mDeletableTextColor);
					deletableView.setTextSize(mDeletableTextSize);
					deletableView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Deletion happens only when a delete listener is set. The list is
							// changed and redrawn before the listener is told.
							if (mDeleteListener != null) {
								final Tag targetTag = tag;
								remove(position);
								mDeleteListener.onTagDeleted(targetTag, position);
							}
						}
					});
					// With the delete button, the estimate also adds its text width plus its own
					// padding.
					tagWidth += (float) deletableView.getPaint().measureText(DEFAULT_DELETABLE_STRING)
							+ INNER_VIEW_PADDING * 2;
				} else {
					deletableView.setVisibility(View.GONE);
				}
				
				// Layout setting
			    RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(HEIGHT_WC, LayoutParams.WRAP_CONTENT);
			    tagParams.setMargins(0, 0, 0, 0);

				// Wrap when the tag would come within LAYOUT_WIDTH_OFFSET px of the width.
				// Example: width 720, total 600, tagWidth 130 gives 600+130+5=735, which is at
				// least 720, so the tag goes to a new row.
				if ((float)mWidth <= total + tagWidth + (float)LAYOUT_WIDTH_OFFSET) {
					// The new row sits below the previous row's first tag.
					tagParams.addRule(RelativeLayout.BELOW, pindex);
					tagParams.topMargin = TAG_LAYOUT_TOP_MERGIN;
					total = (float) getPaddingLeft() + (float) getPaddingRight();
					// This tag opens the row, gets no left margin, and becomes the new row anchor.
					pindex = index;
				} else {
					tagParams.addRule(RelativeLayout.ALIGN_TOP, pindex);
					tagParams.addRule(RelativeLayout.RIGHT_OF, index - 1);
					// Only tags after the first get the left margin, and total includes it so the
					// next wrap test sees it.
					if (index > 1) {
						tagParams.leftMargin = TAG_LAYOUT_LEFT_MERGIN;
						total = total + (float) TAG_LAYOUT_LEFT_MERGIN;
					}
				}
				total += tagWidth;

				addView(tagLayout, tagParams);
				index++;
				listIndex++;
			}
		}
	}
	
	/**
	 * Get tags
	 * @return tag list.
	 */
	public List<Tag> getTags() {
		// This is the live list, so changes to it show on the next drawTags().
		return mTags;
	}
	
	/**
	 * Remove a tag.
	 * @param position The position of the tag to be removed.
	 */
	public void remove(int position) {
		// List.remove(int) throws for a position outside the list. The redraw renumbers ids and
		// positions.
		mTags.remove(position);
		drawTags();
	}

	/**
	 * Set select listener
	 */
	public void setOnTagSelectListener(OnTagSelectListener selectListener) {
		mSelectListener = selectListener;
	}

	/**
	 * Set delete listener
	 */
	public void setOnTagDeleteListener(OnTagDeleteListener deleteListener) {
		mDeleteListener = deleteListener;
	}
}
