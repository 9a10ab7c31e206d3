/*
 * Callback for a tap, given the tapped item's position as an int.
 */
package com.ixsavia.devoscar.app;

public interface ItemClickListener {
    void onItemClick(int position);
}
