/*
 * content is fixed at construction while selected can toggle, so a list can flip selection without
 * rebuilding its items. Keeping only one item selected is left to the caller.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 可选中的列表项：显示文字和是否选中
 */
public class ItemSeletedStatus {
    private String content;
    private boolean selected;

    public ItemSeletedStatus(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
