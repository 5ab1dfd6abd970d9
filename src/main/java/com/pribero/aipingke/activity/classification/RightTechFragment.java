/*
 * Builds a two-level tech category picker that opens a tech video search in a WebViewActivity.
 * initData creates one TechVertiaclGridView for each top-level TeachClassificationList, showing
 * that entry's children, and registers this fragment as the listener of every view.
 * onSelectListener keeps a single highlighted child across all groups. fromParent records which
 * group holds the highlight, and children records the last child tapped. On confirm, the video
 * search opens for that child, or a toast asks the user to pick a category. initViews must run
 * before initData, since mTeachClassificationList is set there.
 */
package com.pribero.aipingke.activity.classification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.classifiction.ClassTechAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.classifiction.ClassificationObjEntity;
import com.pribero.aipingke.model.classifiction.TeachClassificationList;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.view.TechVertiaclGridView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RightTechFragment extends BaseFragment implements TechVertiaclGridView.onSelectClickListener{

    private ClassificationObjEntity mObjEntity;
    private ArrayList<TeachClassificationList> mTeachClassificationList;
    private LinearLayout mLlContent,mLlChoose;
    private Button mBtnConfirm;
    /**
     * Kept parallel to mTeachClassificationList: index i holds the view built for entry i, which
     * select relies on to find a group's view.
     */
    private ArrayList<TechVertiaclGridView> classList = new ArrayList<>();
    /**
     * fromParent is the group currently showing a highlight; children is the last tapped child,
     * null until the first tap.
     */
    private TeachClassificationList fromParent,children;

    public RightTechFragment() {
    }

    public RightTechFragment(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    public static RightTechFragment newInterest(Activity activity, Context context, ClassificationObjEntity menuEntity, int position) {
        RightTechFragment rightEventFragment = new RightTechFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("menuEntity", menuEntity);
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
        mTeachClassificationList = mObjEntity.getTech();
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mLlChoose = (LinearLayout) findViewById(R.id.ll_choose);
        // Hides the ll_choose block of the shared layout, as this panel has no sort choice.
        mLlChoose.setVisibility(View.GONE);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initEvents() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // children is only set by onSelectListener, so confirming before any tap shows the
                // toast.
                if(children != null){
                    Log.e("=========>", ApiUrl.getSearchTechVideo(children.getId()));
                    // The child's type name becomes the page title, and its id builds the search
                    // URL.
                    WebViewActivity.startAction(mContext, children.getTypename(), ApiUrl.getSearchTechVideo(children.getId()), "", "","",1);
                }else{
                    showShortToast(mContext,"请选择分类");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty list leaves the container empty; confirm then always shows the toast.
        if(mTeachClassificationList != null && mTeachClassificationList.size() > 0){
            for(int i = 0; i < mTeachClassificationList.size(); i++){
                TechVertiaclGridView techVertiaclGridView = new TechVertiaclGridView(mContext);
                techVertiaclGridView.setDatas(mTeachClassificationList.get(i), mTeachClassificationList.get(i).getChildrenList());
                techVertiaclGridView.setSelectClickListener(this);
                mLlContent.addView(techVertiaclGridView);
                // Adding in loop order keeps classList indexes aligned with the data list.
                classList.add(techVertiaclGridView);
            }
        }
    }

    //取出 当前fragment展示内容的 position值
    public int getShowPositionIndex() {
        return getArguments().getInt("position");
    }

    //从Bundle里取：参数的key值menuEntity;
    public ClassificationObjEntity getMenuEntity() {
        return (ClassificationObjEntity) getArguments().getSerializable("menuEntity");
    }

    @Override
    public void onSelectListener(ClassTechAdapter classTechAdapter, TeachClassificationList parent, TeachClassificationList children, int childenPosition) {
        this.children = children;
        if(fromParent == null){
            fromParent = parent;
            classTechAdapter.setSelect(childenPosition);
        }else{
            // Groups are compared by id through equals, not by object identity.
            if(fromParent.getId().equals(parent.getId())){
                classTechAdapter.setSelect(childenPosition);
            }else{
                select(fromParent,parent,childenPosition);
                fromParent = parent;
            }
        }
    }

    // 选中新分组中的项，并清除原分组的选中状态
    private void select(TeachClassificationList fromParent, TeachClassificationList toParent, int position){
        // Looks up both groups by id and uses the index to reach the matching view. The new group
        // is set before the old one is cleared, and -1 means no selection. The caller only calls
        // this when the two ids differ.
        for(int i = 0;i < mTeachClassificationList.size(); i++){
            TeachClassificationList teachClassificationList = mTeachClassificationList.get(i);
            if(teachClassificationList.getId().equals(toParent.getId())){
                classList.get(i).setSelect(position);
            }
            if(teachClassificationList.getId().equals(fromParent.getId())){
                classList.get(i).setSelect(-1);
            }
        }
    }
}
