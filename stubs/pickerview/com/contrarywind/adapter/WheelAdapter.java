// Stand-in for WheelView (com.contrarywind.adapter.WheelAdapter); not the library.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
