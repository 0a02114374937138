/*
 * One category as Gson parses it from the server's id, name and parent_id keys.
 */
package com.pelravel.gondi.model;

public class Category {

    private int id;
    private String name;
    private int parent_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }
}
