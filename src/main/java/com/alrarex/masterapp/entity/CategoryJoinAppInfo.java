/*
 * Plain holder for one category–app link; every field is a boxed type, so a NULL column reads as
 * null.
 */
package com.alrarex.masterapp.entity;

/**
 * greenDAO entity joining a category (cid) and an app (aid), with the app's position in that
 * category.
 */
public class CategoryJoinAppInfo {
    private Long id;
    /**
     * Matches a Category id, which the DAOs join and filter on.
     */
    private Long cid;
    private Long aid;
    /**
     * The app's place in that category; default_position is stored beside it in its own column.
     */
    private Integer position;
    private Integer default_position;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getDefault_position() {
        return default_position;
    }

    public void setDefault_position(Integer default_position) {
        this.default_position = default_position;
    }
}
