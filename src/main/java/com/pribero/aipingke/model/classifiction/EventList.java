/*
 * Pairs a list of event entries with a separate list of year entries. The two lists are
 * independent: nothing here checks that they match in size or order, and both start out null.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;
import java.util.ArrayList;

public class EventList implements Serializable {
    private ArrayList<EventListEntity> list;
    private ArrayList<YearsEntity> years;

    public ArrayList<EventListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<EventListEntity> list) {
        this.list = list;
    }

    public ArrayList<YearsEntity> getYears() {
        return years;
    }

    public void setYears(ArrayList<YearsEntity> years) {
        this.years = years;
    }
}
