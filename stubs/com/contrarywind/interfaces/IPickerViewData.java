// Stand-in for Android-PickerView (not served here): an option that names its own wheel text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
