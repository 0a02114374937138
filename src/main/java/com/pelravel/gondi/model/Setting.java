/*
 * Settings downloaded at start and handed whole to Util.saveSetting, which the tests show drives
 * the exit image, the local ad dialog and whether ads show. Gson fills fields by their snake_case
 * names; a key missing from the JSON leaves a string null and an int 0.
 */
package com.pelravel.gondi.model;

public class Setting {

    private String exit_image_link;
    private String exit_image_click_link;
    private String youtube_api_key;
    private String local_ad_img_link;
    private String local_ad_click_link;
    private String local_ad_img_type;
    private int local_ad_frequency;
    private int ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public int getAds_visibility() {
        return ads_visibility;
    }
}
