/*
 * Lists banks in a RecyclerView, one row per BankListBean, each showing its name and a logo. The
 * logo is loaded asynchronously from a thumbnail URL through Tapplication.mAsyncBitmapLoader. Each
 * holder installs its click listener once, in its constructor, on ll_myProceeds. The listener
 * reads the holder's bankListBean field at click time, so after rebinding it reports the bank the
 * row currently shows. The list reference is final and has no setter.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BankBean;

import java.util.List;

public class SelectBlankAdapter extends RecyclerView.Adapter<SelectBlankAdapter.ViewHolder>{
    private final List<BankBean.BankListBean> bankList;
    private final Context context;
    private final LayoutInflater inflater;
    private SelectBlankAdapter.OnItemClickListener onItemClickListener;
    public SelectBlankAdapter(Context context, List<BankBean.BankListBean> bankList) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.bankList = bankList;
    }

    public SelectBlankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_select_blank,parent,false);
        return new SelectBlankAdapter.ViewHolder(view);
    }

    public void onBindViewHolder( SelectBlankAdapter.ViewHolder holder, int position) {
        if(holder!=null){
            // Storing the bean in the holder is what lets the constructor's click listener report
            // the right bank.
            holder.bankListBean = bankList.get(position);
            holder.tv_blankName.setText(holder.bankListBean.getName());
            // An empty image clears the drawable, so a recycled row does not keep the previous
            // bank's logo.
            if (!TextUtils.isEmpty(holder.bankListBean.getImage())) {
                // The image URL is first converted by Utils.replaceOssPicUrlToThumbnail before
                // loading into iv_blank.
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.bankListBean.getImage(), 310), holder.iv_blank);
            } else {
                holder.iv_blank.setImageDrawable(null);
            }

        }

    }

    public int getItemCount() {
        // The list must be non-null, as it is used directly.
        return bankList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private BankBean.BankListBean bankListBean;
        private final ImageView iv_blank;
        private final TextView tv_blankName;
        private final LinearLayout ll_myProceeds;
        public ViewHolder(View view) {
            super(view);
            iv_blank=(ImageView)view.findViewById(R.id.iv_blank);
            tv_blankName=(TextView)view.findViewById(R.id.tv_blankName);
            ll_myProceeds = (LinearLayout)view.findViewById(R.id.ll_myProceeds);
            ll_myProceeds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a listener is registered are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bankListBean);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(BankBean.BankListBean bankListBean);
    }


}
