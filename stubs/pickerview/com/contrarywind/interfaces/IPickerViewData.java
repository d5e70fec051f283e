// Stand-in for WheelView (com.contrarywind.interfaces.IPickerViewData, used by Android-PickerView); not the library.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
