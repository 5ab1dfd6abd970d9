/*
 * Wraps a single member list, storing and returning the caller's List instance unchanged; it is
 * null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.List;

public class ApplyPersonMember implements Serializable {
    private List<MemberApplyEntity> members;

    public List<MemberApplyEntity> getMembers() {
        return members;
    }

    public void setMembers(List<MemberApplyEntity> members) {
        this.members = members;
    }
}
