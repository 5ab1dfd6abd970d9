/*
 * Adapts a list of area entities for a wheel picker, showing each area's name as the item text. It
 * replaces the item lookup so that each position yields that area's name.
 */
package com.pribero.aipingke.adapter.club;

import com.zennovio.adapter.ArrayWheelAdapter;
import com.pribero.aipingke.model.club.AreaInfoEntity;

import java.util.ArrayList;

/**
 * @description 适配器
 */

public class AreaSelectorPwAdapter extends ArrayWheelAdapter<AreaInfoEntity> {


    public AreaSelectorPwAdapter(ArrayList<AreaInfoEntity> items){
        super(items);
    }

    public AreaSelectorPwAdapter(ArrayList<AreaInfoEntity> items, int length) {
        super(items, length);
    }

    /**
     * Returns null for an index below 0 or at or past the list size, instead of throwing an
     * exception.
     */
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            AreaInfoEntity areaInfoEntity=items.get(index);
            return areaInfoEntity.getAreaname().toString();
        }
        return null;
    }

    /**
     * This override only passes the call to the parent class.
     */
    @Override
    public int indexOf(Object o) {
        return super.indexOf(o);
    }

}
