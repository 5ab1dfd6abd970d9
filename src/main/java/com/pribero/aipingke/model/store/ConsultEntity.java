/*
 * Holds one question with the asker's name and avatar, the question text, its time, and the answer
 * with its own time. All values are kept as text.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * A question about a goods item and its reply.
 */
public class ConsultEntity implements Serializable {

    private String addtime;
    private String avatar;
    private String content;
    /**
     * reply and reply_time both start null, and nothing here sets them together, so one may be set
     * while the other is still null.
     */
    private String reply;
    private String reply_time;
    private String username;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
