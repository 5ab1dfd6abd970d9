/*
 * Holds one reply request sent from a web page to native code. It names the article, the reply
 * being answered, and the callback to call when done.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * A circle reply request from a web page: the article, the reply it answers and the JS callback.
 */
public class CircleWebEntity implements Serializable {

    private String article_id;
    /**
     * This is the callback's name as text; it is stored and returned unchanged, with no check that
     * it exists.
     */
    private String callback;
    /**
     * The id and name of the reply being answered are independent fields, and both stay null until
     * set; nothing here checks that they match.
     */
    private String parent_reply_id;
    private String parent_reply_name;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getParent_reply_id() {
        return parent_reply_id;
    }

    public void setParent_reply_id(String parent_reply_id) {
        this.parent_reply_id = parent_reply_id;
    }

    public String getParent_reply_name() {
        return parent_reply_name;
    }

    public void setParent_reply_name(String parent_reply_name) {
        this.parent_reply_name = parent_reply_name;
    }
}
