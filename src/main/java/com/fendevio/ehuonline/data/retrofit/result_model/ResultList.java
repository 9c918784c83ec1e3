/*
 * Read-only holder of a list of T items and an Integer totalcount; either may be null.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

import java.util.List;

public class ResultList<T> {

    private Integer totalcount;
    private List<T> list;

    public Integer getTotalcount() {
        return totalcount;
    }

    public List<T> getList() {
        return list;
    }
}
