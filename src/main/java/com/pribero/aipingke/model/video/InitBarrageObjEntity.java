/*
 * Base for barrage responses: a total comment count plus the comments for the current load.
 * InitBarrageEntity extends it.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;
import java.util.ArrayList;

public class InitBarrageObjEntity implements Serializable {
    private int mjhCounter;
    /**
     * Set independently of commentList, so it can exceed the size of the list.
     */
    private int count;//弹幕总数
    /**
     * Null when the source sends no list; the getter returns this reference directly.
     */
    private ArrayList<BarrageEntity> commentList;

    public int getMjhCounter() {
        return mjhCounter;
    }

    public void setMjhCounter(int mjhCounter) {
        this.mjhCounter = mjhCounter;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<BarrageEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<BarrageEntity> commentList) {
        this.commentList = commentList;
    }
}
