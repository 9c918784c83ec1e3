/*
 * Plain article record of id, title and contents with getters and setters; Serializable, so an
 * instance can be stored in an Intent or Bundle extra and passed between screens.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

import java.io.Serializable;

public class Article implements Serializable {

    private String id;
    private String title;
    private String contents;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
