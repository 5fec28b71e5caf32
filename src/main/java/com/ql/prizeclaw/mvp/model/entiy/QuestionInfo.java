/*
 * Read-only title and content strings, null unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class QuestionInfo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
