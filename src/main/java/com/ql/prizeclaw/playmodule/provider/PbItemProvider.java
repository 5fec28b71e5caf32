/*
 * Reuses the WWJ row layout and binding and changes only the view type, to 3.
 */
package com.ql.prizeclaw.playmodule.provider;

/**
 * 弹珠机（type 3）：与娃娃机同一行样式
 */
public class PbItemProvider extends WWJItemProvider {

    @Override
    public int viewType() {
        return 3;
    }
}
