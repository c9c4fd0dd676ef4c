/*
 * Lists search query strings in a RecyclerView, one item_community_menu_search row per string,
 * with the text shown in tv_menu_name. setData swaps the list and refreshes all rows. Each holder
 * looks up its text view once, and binding only sets the text.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

import java.util.List;

public class MenuSearchAdapter extends RecyclerView.Adapter<MenuSearchAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<String> queryStringList;


    public MenuSearchAdapter(Context context, List<String> queryStringList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.queryStringList = queryStringList;
    }

    /**
     * The new list must not be null, because getItemCount reads its size. notifyDataSetChanged
     * makes the RecyclerView rebind every visible row.
     */
    public void setData(List<String> queryStringList) {
        this.queryStringList = queryStringList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_community_menu_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView only binds positions below getItemCount, so get(position) stays inside
        // the list.
        holder.tv_menu_name.setText(queryStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return queryStringList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_menu_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
