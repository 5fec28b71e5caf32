// Stand-in for Android-PickerView 4.x (not served here): up to three linked wheels of options
// (for example province, city, district), built into the given container.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * The three wheels are added side by side, equally wide, to the view given (a horizontal
 * LinearLayout). Linked, the second wheel shows options2Items.get(first) and the third
 * options3Items.get(first).get(second), and both go back to their first option when an earlier
 * wheel moves. A wheel whose list is null is hidden.
 */
public class WheelOptions<T> {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;

    private boolean linkage;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public WheelOptions(View view, boolean linkage) {
        this.linkage = linkage;
        ViewGroup container = (ViewGroup) view;
        wvOption1 = addWheel(container);
        wvOption2 = addWheel(container);
        wvOption3 = addWheel(container);

        wvOption1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.linkage) {
                    wvOption2.setItems(listAt(options2Items, index));
                    wvOption3.setItems(listAt(listAt(options3Items, index), 0));
                }
            }
        });
        wvOption2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.linkage) {
                    wvOption3.setItems(listAt(listAt(options3Items, wvOption1.getCurrentItem()), index));
                }
            }
        });
    }

    private static WheelView addWheel(ViewGroup container) {
        WheelView wheel = new WheelView(container.getContext());
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The list at this index, or null when there is none. */
    private static <E> List<E> listAt(List<List<E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wvOption1.setItems(options1Items);
        wvOption2.setItems(listAt(options2Items, 0));
        wvOption3.setItems(listAt(listAt(options3Items, 0), 0));
        wvOption1.setVisibility(options1Items == null ? View.GONE : View.VISIBLE);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.setCyclic(cyclic1);
        wvOption2.setCyclic(cyclic2);
        wvOption3.setCyclic(cyclic3);
    }

    /** Colour of the option in the middle band. */
    public void setTextColorCenter(int textColorCenter) {
        wvOption1.setTextColorCenter(textColorCenter);
        wvOption2.setTextColorCenter(textColorCenter);
        wvOption3.setTextColorCenter(textColorCenter);
    }

    public void setDividerColor(int dividerColor) {
        wvOption1.setDividerColor(dividerColor);
        wvOption2.setDividerColor(dividerColor);
        wvOption3.setDividerColor(dividerColor);
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        wvOption1.setLineSpacingMultiplier(lineSpacingMultiplier);
        wvOption2.setLineSpacingMultiplier(lineSpacingMultiplier);
        wvOption3.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    /** The index chosen on each wheel, first to third. */
    public int[] getCurrentItems() {
        return new int[]{wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), wvOption3.getCurrentItem()};
    }
}
