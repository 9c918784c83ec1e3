/*
 * Pairs one Article with the same type and errorcode pair that Activity_Logo reads from
 * ResultUser, where true means success and the code picks an error message.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class ResultArticle {

    private Boolean type;
    private Integer errorcode;
    private Article article;

    public Boolean getType() {
        return type;
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    public Integer getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(Integer errorcode) {
        this.errorcode = errorcode;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
