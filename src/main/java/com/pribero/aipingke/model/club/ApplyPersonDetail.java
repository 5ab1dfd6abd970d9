/*
 * Groups applicants into three separately held member collections: waiting, visitor and vip. Each
 * slot is independent and may be null, so a reader must check the slot before reaching its member
 * list.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ApplyPersonDetail implements Serializable {
    private ApplyPersonMember waiting;
    private ApplyPersonMember visitor;
    private ApplyPersonMember vip;

    public ApplyPersonMember getVip() {
        return vip;
    }

    public void setVip(ApplyPersonMember vip) {
        this.vip = vip;
    }

    public ApplyPersonMember getVisitor() {
        return visitor;
    }

    public void setVisitor(ApplyPersonMember visitor) {
        this.visitor = visitor;
    }

    public ApplyPersonMember getWaiting() {
        return waiting;
    }

    public void setWaiting(ApplyPersonMember waiting) {
        this.waiting = waiting;
    }
}
