/*
 * Layout settings for a list view, built with a fluent Builder. The mode constants are plain ints.
 * Each setter stores one value and returns the same builder, so calls can be chained before
 * build().
 */
package com.ql.prizeclaw.data;

public class ListViewConfig {
    public static int MODE_GRID = 2;
    public static int MODE_LINEAR = 1;
    public static int MODE_NONE = 0;
    /**
     * Gets MODE_LINEAR's value, 1, when the class is first loaded; changing MODE_LINEAR later does
     * not change it.
     */
    public static int MODE_DEFAULT = MODE_LINEAR;

    public int columns;
    public int spacing;
    public int padding;
    public int height;
    public int margin;
    public String title;

    /**
     * Copies each builder field one by one, so a setting that was never called stays at 0, or null
     * for title.
     */
    public ListViewConfig(Builder builder) {
        columns = builder.columns;
        spacing = builder.spacing;
        padding = builder.padding;
        height = builder.height;
        margin = builder.margin;
        title = builder.title;
    }

    public static class Builder {
        private int columns;
        private int spacing;
        private int padding;
        private int margin;
        private int height;
        private String title;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ListViewConfig build() {
            return new ListViewConfig(this);
        }
    }
}
