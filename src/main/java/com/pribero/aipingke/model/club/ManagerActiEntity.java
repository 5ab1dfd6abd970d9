/*
 * Pairs a desc text with a url text; neither is checked here, and both read null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A manager entry of a club activity: text and link.
 */
public class ManagerActiEntity implements Serializable {

    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
