/*
 * Shows message center entries as a RecyclerView list followed by one extra footer row.
 * getItemCount adds one to the data size, and getItemViewType gives the last position style two.
 * onCreateViewHolder therefore builds a ViewHolderB footer at that position and a ViewHolderA
 * message row everywhere else. Message rows show a colored type tag, the content text and the
 * creation date. Tapping a row's container reports the row's position to the listener set through
 * setOnItemClickListener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.MessageCenterBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: style one is used for message rows and style two for
     * the trailing footer.
     */
    private static final int RECYCLE_VIEW_STYLE_ONE = 1;
    private static final int RECYCLE_VIEW_STYLE_TWO = 2;
    /**
     * Message type codes compared with getType() in onBindViewHolder to choose the tag's text,
     * color and background.
     */
    private static final int MESSAGE_TYPE_ACTIVITY = 0x0a;
    private static final int MESSAGE_TYPE_COUPON = 0x0b;
    private Context context;
    private List<MessageCenterBean> dataList;
    /**
     * This field is static, so the value set through setShowFooter is shared by every instance of
     * this adapter rather than stored per list.
     */
    private static boolean showTypeTwo = false;
    private OnItemClickListener onItemClickListener;

    public MessageCenterAdapter() {

    }

    public MessageCenterAdapter(Context context, List<MessageCenterBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only replaces the reference. The RecyclerView shows the new list once the caller triggers a
     * notify call.
     */
    public void setData(List<MessageCenterBean> dataList) {
        this.dataList = dataList;
    }

    public void setShowFooter(boolean hasMore) {
        MessageCenterAdapter.showTypeTwo = hasMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RECYCLE_VIEW_STYLE_ONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_center_item_one, parent, false);
            return new ViewHolderA(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.message_center_item_two, parent, false);
            return new ViewHolderB(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are ViewHolderB and take no data, so only ViewHolderA rows read dataList.
        // Their position is always below dataList.size(), because the last position belongs to the
        // footer. A type other than the two codes hides the tag, which resets a tag left visible
        // on a recycled row.
        if (holder instanceof ViewHolderA) {
            //消息分类设置
            if (dataList.get(position).getType() == MESSAGE_TYPE_ACTIVITY) {
                ((ViewHolderA) holder).item_message_type.setText("活动通知");
                ((ViewHolderA) holder).item_message_type.setVisibility(View.VISIBLE);
                ((ViewHolderA) holder).item_message_type.setTextColor(context.getResources().getColor(R.color
                        .color_f26226));
                ((ViewHolderA) holder).item_message_type.setBackground(context.getResources().getDrawable(R.drawable
                        .shape_line_red_message));
            } else if (dataList.get(position).getType() == MESSAGE_TYPE_COUPON) {
                ((ViewHolderA) holder).item_message_type.setText("优惠券");
                ((ViewHolderA) holder).item_message_type.setVisibility(View.VISIBLE);
                ((ViewHolderA) holder).item_message_type.setTextColor(context.getResources().getColor(R.color
                        .color_0F346C));
                ((ViewHolderA) holder).item_message_type.setBackground(context.getResources().getDrawable(R.drawable
                        .shape_line_blue_message));
            } else {
                ((ViewHolderA) holder).item_message_type.setVisibility(View.GONE);
            }
            //消息内容显示
            ((ViewHolderA) holder).item_message_content.setText(dataList.get(position).getContent());
            //消息显示时间
            ((ViewHolderA) holder).item_message_time.setText(DateformateTime(Long.valueOf(dataList.get(position)
                    .getCreateDate())));
        } else if (holder instanceof ViewHolderB) {

        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty list still produces one row, the footer alone.
        // A null list throws here.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 messages the count is 4, so positions 0 to 2 are style one and
        // position 3 is style two.
        if (position == getItemCount() - 1) {
            return RECYCLE_VIEW_STYLE_TWO;
        } else {
            return RECYCLE_VIEW_STYLE_ONE;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ViewHolderB extends RecyclerView.ViewHolder {

        private final LinearLayout relativelayout;

        public ViewHolderB(View itemView) {
            super(itemView);
            relativelayout = (LinearLayout) itemView.findViewById(R.id.relativelayout);
        }
    }

    /**
     * Registers itself as the click listener of the row container once, when the holder is
     * created.
     */
    private class ViewHolderA extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final LinearLayout item_message_ll;
        private final TextView item_message_type;
        private final TextView item_message_content;
        private final TextView item_message_time;
        private int postion;

        public ViewHolderA(View itemView) {
            super(itemView);
            item_message_ll = (LinearLayout) itemView.findViewById(R.id.item_message_ll);
            item_message_type = (TextView) itemView.findViewById(R.id.item_message_type);
            item_message_content = (TextView) itemView.findViewById(R.id.item_message_content);
            item_message_time = (TextView) itemView.findViewById(R.id.item_message_time);

            item_message_ll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_message_ll:
                    // Reports the holder's position from its last layout. When no listener is set,
                    // the tap is ignored.
                    if (MessageCenterAdapter.this.onItemClickListener != null) {
                        onItemClickListener.onItemClick(getPosition());
                    }
                    break;
            }
        }
    }


    private String formateTime(Long timeMills) {
        String time = null;
        Date date = new Date(timeMills);
        Date todayDate = new Date(System.currentTimeMillis());
        int dst = todayDate.getDate() - date.getDate();
        switch (dst) {
            case 0:
                SimpleDateFormat formate = new SimpleDateFormat("HH: mm");
                time = formate.format(date);
                break;
            case 1:
                SimpleDateFormat formate1 = new SimpleDateFormat("HH: mm");
                time = "昨天" + formate1.format(date);
                break;
            case 2:
                SimpleDateFormat formate2 = new SimpleDateFormat("HH: mm");
                time = "前天" + formate2.format(date);
                break;
            default:
                // getMonth() is zero-based, getDate() is the day of the month
                time = (date.getMonth() + 1) + "月" + date.getDate() + "日 "
                        + new SimpleDateFormat("HH: mm").format(date);
                break;
        }

        return time;
    }

    /**
     * 日期格式为yyyy年MM月dd日
     */
    private String DateformateTime(Long timeMills) {
        Date date = new Date(timeMills);
        // Formats the timestamp as a four-digit year, two-digit month and two-digit day, each
        // followed by its character, using the device's default time zone and locale. For example,
        // 0 in a UTC zone gives 1970年01月01日.
        SimpleDateFormat formate1 = new SimpleDateFormat("yyyy年MM月dd日");
        return formate1.format(date);
    }

}
