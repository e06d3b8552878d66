/*
 * Receives the grid position of the photo the user chose to open.
 */
package com.dalvolio.mobilbalapracing;

public interface PhotoClickListener {
    void openPhoto(int position);
}
