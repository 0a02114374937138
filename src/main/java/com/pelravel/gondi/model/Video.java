/*
 * A video's id and title as Gson reads them from the feed JSON.
 */
package com.pelravel.gondi.model;

public class Video {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
