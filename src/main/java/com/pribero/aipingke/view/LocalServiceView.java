/*
 * Wraps a ListView of local service entries backed by a LocalAdapter. The constructor inflates
 * view_lacal_list, adds it at full width and wrapped height, and attaches the adapter. Both
 * setLocalData overloads pass entries to the adapter's addFirst. The single-entry overload wraps
 * its argument in a one-element list and ignores null.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.local.LocalAdapter;
import com.pribero.aipingke.model.localservices.LocalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地服务
 */
public class LocalServiceView extends LinearLayout {
    private View        mView;
    private ListView    mListView;
    private LocalAdapter mLocalAdapter;

    public LocalServiceView(Context context) {
        super(context);
        mView = LayoutInflater.from(context).inflate(R.layout.view_lacal_list, null);
        addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView = (ListView)mView.findViewById(R.id.local_list);
        mLocalAdapter = new LocalAdapter(context, R.layout.item_top_line_localservices);
        mListView.setAdapter(mLocalAdapter);
    }


    /**
     * Passes the list to addFirst unchanged, with no check on the list itself.
     */
    public void setLocalData(List<LocalEntity> localEntities){
        if(mLocalAdapter != null){
            mLocalAdapter.addFirst(localEntities);
        }
    }

    public void setLocalData(LocalEntity localEntitie){
        if(mLocalAdapter != null && localEntitie != null){
            List<LocalEntity> localEntities = new ArrayList<>();
            localEntities.add(localEntitie);
            mLocalAdapter.addFirst(localEntities);
        }
    }

}
