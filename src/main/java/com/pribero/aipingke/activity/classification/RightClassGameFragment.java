/*
 * Builds a filter panel for game classification and opens ActClassificationResults with the chosen
 * filters. It reads a serialized ClassificationObjEntity and a title from the fragment arguments,
 * then adds three ClassRightVerticalGridView pickers (years, game category, draws) to a container.
 * On confirm it sends their selected ids and a sort key to the results screen. initViews must run
 * before initData, because the pickers are filled from the game data fetched there. Any confirm
 * click needs initData to have run, because the listener reads the pickers. The sort key in
 * function is shared state: the radio group writes it and the confirm click reads it.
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
import com.pribero.aipingke.model.classifiction.GameClassifaication;
import com.pribero.aipingke.model.classifiction.YearsEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ClassRightVerticalGridView;

import java.util.ArrayList;

/**
 * Suppresses the lint check against fragments with non-default constructors, which the
 * two-argument constructor triggers; the empty constructor is still there for the framework to
 * recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class RightClassGameFragment extends BaseFragment{

    private ClassificationObjEntity mObjEntity;
    private LinearLayout mLlContent;
    private ClassRightVerticalGridView yearsVerticalGridView;//年份选择框
    private ClassRightVerticalGridView eventVerticalGridView;
    private ClassRightVerticalGridView drawsView;
    private Button mBtnConfirm;
    private ArrayList<YearsEntity> years;
    private RadioGroup mGroup;
    private GameClassifaication mGameClassifaication;
    /**
     * Sort key sent on confirm; it stays "new" until the radio group reports a recognised tab, and
     * an unknown id keeps the previous value.
     */
    private String function = "new";//默认

    public RightClassGameFragment() {
    }

    public RightClassGameFragment(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment object, and so values such as function, across configuration changes
        // like rotation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores only "menuEntity" and "title" in the arguments; no "position" is put here, so
     * getShowPositionIndex returns 0 for fragments built by this method.
     */
    public static RightClassGameFragment newInterest(Activity activity, Context context, ClassificationObjEntity menuEntity, String title) {
        RightClassGameFragment classificationRightFragmen = new RightClassGameFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuEntity", menuEntity);
        bundle.putString("title", title);
        classificationRightFragmen.setArguments(bundle);
        return classificationRightFragmen;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_class_event_right;
    }

    @Override
    protected void initViews() {
        mObjEntity = getMenuEntity();
        // The game part of the entity is what initData later feeds to the category and draws
        // pickers.
        mGameClassifaication = mObjEntity.getGame();
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    protected void initEvents() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value stays an empty string when its picker has nothing selected, so the
                // results screen gets "" rather than null.
                String year = "";
                String gamecate = "";
                String draws = "";
                if(yearsVerticalGridView.getYearsEntity() != null){
                    year = yearsVerticalGridView.getYearsEntity().getYears();
                }
                if(eventVerticalGridView.getSuperClassificationEntity() != null){
                    gamecate = eventVerticalGridView.getSuperClassificationEntity().getId();
                }
                if(drawsView.getDraws() != null){
                    draws = drawsView.getDraws().getId();
                }
                // Passes five values in order: sort key, year, game category id, draws id, and the
                // title from the arguments.
                ActClassificationResults.startAction(mContext,
                        function, year,gamecate, draws, getTitle());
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
        // Bundle.getString gives null if the arguments hold no "title".
        return getArguments().getString("title");
    }

    @Override
    protected void initData() {
        // The same list object is shown in the year picker, and the confirm click reads the chosen
        // YearsEntity back from it.
        years = AppUtil.getYears(8);

        yearsVerticalGridView = new ClassRightVerticalGridView(mContext);
        yearsVerticalGridView.setDatas(years);
        mLlContent.addView(yearsVerticalGridView);

        eventVerticalGridView = new ClassRightVerticalGridView(mContext);
        eventVerticalGridView.setGamecateDatas(mGameClassifaication.getGamecate());
        mLlContent.addView(eventVerticalGridView);

        drawsView = new ClassRightVerticalGridView(mContext);
        // The draws list goes through setGamecateDatas like the category list, and the confirm
        // click reads it back through getDraws.
        drawsView.setGamecateDatas(mGameClassifaication.getDraws());
        mLlContent.addView(drawsView);
    }

    //取出 当前fragment展示内容的 position值
    public int getShowPositionIndex() {
        // Bundle.getInt returns 0 when the key is absent, which is always the case for fragments
        // made by newInterest in this class.
        return getArguments().getInt("position");
    }

    //从Bundle里取：参数的key值menuEntity;
    public ClassificationObjEntity getMenuEntity() {
        return (ClassificationObjEntity) getArguments().getSerializable("menuEntity");
    }
}
