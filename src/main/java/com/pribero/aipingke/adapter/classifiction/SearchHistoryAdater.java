/*
 * Shows the search-history keywords, each with a delete icon. The click handler for the delete
 * icon comes from the hosting search activity, so the activity and this adapter share the delete
 * behaviour. setData replaces the whole list and redraws it.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.SearchHistoryEntity;

import java.util.List;

/**
 * @description 搜索历史适配器
 */

public class SearchHistoryAdater extends SimpleAdapter<SearchHistoryEntity> {

    public SearchHistoryAdater(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    /**
     * Keeps the given list itself as the adapter's data, then redraws the list.
     */
    @Override
    public void setData(List<SearchHistoryEntity> data){
        this.data=data;
        notifyDataSetChanged();
    }


    @Override
    public void getView(ViewHolder holder, SearchHistoryEntity item) {
        TextView mTextView=(TextView)holder.getView(R.id.tv_key);
        ImageView mImageView=(ImageView)holder.getView(R.id.iv_del);
        mTextView.setText(item.getText());
        // The adapter's context must be an ActSearch, or this cast throws ClassCastException.
        ActSearch actSearch=(ActSearch)context;
        actSearch.delOnClickListener(item);
        // A listener is created for each bound item, so the delete action acts on the entry
        // currently shown in that row.
        mImageView.setOnClickListener(actSearch.delOnClickListener(item));
    }
}
