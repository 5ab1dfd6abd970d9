/*
 * Models one entry of a news list, with display fields such as title, image, colours and label,
 * plus fields for comments, favorites and episodes. The table value picks the screen that opens
 * the item, and the constants give the known kinds. Every field is a String that stays null until
 * set, so even counts and flags arrive as text.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One item of a news list. The table field says what kind of item it is (the constants below)
 * and so which screen opens it.
 */
public class News implements Serializable {

    /**
     * These are String constants, so table should be compared to them with equals rather than ==;
     * nothing in this class checks that table holds one of them.
     */
    public static final String OTHER = "other";
    public static final String ARTICLE = "article";
    public static final String VIDEO = "video";
    public static final String MALL = "mall";
    public static final String PLUGIN_PHOTOS = "plugin_photos";
    public static final String QUAN_ZI = "quanzi";

    /**
     * Stays null when the answer leaves it out, so a comparison should start from the constant,
     * for example ARTICLE.equals(getTable()), to avoid a null dereference.
     */
    private String table;
    private String url;
    private String commentCount;
    private String id;
    private String image;
    /**
     * The favorite id is kept as text; empty, null and any other marker all look alike here, so
     * the reader decides what "not a favorite" is.
     */
    private String favoritesid;
    private String title;
    /**
     * The extra info is a raw String; any structure inside it must be parsed by the reader.
     */
    private String info;
    /**
     * The display style is a text key and is not checked against a fixed set here.
     */
    private String showtype;
    /**
     * color and fontcolor are stored as raw text and are not parsed into colour values here.
     */
    private String color;
    private String module;
    private String fontcolor;
    private String label;
    private String description;
    /**
     * This is a text flag, not a boolean, so its values must be compared as strings.
     */
    private String isComment;
    private String special;
    private String author;
    /**
     * Like points, this number is stored as text and must be parsed before any arithmetic.
     */
    private String updateNumber;
    private String points;
    /**
     * The field and its accessors keep the underscore as written, so the name matches the
     * show_episode key.
     */
    private String show_episode;
    private String date;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFavoritesid() {
        return favoritesid;
    }

    public void setFavoritesid(String favoritesid) {
        this.favoritesid = favoritesid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getShow_episode() {
        return show_episode;
    }

    public void setShow_episode(String show_episode) {
        this.show_episode = show_episode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
