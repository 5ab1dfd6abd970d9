/*
 * Serializable holder for infoId, parentId and table strings, the same three values that
 * HttpRequest.CommentPublish and CommentPosition take as infoid, parentid and table. Every field
 * starts as null.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

public class Comment implements Serializable {

    private String infoId;

    private String parentId;

    private String table;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
