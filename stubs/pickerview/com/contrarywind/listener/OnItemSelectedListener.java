// Stand-in for WheelView (com.contrarywind.listener.OnItemSelectedListener); not the library.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
