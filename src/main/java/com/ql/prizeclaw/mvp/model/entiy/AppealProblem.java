package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Selectable appeal reason. apid and content have no setters, while selected is the only mutable
 * field and holds the per-item choice state.
 */
public class AppealProblem {

    private int apid;
    private String content;
    private boolean selected;

    public int getApid() {
        return apid;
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
