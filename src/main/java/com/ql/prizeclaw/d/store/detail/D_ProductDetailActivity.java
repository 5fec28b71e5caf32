/*
 * Product detail screen that supplies its own layout to the base detail activity and opens with
 * the product id in the launching intent.
 */
package com.ql.prizeclaw.d.store.detail;

import android.content.Context;
import android.content.Intent;

import com.ql.prizeclaw.b.store.detail.view.B_ProductDetailActivity;
import com.ql.prizeclaw.d.R;

public class D_ProductDetailActivity extends B_ProductDetailActivity {

    public static void start(Context context, int pid) {
        Intent intent = new Intent(context, D_ProductDetailActivity.class);
        // The product id travels under the key "extra_product_pid".
        intent.putExtra("extra_product_pid", pid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_dialog_product_detial;
    }
}
