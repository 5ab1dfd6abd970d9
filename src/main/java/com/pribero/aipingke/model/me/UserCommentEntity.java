/*
 * Holds one comment of the user together with the item it belongs to (table, module and infoid),
 * plus the title, color, comment count, link, the text in messgae, a PositionEntity of votes and
 * an int show value.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A comment of the user with its votes.
 */
public class UserCommentEntity implements Serializable {

    private String table;
    private String title;
    private String color;
    /**
     * commentCount is a string kept exactly as set, so a caller that needs a number must parse it.
     */
    private String commentCount;
    private String infoid;
    private String module;
    private String url;
    private String messgae;
    /**
     * position is held by reference, so changes made through getPosition reach this comment; it is
     * null until set.
     */
    private PositionEntity position;
    /**
     * show is an int that reads 0 when it is never set, so an absent value and an explicit 0 look
     * the same.
     */
    private int show;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessgae() {
        return messgae;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public PositionEntity getPosition() {
        return position;
    }

    public void setPosition(PositionEntity position) {
        this.position = position;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
