/*
 * Holds the home screen's live list and starts a player when an item is tapped. Data arrives
 * through setDateAdapter, which hands it to TopLiveAdapter.addFirst; the adapter is created and
 * attached in initView during construction. onItemClick picks the screen from the item's live type
 * and its play info's isLetv flag. WebViewActivity gets the play url, and LsTvLiveActivity gets
 * the letv code.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.TopLiveAdapter;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.PlayInfoEnity;
import com.pribero.aipingke.util.CpuInfoUtil;
import com.pribero.aipingke.video.LsTvLiveActivity;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

public class LiveListView extends LinearLayout implements AdapterView.OnItemClickListener {
    private MySoclListview mLVLive;
    private Context mContext;

    public LiveListView(Context context) {
        super(context);
        this.mContext = context;
        initView(mContext);
    }

    public LiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(mContext);
    }

    private void initView(Context mContext) {
        Context context = getContext();
        // Inflated with a null root and then added with explicit MATCH_PARENT by WRAP_CONTENT
        // params.
        View mVLive = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.include_top_match, null);
        addView(mVLive, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mLVLive = (MySoclListview) mVLive.findViewById(R.id.lv_live_list);
        topLiveAdapter = new TopLiveAdapter(context);
        mLVLive.setAdapter(topLiveAdapter);
        mLVLive.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BarrageListEntity barrageListEntity = (BarrageListEntity) parent.getItemAtPosition(position);
        if (barrageListEntity != null) {
            PlayInfoEnity playInfoEnity = barrageListEntity.getPlayInfo();
            // For live type "0", isLetv "yes" goes to LsTvLiveActivity with code 2, except on x86
            // CPUs, which load the url in WebViewActivity. "no" always uses WebViewActivity.
            if ("0".equals(barrageListEntity.getLiveType())) {
                if (playInfoEnity != null) {
                    if ("yes".equals(playInfoEnity.getIsLetv())) {
                       if (CpuInfoUtil.getCpuType().contains("x86")){
                        WebViewActivity.startAction(mContext, barrageListEntity.getSpecial(), playInfoEnity.getUrl(), barrageListEntity.getInfoid(), "", "", 1);
                       }else {
                           LsTvLiveActivity.startAction(mContext, playInfoEnity.getLetvCode(), barrageListEntity.getInfoid(), 2);
                       }
                    } else if ("no".equals(playInfoEnity.getIsLetv())) {
                        WebViewActivity.startAction(mContext, "", playInfoEnity.getUrl(), barrageListEntity.getInfoid(), "", "", 1);
                    }
                }
            } else if ("1".equals(barrageListEntity.getLiveType())) {
                if (playInfoEnity != null) {
                    if ("yes".equals(playInfoEnity.getIsLetv())) {
                        LsTvLiveActivity.startAction(mContext, playInfoEnity.getLetvCode(), barrageListEntity.getInfoid(), 1);
                    } else if ("no".equals(playInfoEnity.getIsLetv())) {
                        WebViewActivity.startAction(mContext, "", playInfoEnity.getUrl(), barrageListEntity.getInfoid(), "", "", 1);
                    }
                }
            }
        }
    }

    private TopLiveAdapter topLiveAdapter;

    /**
     * Passes the list to the adapter's addFirst.
     */
    public void setDateAdapter(ArrayList<BarrageListEntity> data) {
        if (topLiveAdapter != null) {
            topLiveAdapter.addFirst(data);
        }
    }
}
