/*
 * Shows one teaching category as a title label taken from the parent entry plus a non-scrolling
 * grid of its child entries. initVew inflates include_class_right_tech into this layout and finds
 * the label and the grid. setDatas builds a fresh ClassTechAdapter on each call and routes item
 * taps to the registered listener. setSelect forwards a position to the current adapter. The
 * listener is read at tap time, so it can be set before or after setDatas.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.classifiction.ClassTechAdapter;
import com.pribero.aipingke.model.classifiction.TeachClassificationList;

import java.util.ArrayList;

/**
 * 教学分类封装
 */
public class TechVertiaclGridView extends LinearLayout {
    private TextView mTextView;
    private NoScrollGridView mGridView;
    private ClassTechAdapter classTechAdapter;
    private Context mContext;
    private onSelectClickListener onSelectClickListener;

    public TechVertiaclGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVew();
    }

    public TechVertiaclGridView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this view as root attaches the layout directly, so the findViewById calls
     * below can find the grid and the label.
     */
    private void initVew() {
        mContext = getContext();
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.include_class_right_tech, this);
        mGridView = (NoScrollGridView) findViewById(R.id.gridview);
        mTextView = (TextView) findViewById(R.id.tv_left_title);
    }

    public void setDatas(final TeachClassificationList parentList, ArrayList<TeachClassificationList> list) {

        // A null or empty list leaves the view as it was, including any earlier adapter.
        // parentList is read only when entries exist, and then it and its type name must be
        // non-null.
        if (list != null && list.size() > 0) {
            // Names of up to two characters get a run of spaces after the colon, while longer
            // names get the colon alone.
            if (parentList.getTypename().length() <= 2) {
                mTextView.setText(parentList.getTypename() + ":        ");
            } else {
                mTextView.setText(parentList.getTypename() + ":");
            }

            classTechAdapter = new ClassTechAdapter(mContext, R.layout.item_class_gridview);
            mGridView.setAdapter(classTechAdapter);
            classTechAdapter.addFirst(list);
            classTechAdapter.setSelect(-1);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onSelectClickListener != null) {
                        // The tapped item comes from the grid's adapter at that position. The
                        // current adapter and the parent entry are passed along with it.
                        onSelectClickListener.onSelectListener(classTechAdapter, parentList, (TeachClassificationList) parent.getItemAtPosition(position), position);
                    }
                }
            });
        }
    }

    /**
     * Before setDatas has run with a non-empty list there is no adapter, and the call does
     * nothing.
     */
    public void setSelect(int position) {
        if (classTechAdapter != null) {
            classTechAdapter.setSelect(position);
        }

    }

    public void setSelectClickListener(onSelectClickListener _onSelectClickListener) {
        this.onSelectClickListener = _onSelectClickListener;
    }

    public interface onSelectClickListener {
        void onSelectListener(ClassTechAdapter classTechAdapter, TeachClassificationList parentList, TeachClassificationList homePageClassify, int
                position);
    }
}
