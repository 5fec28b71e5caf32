/*
 * Mutable holder for one danmu text string, set through the constructor or the setter.
 */
package com.ql.prizeclaw.b.bean;

public class B_DanmuContent {
    private String content;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public B_DanmuContent(String content){
        this.content = content;
    }
}
