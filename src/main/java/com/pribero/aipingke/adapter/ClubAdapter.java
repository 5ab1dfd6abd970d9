/*
 * Binds a list of club members to a RecyclerView, showing one avatar image per row. setList swaps
 * the list this adapter holds and triggers a full rebind. A null list counts as empty.
 * onCreateViewHolder inflates each row and keeps its avatar view in the holder, and
 * onBindViewHolder starts an asynchronous avatar load into that view through the shared
 * ImageLoader.
 */
package com.pribero.aipingke.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.MemberInfoEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

import java.util.ArrayList;

public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.myViewHolder> {

    private ArrayList<MemberInfoEntity> list;
    private Activity activity;

    public ClubAdapter(Activity activity, ArrayList<MemberInfoEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    public void setList(ArrayList<MemberInfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to index into it.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        MemberInfoEntity m = list.get(position);
        ImageLoader.getInstance().displayImage(m.getAvatar(),holder.mIvAvatar,ImageLoadOptions.getAvatarOptions());
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's own parameters apply, while
        // RecyclerView attaches the view itself.
        myViewHolder holder = new myViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_club_icon_person, parent, false));
        return holder;
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        RoundImageView mIvAvatar;

        public myViewHolder(View view) {
            super(view);
            mIvAvatar = (RoundImageView) view.findViewById(R.id.item_club_icon);
        }
    }
}
