/*
 * Holds one ad's id, image link and click link, which Gson fills from matching snake_case JSON
 * keys.
 */
package com.pelravel.gondi.model;

public class Ad {

    private String id;
    private String img_link;
    private String click_link;

    public String getId() {
        return id;
    }

    public String getImg_link() {
        return img_link;
    }

    public String getClick_link() {
        return click_link;
    }
}
