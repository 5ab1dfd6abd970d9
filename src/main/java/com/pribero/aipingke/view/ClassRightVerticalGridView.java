/*
 * Hosts one NoScrollGridView in a filter panel and fills it with years, events, draws, countries
 * or game categories. Each setter builds a fresh adapter, sets a column count where it needs one,
 * and replaces the grid's single click listener, so only the latest setter's clicks are handled.
 * Every click listener follows one rule: tapping the stored item again clears it, tapping another
 * item stores that one, and the getters return what is stored. For events, the CheckBox from the
 * inflated layout switches between the first nine entries and the full list.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.classifiction.ClassEventAdapter;
import com.pribero.aipingke.adapter.classifiction.ClassGameGamecateAdapter;
import com.pribero.aipingke.adapter.classifiction.ClassStarCountryAdapter;
import com.pribero.aipingke.adapter.classifiction.ClassYearsAdapter;
import com.pribero.aipingke.model.classifiction.CountryListEntity;
import com.pribero.aipingke.model.classifiction.EventListEntity;
import com.pribero.aipingke.model.classifiction.SuperClassificationEntity;
import com.pribero.aipingke.model.classifiction.YearsEntity;

import java.util.ArrayList;

/**
 * @描述 分类下：年份
 */
public class ClassRightVerticalGridView extends LinearLayout {

	private ClassYearsAdapter yearsAdapter;
	private NoScrollGridView mGridView;
	private ClassEventAdapter eventAdapter;
	private Context mContext;
	/**
	 * The selection fields start null and hold the last chosen item of each kind; null means
	 * nothing is selected.
	 */
	private YearsEntity yearsEntity;
	private EventListEntity eventListEntity;
	/**
	 * Starts as an empty list, and setEventListDatas stores the caller's list by reference, so the
	 * CheckBox handler can re-slice it later.
	 */
	private ArrayList<EventListEntity> eventList = new ArrayList<EventListEntity>();
	private CheckBox mIvArr;
	/**
	 * Written by both setDrawsDatas and setGamecateDatas and read by four getters, so whichever of
	 * those grids was tapped last decides what they all return.
	 */
	private SuperClassificationEntity superClassificationEntity;
	private CountryListEntity countryListEntity;

	public ClassRightVerticalGridView(Context context) {
		this(context, null);
	}

	public ClassRightVerticalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVew();
	}

	private void initVew() {
		mContext = getContext();
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's children to this LinearLayout, which lets the
		// findViewById calls below find the grid and the CheckBox.
		inflater.inflate(R.layout.item_noscroll_gridview,this);
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		mIvArr = (CheckBox) findViewById(R.id.iv_arr);

		initEvent();
	}

	private void initEvent() {
		mIvArr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked collapses the event grid to nine entries and unchecked expands it; both
				// use eventAdapter, which setEventListDatas creates.
				if (isChecked){
					showEventFirst(eventList);
				}else {
					showEventMore();
				}
			}
		});
	}

	/**
	 * Null or empty input leaves the grid as it was. No column count is set here, so the layout's
	 * value or an earlier setter's value stays in effect.
	 */
	public void setDatas(ArrayList<YearsEntity> years){
		if(null!=years && years.size()>0){
			yearsAdapter = new ClassYearsAdapter(mContext, R.layout.item_class_gridview);
			mGridView.setAdapter(yearsAdapter);
			yearsAdapter.addFirst(years);
			//item点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					YearsEntity newYearsEntity = (YearsEntity) parent.getItemAtPosition(position);
					if (yearsEntity != null) {
						// Years are matched by getYears().equals: the first tap on a year stores
						// it and marks its position, and a second tap on the same year unmarks it
						// and sets yearsEntity back to null.
						if (newYearsEntity.getYears().equals(yearsEntity.getYears())) {
							yearsAdapter.setSelect(position, false);//取消选中
							yearsEntity = null;
						} else {
							yearsAdapter.setSelect(position, true);
							yearsEntity = newYearsEntity;
						}
					} else {
						yearsEntity = newYearsEntity;
						yearsAdapter.setSelect(position, true);
					}
				}
			});
		}
	}

	public void setEventListDatas(ArrayList<EventListEntity> eventList){
		if(null!=eventList && eventList.size()>0){
			eventAdapter = new ClassEventAdapter(mContext, R.layout.item_class_gridview);
			// Two columns for events. The adapter is attached empty and is filled by showEventMore
			// at the end.
			mGridView.setNumColumns(2);
			mGridView.setAdapter(eventAdapter);

			this.eventList = eventList;

			//item点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					EventListEntity newEventListEntity = (EventListEntity) parent.getItemAtPosition(position);
					if (eventListEntity != null) {
						// Events are matched by getId().equals, with the same tap-again-to-clear
						// rule as the year grid.
						if (newEventListEntity.getId().equals(eventListEntity.getId())) {
							eventAdapter.setSelect(position, false);//取消选中
							eventListEntity = null;
						} else {
							eventAdapter.setSelect(position, true);
							eventListEntity = newEventListEntity;
						}
					} else {
						eventListEntity = newEventListEntity;
						eventAdapter.setSelect(position, true);
					}
				}
			});

			// Starts expanded: all entries are shown, the box is unchecked, and it is visible only
			// when there are more than nine entries.
			showEventMore();
		}
	}

	/**
	 * 显示9个
	 * @param eventList
	 */
	private void showEventFirst(ArrayList<EventListEntity> eventList){
		// Needs more than nine entries. With nine or fewer there is nothing to collapse, so the
		// toggle is hidden. For example, 12 events give subList(0, 9), which is positions 0 to 8,
		// and the other 3 come back on the next expand.
		if(null!=eventList && eventList.size()>9){
			eventAdapter.addFirst(eventList.subList(0, 9));
			mIvArr.setVisibility(View.VISIBLE);
			// This keeps the box checked when called from its own listener. Setting an unchanged
			// state does not fire the listener again.
			mIvArr.setChecked(true);
		}else{
			mIvArr.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示全部
	 */
	private void showEventMore(){
		// Shows every entry and keeps the toggle only when there are more than 9; unchecking here
		// means the next check by the user collapses the list again.
		eventAdapter.addFirst(eventList);
		mIvArr.setVisibility(eventList.size() > 9 ? View.VISIBLE : View.GONE);
		// If the box was checked when a new list arrives, this change fires the listener with
		// false. That runs showEventMore once more, and it stops there because the state no longer
		// changes.
		mIvArr.setChecked(false);
	}

	/**
	 * Four columns. The adapter is held in a final local so the click listener can mark positions
	 * on it.
	 */
	public void setDrawsDatas(ArrayList<SuperClassificationEntity> list){
		if(null!=list && list.size()>0){
			final ClassGameGamecateAdapter classGameGamecateAdapter = new ClassGameGamecateAdapter(mContext,R.layout.item_class_gridview);
			mGridView.setNumColumns(4);//设置显示列数
			mGridView.setAdapter(classGameGamecateAdapter);
			classGameGamecateAdapter.addFirst(list);

			//item点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SuperClassificationEntity newSuperClassificationEntity = (SuperClassificationEntity) parent.getItemAtPosition(position);
					if (superClassificationEntity != null) {
						if (newSuperClassificationEntity.getId().equals(superClassificationEntity.getId())) {
							classGameGamecateAdapter.setSelect(position, false);//取消选中
							superClassificationEntity = null;
						} else {
							classGameGamecateAdapter.setSelect(position, true);
							superClassificationEntity = newSuperClassificationEntity;
						}
					} else {
						superClassificationEntity = newSuperClassificationEntity;
						classGameGamecateAdapter.setSelect(position, true);
					}
				}
			});
		}
	}

	/**
	 * Three columns for countries. The selection goes to countryListEntity, using the same
	 * tap-again-to-clear rule keyed on getId().
	 */
	public void setCountryListDatas(ArrayList<CountryListEntity> list){
		if(null!=list && list.size()>0){
			final ClassStarCountryAdapter classStarCountryAdapter = new ClassStarCountryAdapter(mContext, R.layout.item_class_gridview);
			mGridView.setNumColumns(3);//设置显示列数
			mGridView.setAdapter(classStarCountryAdapter);
			classStarCountryAdapter.addFirst(list);

			//item点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CountryListEntity newCountryListEntity = (CountryListEntity) parent.getItemAtPosition(position);
					if (countryListEntity != null) {
						if (newCountryListEntity.getId().equals(countryListEntity.getId())) {
							classStarCountryAdapter.setSelect(position, false);//取消选中
							countryListEntity = null;
						} else {
							classStarCountryAdapter.setSelect(position, true);
							countryListEntity = newCountryListEntity;
						}
					} else {
						countryListEntity = newCountryListEntity;
						classStarCountryAdapter.setSelect(position, true);
					}
					
				}
			});
		}
	}

	/**
	 * Same as setDrawsDatas except that it uses three columns; it writes to the same
	 * superClassificationEntity field.
	 */
	public void setGamecateDatas(ArrayList<SuperClassificationEntity> list){
		if(null!=list && list.size()>0){
			final ClassGameGamecateAdapter classGameGamecateAdapter = new ClassGameGamecateAdapter(mContext,R.layout.item_class_gridview);
			mGridView.setNumColumns(3);//设置显示列数
			mGridView.setAdapter(classGameGamecateAdapter);
			classGameGamecateAdapter.addFirst(list);

			//item点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SuperClassificationEntity newSuperClassificationEntity = (SuperClassificationEntity) parent.getItemAtPosition(position);
					if (superClassificationEntity != null) {
						if (newSuperClassificationEntity.getId().equals(superClassificationEntity.getId())) {
							classGameGamecateAdapter.setSelect(position, false);//取消选中
							superClassificationEntity = null;
						} else {
							classGameGamecateAdapter.setSelect(position, true);
							superClassificationEntity = newSuperClassificationEntity;
						}
					} else {
						superClassificationEntity = newSuperClassificationEntity;
						classGameGamecateAdapter.setSelect(position, true);
					}
				}
			});
		}
	}

	public YearsEntity getYearsEntity() {
		return yearsEntity;
	}

	public SuperClassificationEntity getSuperClassificationEntity() {
		return superClassificationEntity;
	}

	/**
	 * getDraws, getGamecate and getStar all return the one shared superClassificationEntity,
	 * whichever grid set it.
	 */
	public SuperClassificationEntity getDraws() {
		return superClassificationEntity;
	}

	public SuperClassificationEntity getGamecate() {
		return superClassificationEntity;
	}

	public SuperClassificationEntity getStar() {
		return superClassificationEntity;
	}

	public EventListEntity getEventListEntity() {
		return eventListEntity;
	}

	public CountryListEntity getCountryListEntity(){
		return countryListEntity;
	}
}
