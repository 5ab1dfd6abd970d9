/*
 * Builds a filter panel for star players and opens a WebViewActivity with a star search. It takes
 * the star part of a ClassificationObjEntity passed in the arguments and adds two
 * ClassRightVerticalGridView pickers to a container: country first, then game category. On confirm
 * it builds a query string from their selections. initViews must run before initData, because the
 * pickers are filled from mStarClassificationEntity. The confirm listener reads both pickers, so
 * initData must have run before any click.
 */
package com.pribero.aipingke.activity.classification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.classifiction.ClassificationObjEntity;
import com.pribero.aipingke.model.classifiction.StarClassificationEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.view.ClassRightVerticalGridView;
import com.pribero.webview.WebViewActivity;

@SuppressLint("ValidFragment")
public class RightClassStarFragment extends BaseFragment{

    private ClassificationObjEntity mObjEntity;
    private StarClassificationEntity mStarClassificationEntity;
    private LinearLayout mLlContent,mLlChoose;
    private ClassRightVerticalGridView eventVerticalGridView;
    private ClassRightVerticalGridView gamecate;
    private Button mBtnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retains this fragment object, with its field values, across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts "position" and "menuEntity" into the arguments; no title is stored, and the web page
     * title is fixed in the confirm handler instead.
     */
    public static RightClassStarFragment newInterest(Activity activity, Context context, ClassificationObjEntity menuEntity, int position) {
        RightClassStarFragment classificationRightFragmen = new RightClassStarFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("menuEntity", menuEntity);
        classificationRightFragmen.setArguments(bundle);
        return classificationRightFragmen;
    }

    public RightClassStarFragment(Activity activity, Context context) {
        super(activity, context);
    }

    public RightClassStarFragment() {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_class_event_right;
    }

    @Override
    protected void initViews() {
        mObjEntity = getMenuEntity();
        mStarClassificationEntity = mObjEntity.getStar();
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mLlChoose = (LinearLayout) findViewById(R.id.ll_choose);
        // Hides the ll_choose block of the shared layout; unlike the game and event panels, this
        // fragment registers no sort listener.
        mLlChoose.setVisibility(View.GONE);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initEvents() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings stand for "no selection", so the query still carries both keys.
                String country = "";
                String item = "";
                if(eventVerticalGridView.getCountryListEntity() != null){
                    country = eventVerticalGridView.getCountryListEntity().getId();
                }
                if(gamecate.getGamecate() != null){
                    item = gamecate.getGamecate().getId();
                }
                // The query is built by string concatenation, e.g. country "3" with no item chosen
                // gives "country=3&item=".
                WebViewActivity.startAction(mContext, "球星", ApiUrl.getSearchStar("country="+country+"&item="+item), "", "","",0);
            }
        });
    }

    @Override
    protected void initData() {
        eventVerticalGridView = new ClassRightVerticalGridView(mContext);
        // Country picker is added before the category picker, so it appears above it in the
        // container.
        eventVerticalGridView.setCountryListDatas(mStarClassificationEntity.getCountryList());
        mLlContent.addView(eventVerticalGridView);

        gamecate = new ClassRightVerticalGridView(mContext);
        gamecate.setGamecateDatas(mStarClassificationEntity.getGamecate());
        mLlContent.addView(gamecate);
    }

    //取出 当前fragment展示内容的 position值
    public int getShowPositionIndex() {
        // Returns the position stored by newInterest, or 0 if the arguments lack it.
        return getArguments().getInt("position");
    }

    //从Bundle里取：参数的key值menuEntity;
    public ClassificationObjEntity getMenuEntity() {
        return (ClassificationObjEntity) getArguments().getSerializable("menuEntity");
    }
}
