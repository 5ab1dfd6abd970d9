/*
 * Shows a circle picker as one sectioned list: the fetched group data is flattened into header
 * rows and group rows, given to the adapter, and a side letter bar scrolls the list to a matching
 * header. initView must run before initData, because initData uses the request object and side bar
 * that initView creates. The list is built only in success, when the QUANZI_LIST reply arrives.
 * The callback string passes from the start intent into the adapter.
 */
package com.pribero.aipingke.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.circle.CricleSelsetAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.cricle.CricleListData;
import com.pribero.aipingke.model.cricle.CricleListEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.QuanZiHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CircleSelectListActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private QuanZiHttpRequest httpRequest;
    private TextView txDialog;
    private SideBar sidrbar;
    private ListView mListView;
    private CricleSelsetAdapter cricleAdatpter;
    /**
     * Flat rows in display order: the joined-groups header and its groups first, then a header row
     * before each run of groups that share a first letter. Header rows have item type 1.
     */
    private List<CricleListEntity> cricleListEntity = new ArrayList<>();
    /**
     * Row index found by the last side-bar search; it keeps its previous value when no header
     * matches.
     */
    private int position = 0;
    boolean has = false;
    private String callback;

    /**
     * Passes callback under "h5callback", which initView reads back and gives to the adapter.
     */
    public static void startAction(Context context, String callback) {
        Intent intent = new Intent(context, CircleSelectListActivity.class);
        intent.putExtra("h5callback", callback);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_circle_select_list;
    }

    @Override
    public void initView() {
        callback = getIntent().getStringExtra("h5callback");
        new TitleBarView(baseActivity).setTitle("选择圈子");
        httpRequest = new QuanZiHttpRequest(baseActivity);
        cricleAdatpter = new CricleSelsetAdapter(baseActivity);
        cricleAdatpter.setCallBack(callback);
        mListView = (ListView) findViewById(R.id.country_lvcountry);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        txDialog = (TextView) findViewById(R.id.dialog);
        mListView.setAdapter(cricleAdatpter);
        sidrbar.setTextView(txDialog);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        httpRequest.groupList(HttpRequestCode.QUANZI_LIST, this);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s, int index) {

                try {
                    txDialog.setText(s + "");
                    // Walk back from the touched letter to the nearest one that has a section header
                    for (int j = index; j >= 0; j--) {
                        // Setting j to -1 ends the outer loop once a header row matches. For
                        // example, if the touched letter has no header but the letter before it
                        // does, the list jumps to that earlier letter's header row.
                        for (int i = 0; i < cricleListEntity.size(); i++) {
                            if (cricleListEntity.get(i).getGroup_name().equals(SideBar.b[j])) {
                                position = i;
                                j = -1;
                                break;
                            }
                        }
                    }
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.QUANZI_LIST) {
            try {
                CricleListData cricleListData = JSONObject.parseObject(result, CricleListData.class);
                List<CricleListEntity> mygroup = cricleListData.getMyGroup();
                // The old rows are cleared only when the reply has joined groups.
                if (!AppUtil.isEmpty(mygroup)) {
                    cricleListEntity.clear();
                }
                if (!AppUtil.isEmpty(mygroup)) {
                    // The joined-groups header uses "☆" as its group name so that a side-bar entry
                    // equal to "☆" finds it. Its count label is stored in the avatar_url field; 3
                    // joined groups give a label ending in "(3)".
                    CricleListEntity cEntity = new CricleListEntity();
                    cEntity.setAvatar_url("我加入的(" + mygroup.size() + ")");
                    cEntity.setGroup_name("☆");
                    cEntity.setItemType(1);
                    cEntity.setId("-1");
                    cEntity.setFirst_letter("☆");
                    // The header is inserted into the parsed list itself before that list is
                    // copied into the shared rows.
                    mygroup.add(0, cEntity);
                    cricleListEntity.addAll(mygroup);
                }
                List<CricleListEntity> allgroup = cricleListData.getAllGroup();
                // setData appends after the joined section, so the adapter gets joined groups
                // first and then the lettered sections.
                setData(allgroup);
                cricleAdatpter.addFirst(cricleListEntity);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // Failure also closes the loading dialog and shows the server message as a short toast.
        showShortToast(errMessage);
    }

    /**
     * Adds a header row whenever an entry's first letter differs from the previous entry's letter.
     * Letters A, A, B therefore give header A, two groups, header B, one group. A letter that
     * comes back after a different one gets a second header.
     */
    private void setData(List<CricleListEntity> allgroup) {
        String letter = "";
        for (int i = 0; i < allgroup.size(); i++) {
            String myLeeter = allgroup.get(i).getFirst_letter();
            if (!letter.equals(myLeeter)) {
                CricleListEntity cr = new CricleListEntity();
                cr.setFirst_letter(myLeeter);
                cr.setGroup_name(myLeeter);
                cr.setItemType(1);
                cricleListEntity.add(cr);
                letter = myLeeter;
            }
            cricleListEntity.add(allgroup.get(i));
        }


    }

}
