/*
 * Records the outcome of an apply step as a set of independent String fields: success, waiting,
 * confirmation and club-join flags, an error text, a join source and an aid value. No field is
 * derived from another and none is parsed. A setter changes only its own value, and every flag
 * keeps whatever text the caller gave, null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ApplyOperationEntity implements Serializable{

    private String needConfirm;
    private String confirmValue;
    /**
     * Flags such as this one are text, not boolean, so readers must compare the string themselves.
     * An unset flag is null rather than false.
     */
    private String isSuccess;
    private String needJoinClub;
    private String errorMessage ;//错误信息
    private String joinFrom;
    private String aid ;
    private String isWaiting;

    public String getConfirmValue() {
        return confirmValue;
    }

    public void setConfirmValue(String confirmValue) {
        this.confirmValue = confirmValue;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(String needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getNeedJoinClub() {
        return needJoinClub;
    }

    public void setNeedJoinClub(String needJoinClub) {
        this.needJoinClub = needJoinClub;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getJoinFrom() {
        return joinFrom;
    }

    public void setJoinFrom(String joinFrom) {
        this.joinFrom = joinFrom;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIsWaiting() {
        return isWaiting;
    }

    public void setIsWaiting(String isWaiting) {
        this.isWaiting = isWaiting;
    }
}
