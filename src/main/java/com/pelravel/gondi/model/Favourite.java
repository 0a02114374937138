/*
 * Gson target holding a favourite flag and, for suggestions, a list of videos.
 */
package com.pelravel.gondi.model;

import java.util.ArrayList;

public class Favourite {

    private int favourite;
    private ArrayList<Video> videos;

    public int getFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
