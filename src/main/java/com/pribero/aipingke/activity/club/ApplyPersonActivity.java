/*
 * Lists who has signed up for one club activity, grouped as members, visitors and waiting list,
 * with totals in a list header and a nickname search box. Each load clears memberEntities and
 * rebuilds it from the three groups, inserting a type-1 title entry before each non-empty group.
 * That list feeds both the adapter and the search filter, which collects matches in finds.
 * Pull-to-refresh and the retry view both resend the same single request for the activity id.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.club.ApplyPersonAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ApplyPerson;
import com.pribero.aipingke.model.club.MemberApplyEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ApplyPersonActivity extends BaseActivity implements HttpUtils.HttpCallBackListener{

    private LoadFailView loadFailView;
    private PullToRefreshListView mPullListView;
    private TYSHttpRequest httpRequest;
    private ApplyPersonAdapter personAdapter;
    /**
     * Activity id from the intent extra, and the only parameter of the request.
     */
    private String aid = "";
    private EditText etFind;
    private View headerView;
    private TextView txHeaderAll;
    private TextView txHeaderHas;
    private TextView txHeaderMan;
    private TextView txHeaderWeman;

    /**
     * Full grouped list from the last successful load, title entries included; searching never
     * changes it.
     */
    private List<MemberApplyEntity> memberEntities = new ArrayList<>();
    /**
     * Reused buffer for search matches, cleared on every keystroke.
     */
    private List<MemberApplyEntity> finds = new ArrayList<>();

    public static void startAction(Context context, String aid) {

        Intent intent = new Intent(context, ApplyPersonActivity.class);
        intent.putExtra("club_activity_id", aid);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_apply_person;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("已报名人数");
        loadFailView = new LoadFailView(baseActivity);
        mPullListView = (PullToRefreshListView) findViewById(R.id.club_member_list);
        etFind = (EditText)findViewById(R.id.member_find);
        personAdapter = new ApplyPersonAdapter(baseActivity);
        headerView = LayoutInflater.from(baseActivity).inflate(R.layout.view_apply_person_header, null);
        ListView listView = mPullListView.getRefreshableView();
        txHeaderAll = (TextView)headerView.findViewById(R.id.apply_person_header_all);
        txHeaderHas = (TextView)headerView.findViewById(R.id.apply_person_header_has);
        txHeaderMan = (TextView)headerView.findViewById(R.id.apply_person_man);
        txHeaderWeman = (TextView)headerView.findViewById(R.id.apply_person_woman);
        // The header is added to the inner ListView before the adapter is set, so it stays above
        // the rows.
        listView.addHeaderView(headerView);
        mPullListView.setAdapter(personAdapter);
    }

    @Override
    public void initData() {
        httpRequest = new TYSHttpRequest(baseActivity);
        aid = getIntent().getStringExtra("club_activity_id");
        loadFailView.loadStart();
        httpData();
        refresh();
        find();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-wrapped adapter, so header rows give
                // null and are skipped; only entries with a non-empty uid open that user's
                // profile.
                MemberApplyEntity friendEntity = (MemberApplyEntity) parent.getItemAtPosition(position);
                if (friendEntity != null && !AppUtil.isEmpty(friendEntity.getUid())) {
                    UserCenterMainActivity.startUserCenterMainAcitivity(mContext, friendEntity.getUid());
                }
            }
        });
    }

    private void find() {
        etFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the nickname: typing an keeps
                // Anna and Ryan. Title entries are tested too, so a query that matches a group
                // label keeps that label row.
                String find = ""+ etFind.getText().toString().trim();
                if (!AppUtil.isEmpty(find)){
                    finds.clear();
                    for (int i=0;i<memberEntities.size();i++){
                        if (("" +memberEntities.get(i).getNickname()).toLowerCase().indexOf(find.toLowerCase()) != -1) {
                            finds.add(memberEntities.get(i));
                        }
                    }
                    // No match clears the rows and shows the empty message; the else branch below
                    // restores the full list when the query is empty.
                    if (!AppUtil.isEmpty(finds)){
                        loadFailView.loadCancle();
                        personAdapter.addFirst(finds);
                    }else {
                        personAdapter.removeAllData();
                        loadFailView.noData("暂无人报名");
                    }
                }else {
                    loadFailView.loadCancle();
                    personAdapter.addFirst(memberEntities);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void httpData() {
        httpRequest.applyPerson(0, aid, this);

    }

    /**
     * Only sets up pull-to-refresh; there is no paging, so each refresh reloads the whole list.
     */
    private void refresh() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                long time = System.currentTimeMillis();
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);//上次更新时间
                httpData();
            }
        });
    }


    @Override
    public void success(int httpResultCode, String result) {
        // The spinner is stopped first, so it ends whether parsing succeeds or not.
        mPullListView.onRefreshComplete();
        try {
            // Clearing first keeps repeated loads from duplicating rows.
            memberEntities.clear();
            ApplyPerson applyPerson = JSONObject.parseObject(result, ApplyPerson.class);
            // All three groups must be present in the reply; a missing detail or group throws
            // here, and the catch shows the load-fail view.
            List<MemberApplyEntity> vip = applyPerson.getDetail().getVip().getMembers();
            List<MemberApplyEntity> visitor = applyPerson.getDetail().getVisitor().getMembers();
            List<MemberApplyEntity> waiting = applyPerson.getDetail().getWaiting().getMembers();
            if (!AppUtil.isEmpty(vip)) {
                MemberApplyEntity viptitle = new MemberApplyEntity();
                viptitle.setType(1);
                // The count is taken before the title is inserted, so a group of 3 members gets a
                // label showing 3 and adds four rows: the title and the three members.
                viptitle.setNickname("会员("+vip.size()+"人)");
                vip.add(0, viptitle);
                memberEntities.addAll(vip);
            }
            if (!AppUtil.isEmpty(visitor)) {
                MemberApplyEntity visitortitle = new MemberApplyEntity();
                visitortitle.setType(1);
                visitortitle.setNickname("游客("+visitor.size()+"人)");
                visitor.add(0, visitortitle);
                memberEntities.addAll(visitor);
            }
            if (!AppUtil.isEmpty(waiting)) {
                MemberApplyEntity watTitle = new MemberApplyEntity();
                watTitle.setType(1);
                watTitle.setNickname("候补("+waiting.size()+"人)");
                waiting.add(0, watTitle);
                memberEntities.addAll(waiting);
            }
            personAdapter.addFirst(memberEntities);
            // The header shows the signed-up count and the maximum, the maximum prefixed with a
            // slash, plus the male and female counts.
            txHeaderAll.setText("/"+applyPerson.getMax_members());
            txHeaderHas.setText(""+applyPerson.getCurmembers());
            txHeaderMan.setText(""+applyPerson.getMale());
            txHeaderWeman.setText(""+applyPerson.getFemale());
            // Title rows are added only for non-empty groups, so size 0 here means nobody signed
            // up in any group.
            if (memberEntities.size()>0){
                loadFailView.loadCancle();
            }else {
                loadFailView.noData("暂无人报名");
            }
        } catch (Exception e) {
            loadFailView.loadFail();
            showShortToast("解析数据出错");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Stops the spinner and shows the retry view, whose refresh resends httpData.
        mPullListView.onRefreshComplete();
        loadFailView.loadFail();
        showShortToast(errMessage);
    }
}
