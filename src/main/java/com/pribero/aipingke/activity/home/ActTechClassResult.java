/*
 * Supplies the layout for the tech class results screen; its image, tab strip, drag-top layout,
 * pager and adapter fields are only declared here.
 */
package com.pribero.aipingke.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.widget.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/*
*@discrption 科技课堂成绩页面
*/
public class ActTechClassResult extends BaseActivity {

    private ImageView mImage;
    private PagerSlidingTabStrip mTabStrip;
    private DragTopLayout mDragTopLayout;
    private ViewPager mViewPager;
    /**
     * Created at declaration, so the title and fragment lists are never null and start empty until
     * something adds to them.
     */
    private List<String> title = new ArrayList<String>();
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public int setlayoutResID() {
        return R.layout.activity_tech_class_resule;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }
}
