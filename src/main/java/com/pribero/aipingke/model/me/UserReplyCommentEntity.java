/*
 * Describes one reply to a comment. It holds the replying child entry (id, user, date, avatar and
 * message), context about the parent (title, comment text, uid and a CommentParentEntity), a show
 * flag, a color string and a module string. Every member is a plain getter/setter pair with no
 * logic, so nothing here ties the child fields to the parent fields.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

public class UserReplyCommentEntity implements Serializable {

    /**
     * The child_ fields describe the reply itself. All are strings, so child_date is unparsed
     * text.
     */
    private String child_id;
    private String child_user;
    private String child_date;
    private String child_user_image;
    private String child_message;
    private String parent_title;
    private String parent_comment;
    /**
     * show is an int that stays 0 when never set. This class gives its values no meaning and never
     * reads it.
     */
    private int show;
    /**
     * Despite its name, parent_url holds a CommentParentEntity, an infoid and table pair, not a
     * URL string. Callers read those two values from it and must handle null when it was never
     * set.
     */
    private CommentParentEntity parent_url;
    /**
     * color is free text, and no format is checked here.
     */
    private String color;
    private String module;
    private String parent_uid;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_user() {
        return child_user;
    }

    public void setChild_user(String child_user) {
        this.child_user = child_user;
    }

    public String getChild_date() {
        return child_date;
    }

    public void setChild_date(String child_date) {
        this.child_date = child_date;
    }

    public String getChild_user_image() {
        return child_user_image;
    }

    public void setChild_user_image(String child_user_image) {
        this.child_user_image = child_user_image;
    }

    public String getChild_message() {
        return child_message;
    }

    public void setChild_message(String child_message) {
        this.child_message = child_message;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public String getParent_comment() {
        return parent_comment;
    }

    public void setParent_comment(String parent_comment) {
        this.parent_comment = parent_comment;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public CommentParentEntity getParent_url() {
        return parent_url;
    }

    public void setParent_url(CommentParentEntity parent_url) {
        this.parent_url = parent_url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getParent_uid() {
        return parent_uid;
    }

    public void setParent_uid(String parent_uid) {
        this.parent_uid = parent_uid;
    }
}
