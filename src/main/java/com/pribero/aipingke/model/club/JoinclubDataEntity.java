/*
 * Pairs a JoinclubEntity with an int is_joinclub value in a serializable bean.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class JoinclubDataEntity implements Serializable {
    private JoinclubEntity data;

    /**
     * Defaults to 0 and is set independently of data, so a non-null data does not imply any
     * particular is_joinclub value.
     */
    private int is_joinclub;

    public void setData(JoinclubEntity data) {
        this.data = data;
    }

    public JoinclubEntity getData() {
        return this.data;
    }

    public void setIs_joinclub(int is_joinclub) {
        this.is_joinclub = is_joinclub;
    }

    public int getIs_joinclub() {
        return this.is_joinclub;
    }

}
