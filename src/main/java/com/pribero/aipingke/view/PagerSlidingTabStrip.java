/*
 * Keeps a row of tab text views in step with a ViewPager through two hooks registered in
 * setViewPager. pageWatcher moves the underline and the scroll position during swipes and restyles
 * tabs on selection; titlesWatcher rebuilds the tabs when the adapter's data changes. The styling
 * setters only restyle existing tabs through styleTabs. Scrolling to the selected tab waits for
 * onLayout, because tab positions are known only after layout. Every page event is passed on to
 * the caller's page listener after the strip has handled it.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;

/**
 * 页签条: one tab per page of a ViewPager, in a row that scrolls sideways, each showing the
 * adapter's page title. The current page's tab is underlined in the text colour and uses the
 * selected text size; the underline follows a swipe. Tapping a tab tells the tab listener, then
 * turns the pager to that page; the pager's page changes reach the page listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Hears a tap on a tab, before the pager turns to it. */
    public interface OnTabOnClickListene {
        void onTabOnClickListene(int position);
    }

    private final LinearLayout tabRow;
    private final Paint underlinePaint = new Paint();
    private final int underlineHeight;
    private final int tabPaddingTopBottom;
    private ViewPager pager;
    private PagerAdapter watchedAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabOnClickListene tabListener;
    private ColorStateList textColor;
    private int textSize;
    private int selectedTextSize;
    private int tabPaddingLeftRight;
    private boolean shouldExpand;
    /** The selected page, and the page the underline starts from with how far (0 to 1) it has moved on. */
    private int selected;
    private int underlinePage;
    private float underlineShift;
    /** The selected tab changed (tabs made, page selected): the next layout brings it into view. Other layouts leave the row where the user dragged it. */
    private boolean showSelected = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the equal-width mode needs for its weights to share anything.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Container views skip onDraw by default; without this, the underline is never drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp are turned into pixels: at a density of 3, the underline is 6 px and the
        // paddings are 30 and 36 px.
        underlineHeight = Math.round(2 * density);
        tabPaddingTopBottom = Math.round(10 * density);
        tabPaddingLeftRight = Math.round(12 * density);
        textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        selectedTextSize = textSize;
        textColor = getResources().getColorStateList(R.color.tab_tx_selector_up);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the pager's titles as tabs and follows its pages from now on. */
    public void setViewPager(ViewPager pager) {
        // The old pager and adapter are released first, so they no longer move this strip and the
        // adapter is not watched twice.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageWatcher);
        }
        if (watchedAdapter != null) {
            watchedAdapter.unregisterDataSetObserver(titlesWatcher);
        }
        this.pager = pager;
        watchedAdapter = pager.getAdapter();
        if (watchedAdapter != null) {
            watchedAdapter.registerDataSetObserver(titlesWatcher);
        }
        pager.addOnPageChangeListener(pageWatcher);
        // The underline starts at rest on the current page; makeTabs then marks that page to be
        // scrolled into view at the next layout.
        selected = pager.getCurrentItem();
        underlinePage = selected;
        underlineShift = 0;
        makeTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setTabOnClickListene(OnTabOnClickListene listener) {
        tabListener = listener;
    }

    public void setTextColorResource(int colorRes) {
        textColor = getResources().getColorStateList(colorRes);
        styleTabs();
    }

    /** Text size of the tabs not selected, in pixels. */
    public void setTextSize(int px) {
        textSize = px;
        styleTabs();
    }

    /** Text size of the selected tab, in pixels. */
    public void setSelectdeTabTextSize(int px) {
        selectedTextSize = px;
        styleTabs();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPaddingLeftRight = px;
        styleTabs();
    }

    /** true: the tabs share the strip's width equally; false: each is as wide as its title. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        styleTabs();
    }

    /** Replaces the title shown on one tab (e.g. a live room's head count). */
    public void setTextPosition(int position, String text) {
        // Only the text changes. The next makeTabs, e.g. after the adapter's data changes, puts
        // the adapter's title back.
        if (position < tabRow.getChildCount()) {
            ((TextView) tabRow.getChildAt(position)).setText(text);
        }
    }

    private void makeTabs() {
        showSelected = true;
        tabRow.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabListener != null) {
                        tabListener.onTabOnClickListene(position);
                    }
                    // The tab listener runs first; the pager's own page change then reaches
                    // pageWatcher, which restyles the tabs.
                    pager.setCurrentItem(position);
                }
            });
            tabRow.addView(tab);
        }
        styleTabs();
    }

    private void styleTabs() {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            // New params on every call, so switching shouldExpand takes effect on tabs that
            // already exist.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPaddingLeftRight, tabPaddingTopBottom, tabPaddingLeftRight, tabPaddingTopBottom);
            tab.setTextColor(textColor);
            // The selected state picks the selected colour out of the colour state list, the same
            // colour onDraw uses for the underline.
            tab.setSelected(i == selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? selectedTextSize : textSize);
        }
        invalidate();
    }

    /** Scrolls the row so that the tab of page, moved on by shift (0 to 1), stands in the middle of the strip where it can. */
    private void showTab(int page, float shift) {
        if (page >= tabRow.getChildCount()) {
            return;
        }
        View tab = tabRow.getChildAt(page);
        // Example: a tab at 200 px and 100 px wide, halfway to the next (shift 0.5), gives a
        // middle of 300; in a 400 px strip, the row scrolls to 100.
        int middle = tab.getLeft() + tab.getWidth() / 2 + Math.round(shift * tab.getWidth());
        // HorizontalScrollView keeps the scroll within its range, so the first and last tabs
        // cannot be centred.
        scrollTo(middle - getWidth() / 2, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed covers a new size. showSelected covers a new selection or new tabs, whose
        // positions are only valid after this layout.
        if (changed || showSelected) {
            showSelected = false;
            showTab(selected, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (underlinePage >= tabRow.getChildCount()) {
            return;
        }
        View tab = tabRow.getChildAt(underlinePage);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages, the underline's edges move linearly toward the next tab's edges. Left
        // 0 and right 100, with the next tab at 100 to 180 and a shift of 0.25, give 25 to 120.
        if (underlineShift > 0 && underlinePage + 1 < tabRow.getChildCount()) {
            View next = tabRow.getChildAt(underlinePage + 1);
            left += underlineShift * (next.getLeft() - left);
            right += underlineShift * (next.getRight() - right);
        }
        // The underline takes the text colour's selected state, falling back to its default
        // colour.
        underlinePaint.setColor(textColor.getColorForState(new int[]{android.R.attr.state_selected}, textColor.getDefaultColor()));
        // Tab bounds are relative to the tab row, so the row's own left is added. The bar sits on
        // the strip's bottom edge, underlineHeight thick.
        canvas.drawRect(tabRow.getLeft() + left, getHeight() - underlineHeight, tabRow.getLeft() + right, getHeight(), underlinePaint);
    }

    private final ViewPager.OnPageChangeListener pageWatcher = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, and positionOffset is how far the
            // next one has come in, so the underline and the scroll follow the finger.
            underlinePage = position;
            underlineShift = positionOffset;
            showTab(underlinePage, underlineShift);
            invalidate();
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selection restyles tabs; the underline is left to the scroll callbacks.
            selected = position;
            showSelected = true;
            styleTabs();
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest, the underline snaps exactly onto the current page, clearing any offset left
            // over from the swipe.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                underlinePage = pager.getCurrentItem();
                underlineShift = 0;
                showTab(underlinePage, 0);
                invalidate();
            }
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    };

    /** The adapter's pages changed: the tabs are made again from its titles. */
    private final DataSetObserver titlesWatcher = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The old position is kept but held inside the new page count: current item 5 with 3
            // pages gives 2, and with no pages it gives 0.
            selected = Math.min(pager.getCurrentItem(), Math.max(0, pager.getAdapter().getCount() - 1));
            underlinePage = selected;
            underlineShift = 0;
            makeTabs();
        }
    };
}
