/*
 * Holds two strings, an infoid and a table name, with plain getters and setters. It is the type
 * that UserReplyCommentEntity stores in its parent_url field.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

public class CommentParentEntity implements Serializable {

    private String infoid;
    private String table;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }


}
