/*
 * Plain holder that AdsValueListener fills from each database child through getValue. That call
 * needs the implicit no-argument constructor, and a field stays null when its key is absent from
 * the child.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

/**
 * One promoted app from the database node "data_mbcp": its name, image URL and store URL.
 */
public class AdsModel {
    String name;
    String imgurl;
    String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
