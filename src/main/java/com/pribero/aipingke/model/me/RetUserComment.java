/*
 * Carries one page of the user's comments, its paging data and a totals object of the same
 * PositionEntity type that each comment holds.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the user comments and the vote totals.
 */
public class RetUserComment implements Serializable {

    /**
     * positionCount is separate from the per-comment position values and is not computed from the
     * list here; it holds only what setPositionCount stored.
     */
    private PositionEntity positionCount;
    private ArrayList<UserCommentEntity> list;
    private PageEntity page;

    public PositionEntity getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(PositionEntity positionCount) {
        this.positionCount = positionCount;
    }

    public ArrayList<UserCommentEntity> getList() {
        return list;
    }

    public void setList(ArrayList<UserCommentEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}
