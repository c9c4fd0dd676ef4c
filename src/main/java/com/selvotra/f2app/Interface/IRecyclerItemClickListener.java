/*
 * Click callback for list items, given the clicked View and its position.
 */
package com.selvotra.f2app.Interface;

import android.view.View;

public interface IRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
