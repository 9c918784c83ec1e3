/*
 * Holds one banner entry (id, image path, jump target); BannerViewHolder loads its image path with
 * Glide.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class Banner {

    private String id;
    private String imagepath;
    private String jumpto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgpath() {
        return imagepath;
    }

    public void setImgpath(String imgpath) {
        this.imagepath = imgpath;
    }

    public String getJumpto() {
        return jumpto;
    }

    public void setJumpto(String jumpto) { this.jumpto = jumpto;}

    /**
     * For id 7, path a.png and jumpto x this returns "7--a.png--x"; a null field prints as "null".
     */
    public String oToString() {
        return id+"--"+imagepath+"--"+jumpto;
    }
}
