/*
 * Play source for a video detail: isLetv selects whether letvCode or url is the source, using the
 * same convention as the matching fields in LineEntity.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

public class PlayInfoEnity implements Serializable {
    private String isLetv;
    private String letvCode;
    private String url;

    public String getIsLetv() {
        return isLetv;
    }

    public void setIsLetv(String isLetv) {
        this.isLetv = isLetv;
    }

    public String getLetvCode() {
        return letvCode;
    }

    public void setLetvCode(String letvCode) {
        this.letvCode = letvCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
