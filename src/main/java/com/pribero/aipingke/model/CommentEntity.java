/*
 * Models one comment. It holds text, author and place fields, images, an optional advert, a vote
 * result and a nested list of the same type for replies, so a whole thread can hang off one
 * top-level entry. Server fields stay null until set; the two int fields start at 0.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment with its images, replies and vote state. type and show are set by the list
 * screen for its section headers and the expand state.
 */
public class CommentEntity implements Serializable {

    private List<PhotoPicture> image;
    /**
     * Replies use this same class, so each reply can carry its own childComment list and the
     * nesting has no fixed depth here.
     */
    private List<CommentEntity> childComment;
    private String infoid;
    private String id;
    /**
     * An advert can ride on a comment entry; it stays null for ordinary comments unless set.
     */
    private NewsPictureImageEntity ads;
    /**
     * Left unset this reads 0, so whatever meaning 0 has for the list screen also applies to
     * entries it never marked.
     */
    private int type;
    /**
     * Holds the answer of the last vote on this comment, if one was stored; it is null until set.
     */
    private CommentPosition position;
    private String title;
    /**
     * The reply count is text, not a number, and is not derived from the size of childComment.
     */
    private String replycount;
    private String contactname;
    private String message;
    private String city;
    private String date;
    private String uid;
    private String user_image;
    private String province;
    private String commenturl;
    /**
     * An int that starts at 0, so every comment begins in the same state until the list screen
     * changes it.
     */
    private int show;

    public List<PhotoPicture> getImage() {
        return image;
    }

    public void setImage(List<PhotoPicture> image) {
        this.image = image;
    }

    public List<CommentEntity> getChildComment() {
        return childComment;
    }

    public void setChildComment(List<CommentEntity> childComment) {
        this.childComment = childComment;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NewsPictureImageEntity getAds() {
        return ads;
    }

    public void setAds(NewsPictureImageEntity ads) {
        this.ads = ads;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentPosition getPosition() {
        return position;
    }

    public void setPosition(CommentPosition position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCommenturl() {
        return commenturl;
    }

    public void setCommenturl(String commenturl) {
        this.commenturl = commenturl;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
