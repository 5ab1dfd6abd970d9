/*
 * Forms a tree: each node holds its own id and typename plus a list of nodes of the same type, so
 * categories nest to any depth.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A teaching category with its child categories.
 */
public class TeachClassificationList implements Serializable {

    private String id;
    private String typename;
    /**
     * Null until set and returned without copying; a walk over the tree must treat null and empty
     * lists alike as a leaf.
     */
    private ArrayList<TeachClassificationList> childrenList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public ArrayList<TeachClassificationList> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<TeachClassificationList> childrenList) {
        this.childrenList = childrenList;
    }
}
