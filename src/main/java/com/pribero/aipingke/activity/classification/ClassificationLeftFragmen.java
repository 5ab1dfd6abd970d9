/*
 * Holds the left menu of the category screen and the four detail panes beside it: games, events,
 * teaching and stars. The arguments carry the category data and the start index, and initViews
 * reads them. initData then fills the menu, marks the start item, adds all four panes to one
 * container in a single transaction with only the chosen one shown, and records that pane in
 * mFragment. After that, a menu tap marks the item and showDetails hides the current pane and
 * shows the tapped one.
 */
package com.pribero.aipingke.activity.classification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.classifiction.ClassificationLeftAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.classifiction.ClassificationMenuEntity;
import com.pribero.aipingke.model.classifiction.ClassificationObjEntity;

import java.util.ArrayList;

/**
 * 分类的左边fragment
 */
public class ClassificationLeftFragmen extends BaseFragment {

    private ListView mLeftListView;
    private ArrayList<ClassificationMenuEntity> leftList;
    private ClassificationLeftAdapter mLeftAdapter;
    private FragmentManager mFragmentManager;
    /**
     * The detail pane currently shown; switchContent compares each target against it and replaces
     * it on each switch.
     */
    private Fragment mFragment;
    private RightClassGameFragment rightClassGameFragment;
    private RightEventFragment rightEventFragment;
    private RightTechFragment rightTechFragment;
    private RightClassStarFragment rightClassStarFragment;
    private Bundle savedInstanceState;
    private ClassificationObjEntity objEntity;
    private int classType = 0;
    /**
     * Tags for the four panes in menu order, used to find and remove restored copies after a
     * re-creation.
     */
    private static final String[] DETAIL_TAGS = {"right_class_game", "right_event", "right_tech", "right_class_star"};

    public ClassificationLeftFragmen() {

    }

    @SuppressLint("ValidFragment")
    public ClassificationLeftFragmen(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * The category data and start index travel in the arguments bundle and are read back from
     * there in initViews.
     */
    public static ClassificationLeftFragmen newInterest(Activity mActivity, Context mContext, ClassificationObjEntity superClassificationEntity, int classType) {
        ClassificationLeftFragmen classificationLeftFragmen = new ClassificationLeftFragmen(mActivity, mContext);
        Bundle bundle = new Bundle();
        bundle.putSerializable("classification_entity", superClassificationEntity);
        bundle.putInt("class_type", classType);
        classificationLeftFragmen.setArguments(bundle);
        return classificationLeftFragmen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Kept so initFragment can remove the children the framework restores before adding fresh
        // ones.
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_classification_left;
    }

    @Override
    protected void initViews() {
        // The arguments must already have been set by newInterest, since getArguments is used
        // directly here.
        classType = getClassType();
        objEntity = getSuperClassificationEntity();
        mLeftListView = (ListView) findViewById(R.id.lv_classification_left);
    }

    @Override
    protected void initEvents() {
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mLeftAdapter.setSelected(position);
                showDetails(position);
            }
        });

    }

    private ClassificationObjEntity getSuperClassificationEntity() {
        return (ClassificationObjEntity) getArguments().getSerializable("classification_entity");
    }

    private int getClassType() {
        return getArguments().getInt("class_type");
    }

    @Override
    protected void initData() {
        // The four menu titles are fixed here, in the same order the panes and DETAIL_TAGS follow.
        leftList = new ArrayList<ClassificationMenuEntity>();
        ClassificationMenuEntity menuEntity = new ClassificationMenuEntity("比赛", false);
        ClassificationMenuEntity menuEntity1 = new ClassificationMenuEntity("赛事", false);
        ClassificationMenuEntity menuEntity2 = new ClassificationMenuEntity("教学", true);
        ClassificationMenuEntity menuEntity3 = new ClassificationMenuEntity("球星", false);
        leftList.add(menuEntity);
        leftList.add(menuEntity1);
        leftList.add(menuEntity2);
        leftList.add(menuEntity3);

        mLeftAdapter = new ClassificationLeftAdapter(mContext, R.layout.item_classification_left);
        mLeftListView.setAdapter(mLeftAdapter);
        mLeftAdapter.addFirst(leftList);
        // classType indexes this four-item list, so only the values 0 to 3 match a menu item.
        mLeftAdapter.setSelected(classType);

        initFragment(classType);
        // At this point mFragment already holds the start pane, so this call changes nothing. For
        // example, classType 2 asks for rightTechFragment, and switchContent finds that pane
        // already current.
        showDetails(classType);
    }

    private void initFragment(int classType) {
        //初始化 右边的详情fragment
        mFragmentManager = getFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Only the games and events panes receive their menu title; all four receive the same
        // category data.
        rightClassGameFragment = RightClassGameFragment.newInterest(mActivity, mContext, objEntity, leftList.get(0).getTitle());
        rightEventFragment = RightEventFragment.newInterest(mActivity, mContext, objEntity, classType, leftList.get(1).getTitle());
        rightTechFragment = RightTechFragment.newInterest(mActivity, mContext, objEntity, classType);
        rightClassStarFragment = RightClassStarFragment.newInterest(mActivity, mContext, objEntity, classType);

        // On a restore the instances restored by the framework are removed by tag before the
        // fresh ones are added.
        if (savedInstanceState != null) {
            removeRestoredDetails(ft);
        }
        ft.add(R.id.fl_right_details, rightClassGameFragment, DETAIL_TAGS[0]);
        ft.add(R.id.fl_right_details, rightEventFragment, DETAIL_TAGS[1]);
        ft.add(R.id.fl_right_details, rightTechFragment, DETAIL_TAGS[2]);
        ft.add(R.id.fl_right_details, rightClassStarFragment, DETAIL_TAGS[3]);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Only the chosen pane stays visible, and mFragment records it. For any value other than 0
        // to 3, all four panes are added without any being hidden.
        switch (classType) {
            case 0:
                ft.show(rightClassGameFragment).hide(rightEventFragment).hide(rightTechFragment).hide(rightClassStarFragment);
                mFragment = rightClassGameFragment;
                break;
            case 1:
                ft.show(rightEventFragment).hide(rightClassGameFragment).hide(rightTechFragment).hide(rightClassStarFragment);
                mFragment = rightEventFragment;
                break;
            case 2:
                ft.show(rightTechFragment).hide(rightEventFragment).hide(rightClassStarFragment).hide(rightClassGameFragment);
                mFragment = rightTechFragment;
                break;
            case 3:
                ft.show(rightClassStarFragment).hide(rightEventFragment).hide(rightTechFragment).hide(rightClassGameFragment);
                mFragment = rightClassStarFragment;
                break;
        }

        ft.commit();
    }

    private void removeRestoredDetails(FragmentTransaction ft) {
        // Tags not found in the manager are skipped.
        for (String tag : DETAIL_TAGS) {
            Fragment restored = mFragmentManager.findFragmentByTag(tag);
            if (restored != null) {
                ft.remove(restored);
            }
        }
    }

    /**
     * 控制 右边详情的切换
     */
    private void showDetails(int position) {
        // Maps a menu position to its pane; positions outside 0 to 3 do nothing.
        switch (position) {
            case 0:
                switchContent(mFragment, rightClassGameFragment);
                break;
            case 1:
                switchContent(mFragment, rightEventFragment);
                break;
            case 2:
                switchContent(mFragment, rightTechFragment);
                break;
            case 3:
                switchContent(mFragment, rightClassStarFragment);
                break;
        }
    }

    /**
     * 隐藏当前fragment 显示目标fragment，未添加的先添加
     */
    public void switchContent(Fragment from, Fragment to) {
        // The check is against mFragment rather than from, so tapping the item already shown sends
        // no transaction. For example, with the games pane current, tapping position 1 hides
        // games, shows events and makes events current.
        if (mFragment != to) {
            mFragment = to;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // A pane not yet attached is added into the detail container; one that is already
            // attached is just shown.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fl_right_details, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }

    }
}
