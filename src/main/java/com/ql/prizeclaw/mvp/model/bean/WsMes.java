/*
 * Envelope for one WebSocket message. subject routes it globally or to a room, and classify tells
 * the reader how to parse data.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * WebSocket 消息：subject 0 为全局通知，大于 0 为房间通知，-1 为解析出错；classify 为消息类型，data 为 JSON 内容
 */
public class WsMes {
    private int subject;
    private int classify;
    /**
     * Left as an undecoded JSON string; this class never parses it, so its shape depends on
     * classify.
     */
    private String data;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
