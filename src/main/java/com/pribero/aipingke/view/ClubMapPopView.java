/*
 * Binds the map screen's club pop-up to views that already exist in the given activity's layout,
 * and drives it. It fills in the club text, plugs in the date grid and activity list adapters, and
 * animates the pop-up in and out. Clicks on the close icon, the show strip, the location button
 * and the GPS text all go to the activity itself, which tells them apart by view id. The
 * constructor does every lookup, so it must run after the activity has set its content view.
 */
package com.pribero.aipingke.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.ClubMapActAdapter;
import com.pribero.aipingke.adapter.ClubMapDateAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.NoScrollListView;

/*
 * @描述	      ${地图页面的弹窗}
 */
public class ClubMapPopView {
	
	private TextView txClubName;
	private TextView txClubDistance;
	private TextView txClubAddress;
	private ImageView ivCancle;
	private NoScrollListView actList;
	private NoScrollGridView dateGrid;
	private BaseActivity baseActivity;
	private LinearLayout itemPop;
	private FrameLayout itemTop;
	private LinearLayout itemPopShow;
	private TextView txPopShow;
	private LinearLayout ivLocation;
	private TextView txGps;
	private TextView txActLable;
	
	private int height;
	
	public ClubMapPopView(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		init();
	}
	
	private void init() {
		txClubName = (TextView) baseActivity.findViewById(R.id.club_map_name);
		txClubDistance = (TextView) baseActivity.findViewById(R.id.club_map_distance);
		txClubAddress = (TextView) baseActivity.findViewById(R.id.club_map_address);
		ivCancle = (ImageView) baseActivity.findViewById(R.id.club_map_cancle);
		actList = (NoScrollListView) baseActivity.findViewById(R.id.club_map_act_list);
		dateGrid = (NoScrollGridView) baseActivity.findViewById(R.id.club_map_date_grid);
		itemPop = (LinearLayout) baseActivity.findViewById(R.id.club_map_pop_item);
		itemPopShow = (LinearLayout) baseActivity.findViewById(R.id.club_pop_show_item);
		txPopShow = (TextView) baseActivity.findViewById(R.id.club_pop_show_tx);
		ivLocation = (LinearLayout) baseActivity.findViewById(R.id.club_map_location);
		txGps = (TextView) baseActivity.findViewById(R.id.gys_gps);
		txActLable = (TextView) baseActivity.findViewById(R.id.gys_lable);

		ivCancle.setOnClickListener(baseActivity);
		itemPopShow.setOnClickListener(baseActivity);
		ivLocation.setOnClickListener(baseActivity);
		txGps.setOnClickListener(baseActivity);

		// The height field takes the screen height from AppUtil, less 40. The bottom frame is
		// fixed at 265 dp, converted to pixels for the current screen density.
		height = AppUtil.getHeight(baseActivity)-40;
		itemTop = (FrameLayout) baseActivity.findViewById(R.id.club_btom);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) itemTop.getLayoutParams();
		layout.height = AppUtil.dip2px(baseActivity,265);
		itemTop.setLayoutParams(layout);
	}
	
	public void setInfo(String name, String distance, String address, int lable){
		txClubName.setText(""+name);
		txClubAddress.setText(""+address);
		// Distance is shown with km appended, so 1.5 becomes 1.5km. A positive lable shows the
		// activity label, and zero or less hides it.
		txClubDistance.setText(distance+"km");
		if(lable>0){
			txActLable.setVisibility(View.VISIBLE);
		}else{
			txActLable.setVisibility(View.GONE);
		}
		
	}
	
	public void setDateGridAdapter(ClubMapDateAdapter dateAdapter){
		dateGrid.setAdapter(dateAdapter);
	}
	
	public void setActListAdapter(ClubMapActAdapter actAdapter){
		actList.setAdapter(actAdapter);
	}
	
	public void canclePop(){
		Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.map_pop_out);
		itemPop.startAnimation(animation);
		itemPop.setVisibility(View.GONE);
	}
	
	public void showPp(){
		// The view is made visible before the entry animation starts, so the animation plays on a
		// shown view.
		itemPop.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.map_pop_insert);
		itemPop.startAnimation(animation);
	}
	
	public void setList(){
		Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.map_pop_insert);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// The delay is a fraction of the animation's duration. Each list row starts 0.4 of a
		// duration after the one before it, in order from first to last.
		lac.setDelay(0.4f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		actList.setLayoutAnimation(lac);
	}
	
	public void cancleBtom(boolean isShow){
		if(isShow){
			itemPopShow.setVisibility(View.VISIBLE);
		}else{
			itemPopShow.setVisibility(View.GONE);
		}
	}
}
