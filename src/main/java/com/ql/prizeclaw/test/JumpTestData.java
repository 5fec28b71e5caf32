/*
 * An immutable pair of a title and a uri, both set once in the constructor and only read
 * afterwards.
 */
package com.ql.prizeclaw.test;

/**
 * 跳转测试列表的一行：名称和 wawaji:// 跳转地址
 */
public class JumpTestData {
    private String title;
    private String uri;

    public JumpTestData(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }
}
