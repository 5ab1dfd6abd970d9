/*
 * Bundles a ClubInfoEntity, a JoinclubEntity held as cost and a ClubUserPayOrderData held as
 * payorder.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class RechargeEntity implements Serializable {
    private ClubInfoEntity club;
    /**
     * JoinclubEntity is the type that JoinclubDataEntity wraps as data, stored here under the name
     * cost; each of the three references is null until set.
     */
    private JoinclubEntity cost;
    private ClubUserPayOrderData payorder;

    public ClubInfoEntity getClub() {
        return club;
    }

    public void setClub(ClubInfoEntity club) {
        this.club = club;
    }

    public JoinclubEntity getCost() {
        return cost;
    }

    public void setCost(JoinclubEntity cost) {
        this.cost = cost;
    }

    public ClubUserPayOrderData getPayorder() {
        return payorder;
    }

    public void setPayorder(ClubUserPayOrderData payorder) {
        this.payorder = payorder;
    }

}
