/*
 * Small serializable holder of a cn string, an int flag, a display time and a submit string. The
 * flag is a primitive, so it reads 0 until set, while the three strings read null.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ClubBarEntity implements Serializable {

    private String cn;
    private int flag;
    private String show_time;
    private String submit;

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
