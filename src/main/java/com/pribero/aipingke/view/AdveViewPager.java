/*
 * Renders the home screen's top block: an auto-advancing image banner with dot indicators, a
 * search bar, a classification icon and a shopping icon. The banner fakes an endless loop by
 * starting at size*500, while mRunnable advances the page index every 5 seconds through
 * viewHandler, and onPageSelected maps the index back with modulo size to light the matching dot.
 * Touching the pager clears isslide, so the timer keeps ticking but stops moving pages until the
 * finger lifts. setAdapter must receive a non-empty list before paging does anything, and
 * setSearch supplies the search text, the icon and the title passed to the classification screen.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.adapter.AdverImageAdapter;
import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.widget.FixedSpeedScroller;
import com.pribero.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * APP首页新的ViewPager
 */
public class AdveViewPager extends LinearLayout implements View.OnClickListener
{

    private LinearLayout mLLAv;
    private ViewPager mAdverPager;
    private ImageView mIvClass;//分类的Image
    private TextView mTvShearch;//搜索的文字
    private LinearLayout mLlSearch;//搜索
    private ImageView mIvShopping;//购物
    private View mViewAv;
    /**
     * Holds the inner vi_cursor view of each indicator, in banner order; onPageSelected restyles
     * them by index.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Virtual page index shared by the timer and the page listener, so after a manual swipe
     * auto-advance continues from the page the user left.
     */
    private int num = 0;
    private boolean isslide = true;//是否自动滑动的开关
    private Handler mHandler = new Handler();
    private ArrayList<VideoSpecial> slideImageList;
    private AdverImageAdapter adverImageAdapter;
    private Context mContext;
    private SearchInfoEntity searchInfo;
    private String titleStr;
    /**
     * 自动滚动图片的线程
     */
    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // 每隔5秒滚动一次
            mHandler.postDelayed(mRunnable, 5000);
            // 执行图片切换任务
            if (isslide)
            {
                if (slideImageList != null && slideImageList.size() > 0)
                {
                    // Keeps num inside the adapter's virtual range: with 4 images it climbs from
                    // 2000 to 3999, then jumps back to 2000, which is again image 0 because 2000 %
                    // 4 == 0.
                    if (num < slideImageList.size() * 1000 - 1)
                    {
                        num = num + 1;
                    } else
                    {
                        num = slideImageList.size() * 500; // 到达上限时
                        // 重置为size*500
                    }
                }
                // Sent even when no list has been set; viewHandler checks the list before moving
                // the pager.
                viewHandler.sendEmptyMessage(num);
            }
        }
    };

    private final Handler viewHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (!AppUtil.isEmpty(slideImageList))
            {
                mAdverPager.setCurrentItem(msg.what);
            }
            super.handleMessage(msg);

        }

    };


    public AdveViewPager(Context context)
    {
        this(context, null);
    }

    public AdveViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView(context);
        // First start of the timer; onAttachedToWindow removes and reposts it so that only one
        // copy runs.
        mHandler.postDelayed(mRunnable, 5000);
    }

    private void initView(Context mContext)
    {
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adverView = inflater.inflate(R.layout.include_adver_img_new, this);
        // Inflating with this as the root returns this view, so these params size the whole
        // component to width by width/16*9 in integer math, e.g. 1080 gives 67 * 9 = 603;
        // AbsListView params fit a parent list.
        adverView.setLayoutParams(
                new AbsListView.LayoutParams(AppUtil.getWidth(context), AppUtil.getWidth(context) / 16 * 9));
        mLLAv = (LinearLayout) findViewById(R.id.ll_indiactor);
        mAdverPager = (ViewPager) findViewById(R.id.pager_adver);
        mIvClass = (ImageView) findViewById(R.id.tv_class);

        mTvShearch = (TextView) findViewById(R.id.tv_search);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_main_search);
        mIvShopping = (ImageView) findViewById(R.id.iv_shopping);

        // Must run after mAdverPager is found, because the replacement scroller is installed on
        // it.
        setViewPagerScrollSpeed();
        initEvents();
    }

    public void setSearch(String title)
    {
        try
        {
            // Reads the cached search config JSON from shared preferences, and a null result
            // clears the hint text; a parse failure is caught before titleStr is assigned, so the
            // title from the previous call is kept.
            searchInfo = JSON.parseObject(SharedPreUtil.getStringData(mContext, "search_infoentity"), SearchInfoEntity.class);
            if (searchInfo != null)
            {
                if (searchInfo.getSearchConf() != null)
                {
                    mTvShearch.setText(searchInfo.getSearchConf().getSearch_background_content());
                    ImageLoader.getInstance().displayImage(searchInfo.getSearchConf().getSearch_icon_image(), mIvShopping);

                }
            } else
            {
                mTvShearch.setText("");
            }
            titleStr = title;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setAdapter(ArrayList<VideoSpecial> slideImageList)
    {
        // A null or empty list is ignored, leaving the previous banner and indicators in place.
        if (slideImageList != null && slideImageList.size() > 0)
        {
            this.slideImageList = slideImageList;
            mLLAv.removeAllViews();
            mViewList = new ArrayList<View>();
            for (int i = 0; i < slideImageList.size(); i++)
            {
                View mViewAv = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.include_av_cursor, null);
                // The field ends up pointing at the last dot; dots are looked up by index only
                // through mViewList.
                this.mViewAv = mViewAv.findViewById(R.id.vi_cursor);
                mLLAv.addView(mViewAv);
                mViewList.add(this.mViewAv);
            }
            adverImageAdapter = new AdverImageAdapter(mContext, slideImageList, 0);
            mAdverPager.setAdapter(adverImageAdapter);
            // 设置默认图标位置为第一个
            num = slideImageList.size() * 500;
            // Starting at size*500 leaves about 500 rounds of pages to swipe backwards before
            // index 0 is reached.
            mAdverPager.setCurrentItem(num);
        }
    }

    protected void initEvents()
    {
        mAdverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // 获取当前位置
                num = position;
                // Reduces the virtual index to an image index; slideImageList must already be set,
                // since this divides by its size.
                position = position % slideImageList.size();
                int leftmargin = AppUtil.dip2px(mContext, 5);
                int bottommargin = AppUtil.dip2px(mContext, 10);

                for (int i = 0; i < mViewList.size(); i++)
                {
                    mViewAv = mViewList.get(i);
                    // The selected dot is 8dp square and the others are 6dp, all with a 5dp left
                    // margin and a 10dp bottom margin.
                    if (position == i)
                    {
                        // 设置选中后背景图片
                        mViewAv.setBackgroundResource(R.drawable.bg_selected);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                AppUtil.dip2px(mContext, 8), AppUtil.dip2px(mContext, 8));
                        layoutParams.setMargins(leftmargin, 0, 0, bottommargin);
                        mViewAv.setLayoutParams(layoutParams);
                    } else
                    {
                        // 设置默认背景图片
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext, 6));
                        layoutParams.setMargins(leftmargin, 0, 0, bottommargin);
                        mViewAv.setLayoutParams(layoutParams);
                        mViewAv.setBackgroundResource(R.drawable.bg_un_selected);

                    }

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

        mAdverPager.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Any press or drag pauses auto-advance and only ACTION_UP resumes it;
                        // other actions, such as a cancelled gesture, fall to default and leave
                        // isslide as it was.
                        isslide = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        isslide = true;
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still handle the touch, so swiping keeps
                // working.
                return false;
            }
        });
        mIvClass.setOnClickListener(this);
        mIvShopping.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing first keeps a single timer running when the view is attached after the
        // constructor has already posted it.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 5000);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops the timer and drops queued page messages so that nothing moves the pager after
        // detach; onAttachedToWindow starts it again.
        mHandler.removeCallbacks(mRunnable);
        viewHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public boolean isslide()
    {
        return isslide;
    }

    /**
     * Lets the host pause or resume auto-advance; the next touch down or up overrides the value.
     */
    public void setIsslide(boolean isslide)
    {
        this.isslide = isslide;
    }

    /**
     * 改变滑动速度
     */

    private void setViewPagerScrollSpeed()
    {
        try
        {
            Field mScroller;
            // Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller set
            // to 2000 ms per page change; if the field cannot be found or set, the default
            // scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mAdverPager.getContext());
            mScroller.set(mAdverPager, scroller);
            scroller.setmDuration(2000);
        } catch (NoSuchFieldException e)
        {
        } catch (IllegalArgumentException e)
        {
        } catch (IllegalAccessException e)
        {
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_class://分类
                // Opens classification with class_type 1 and the title saved by setSearch, which
                // is null until setSearch has succeeded.
                Intent intent = new Intent(mContext, ActClassification.class);
                Bundle bundle = new Bundle();
                bundle.putInt("class_type", 1);
                bundle.putString("title", titleStr);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.iv_shopping://购物
                try
                {
                    // Uses the shopping URL from the cached search config; if setSearch found no
                    // config, the lookup throws and is caught, so the tap does nothing.
                    WebViewActivity.startAction(mContext, "",searchInfo.getSearchConf().getSearch_icon_url(), "", "", "", 1);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_main_search://搜索
                ActSearch.startActSearch(mContext, "", 0);
                break;
        }
    }
}
