/*
 * Binds each user menu row to its icon, its title and a count badge.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.UserItemEntity;

public class MyItemAdapter extends SimpleAdapter<UserItemEntity> {

    public MyItemAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final UserItemEntity item) {
        ImageView icon = holder.getView(R.id.my_item_icon);
        TextView titel = holder.getView(R.id.my_item_title);
        TextView count = holder.getView(R.id.my_item_count);

        icon.setBackgroundResource(item.getIconId());
        titel.setText(item.getTitle());
        // The badge shows only for positive counts; zero or a negative count hides it. The count
        // is turned into a string so setText treats it as text and not as a resource id.
        if (item.getCount() > 0){
            count.setVisibility(View.VISIBLE);
            count.setText(""+ item.getCount());
        }else
             count.setVisibility(View.GONE);

    }
}
