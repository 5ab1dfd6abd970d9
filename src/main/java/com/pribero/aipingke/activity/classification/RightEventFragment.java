/*
 * Builds a filter panel for events and opens ActClassificationResults with the chosen filters. It
 * reads the event part of a ClassificationObjEntity plus a title and position from the arguments.
 * initData adds a year picker and an event picker to a container. The radio group sets a sort key,
 * and the confirm button sends that key with the selected year and event id to the results screen.
 * initViews must run before initData, because mEventLists is set there. The confirm click depends
 * on both pickers that initData creates.
 */
package com.pribero.aipingke.activity.classification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.classifiction.ClassificationObjEntity;
import com.pribero.aipingke.model.classifiction.EventList;
import com.pribero.aipingke.model.classifiction.YearsEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ClassRightVerticalGridView;

import java.util.ArrayList;

/**
 * Suppresses lint for the non-default constructor; the empty constructor remains for framework
 * recreation.
 */
@SuppressLint("ValidFragment")
public class RightEventFragment extends BaseFragment{

    private ClassificationObjEntity mObjEntity;
    private EventList mEventLists;
    private LinearLayout mLlContent;
    private ClassRightVerticalGridView yearsVerticalGridView;//年份选择框
    private ClassRightVerticalGridView eventVerticalGridView;
    private Button mBtnConfirm;
    private ArrayList<YearsEntity> years;
    private RadioGroup mGroup;
    /**
     * Sort key read at confirm time; tabs one, two and three set "new", "top" and "comment", and
     * any other id leaves it unchanged.
     */
    private String function = "new";//默认

    public RightEventFragment() {
    }

    public RightEventFragment(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retains the fragment instance, and so the chosen sort key, across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores position, entity and title; the title is what getTitle later passes on to the results
     * screen.
     */
    public static RightEventFragment newInterest(Activity activity, Context context, ClassificationObjEntity menuEntity, int position, String title) {
        RightEventFragment rightEventFragment = new RightEventFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("menuEntity", menuEntity);
        bundle.putString("title", title);
        rightEventFragment.setArguments(bundle);
        return rightEventFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_class_event_right;
    }

    @Override
    protected void initViews() {
        mObjEntity = getMenuEntity();
        // The event list drives the event picker in initData and also receives the generated year
        // list there.
        mEventLists = mObjEntity.getEvent();
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    protected void initEvents() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values default to empty strings so the results screen gets "" when a picker
                // has no selection.
                String year = "";
                String id = "";
                if(yearsVerticalGridView.getYearsEntity() != null){
                    year = yearsVerticalGridView.getYearsEntity().getYears();
                }
                if(eventVerticalGridView.getEventListEntity() != null){
                    id = eventVerticalGridView.getEventListEntity().getId();
                }
                // Sends four values in order: sort key, year, event id, and the title from the
                // arguments.
                ActClassificationResults.startAction(mContext,
                        function, year, id, getTitle());
            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.main_tab_one:
                        function = "new";
                        break;
                    case R.id.main_tab_two:
                        function = "top";
                        break;
                    case R.id.main_tab_three:
                        function = "comment";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //从Bundle里取：参数的key值title;
    private String getTitle() {
        // Bundle.getString yields null if "title" was never stored.
        return getArguments().getString("title");
    }

    @Override
    protected void initData() {
        years = AppUtil.getYears(8);
        // Attaches the same year list to the event entity, which is the object held in this
        // fragment's arguments.
        mEventLists.setYears(years);
        yearsVerticalGridView = new ClassRightVerticalGridView(mContext);
        // The year picker shows that same list, so its selection and the entity's years refer to
        // the same YearsEntity objects.
        yearsVerticalGridView.setDatas(years);
        mLlContent.addView(yearsVerticalGridView);

        eventVerticalGridView = new ClassRightVerticalGridView(mContext);
        // Added after the year picker, so events appear below years.
        eventVerticalGridView.setEventListDatas(mEventLists.getList());
        mLlContent.addView(eventVerticalGridView);
    }

    //取出 当前fragment展示内容的 position值
    public int getShowPositionIndex() {
        // Returns the position put in by newInterest, or 0 if absent.
        return getArguments().getInt("position");
    }

    //从Bundle里取：参数的key值menuEntity;
    public ClassificationObjEntity getMenuEntity() {
        return (ClassificationObjEntity) getArguments().getSerializable("menuEntity");
    }
}
