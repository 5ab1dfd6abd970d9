/*
 * Holds four int values, is_login, is_manager, is_joinclub and show_memeber_state, in a
 * serializable bean with matching get and set methods.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ClubStateEntity implements Serializable {

    /**
     * Each field defaults to 0 on a new instance, and the bean accepts any int, so the meaning of
     * each value is left to the code that reads it.
     */
    private int is_login;
    private int is_manager;
    private int is_joinclub;
    private int show_memeber_state;//是不是显示会员状态

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_joinclub() {
        return is_joinclub;
    }

    public void setIs_joinclub(int is_joinclub) {
        this.is_joinclub = is_joinclub;
    }

    public int getShow_memeber_state() {
        return show_memeber_state;
    }

    public void setShow_memeber_state(int show_memeber_state) {
        this.show_memeber_state = show_memeber_state;
    }
}
