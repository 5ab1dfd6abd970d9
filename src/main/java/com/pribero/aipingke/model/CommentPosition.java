/*
 * Holds the answer of a comment vote in three String fields. It has no logic, and all three stay
 * null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Answer of a comment vote: the new count, the state and the text of who agreed.
 */
public class CommentPosition implements Serializable {

    private String count;
    /**
     * The state is kept as text and is not checked against any fixed values here.
     */
    private String state;
    private String list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
