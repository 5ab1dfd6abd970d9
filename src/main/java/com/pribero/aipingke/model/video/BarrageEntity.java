/*
 * Holds one chat message with its sender's session id, name, avatar and power. All are text, and
 * each is null until set.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

/**
 * A live chat message: text, sender and the sender rank (power).
 */
public class BarrageEntity implements Serializable {

    private String message;
    /**
     * power is a String, so a rank comparison must parse it. Compared as text, "10" is less than
     * "9" because '1' sorts before '9'. Nothing here checks that it holds digits.
     */
    private String power;
    private String sessionid;
    private String contactname;
    private String user_image;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }
}
