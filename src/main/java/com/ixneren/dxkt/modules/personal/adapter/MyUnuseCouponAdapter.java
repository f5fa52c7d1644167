/*
 * Lists unused coupons in a ListView, turning each DataBean's string fields into display text:
 * whole-number discount, expiry date, coupon type, usable scope, minimum spend and days left. Rows
 * are recycled through a ViewHolder kept as the view tag. The use-now action casts the context to
 * MyCouponActivity, sets result code 21 and finishes that activity, so the adapter has to be built
 * with that activity as its context.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixneren.dxkt.modules.personal.domain.MyUnuseCoupon;
import com.ixneren.dxkt.modules.personal.ui.MyCouponActivity;
import com.example.doxue.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyUnuseCouponAdapter extends BaseAdapter {
    /**
     * Starts as an empty list. Both setters replace it, and a null replacement is counted as zero
     * rows.
     */
    private List<MyUnuseCoupon.DataBean> unusedlist = new ArrayList<MyUnuseCoupon.DataBean>();
    private LayoutInflater inflater;
    Context context;
    /**
     * Holds the current time in epoch seconds, captured once when the adapter is created.
     * Remaining days are therefore measured from that moment, not from the time each row is drawn.
     */
    public long currenttime = System.currentTimeMillis()/1000;

    /**
     * Leaves inflater and context unset, and getView needs both.
     */
    public MyUnuseCouponAdapter() {

    }

    public MyUnuseCouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * setUnusedlist and setList do the same reference swap, and neither calls
     * notifyDataSetChanged.
     */
    public void setUnusedlist(List<MyUnuseCoupon.DataBean> unusedlist) {
        this.unusedlist = unusedlist;
    }

    public void setList(List<MyUnuseCoupon.DataBean> unusedlist) {
        this.unusedlist = unusedlist;

    }

    @Override
    public int getCount() {
        return unusedlist == null ? 0 : unusedlist.size();
    }

    @Override
    public Object getItem(int position) {
        return unusedlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mycoupon, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_expire = (TextView) convertView.findViewById(R.id.tv_expire);
            viewHolder.tv_remain_days = (TextView) convertView.findViewById(R.id.tv_remain_days);
            viewHolder.tv_instant_use = (TextView) convertView.findViewById(R.id.tv_instant_use);
            viewHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_use_condition = (TextView) convertView.findViewById(R.id.tv_use_condition);
            viewHolder.tv_min_expense = (TextView) convertView.findViewById(R.id.tv_min_expense);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyUnuseCoupon.DataBean unusedBean = unusedlist.get(position);
        // The discount string is parsed as a double and then truncated, e.g. "20.00" shows as "20"
        // and "9.9" as "9".
        viewHolder.tv_discount.setText("" + (int)Double.parseDouble(unusedBean.getDiscount()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // expire_time holds epoch seconds, so it is multiplied by 1000 to get the millisecond
        // Date. SimpleDateFormat prints that date in the device's default time zone.
        String time = format.format(new Date(Long.parseLong(unusedBean.getExpire_time()) * 1000));
        viewHolder.tv_expire.setText(time + "到期");
        //判断是抵扣券还是满减券，1为抵扣券，其余为满减券
        if ("1".equals(unusedBean.getType())) {
            viewHolder.tv_type.setText("抵扣券");
            viewHolder.tv_type.setBackgroundResource(R.drawable.text_box_green);
        } else {
            viewHolder.tv_type.setText("满减券");
            viewHolder.tv_type.setBackgroundResource(R.drawable.text_box_blue1);
        }
        viewHolder.tv_instant_use.setText("立即使用");
        viewHolder.tv_instant_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                ((MyCouponActivity) context).setResult(21, intent);
                ((MyCouponActivity) context).finish();
            }
        });
        //使用范围，0为全场使用，1为课程可用，2为商品可用，3为套餐可用
        if ("0".equals(unusedBean.getApplication_type())) {
            // For application types other than 0 to 3, none of these branches sets text, so a
            // recycled row keeps the scope label it showed before.
            viewHolder.tv_min_expense.setText("全场使用");
        } else if ("1".equals(unusedBean.getApplication_type())) {
            viewHolder.tv_min_expense.setText("仅限课程使用");
        } else if("2".equals(unusedBean.getApplication_type())){
            viewHolder.tv_min_expense.setText("仅限商品使用");
        }else if("3".equals(unusedBean.getApplication_type())){
            viewHolder.tv_min_expense.setText("仅限套餐使用");
        }

        // Only the exact string "0" counts as no minimum; "0.00" would instead show "满0.00元可用".
        if ("0".equals(unusedBean.getMin_expense())) {
            viewHolder.tv_use_condition.setText("全场可用");
        } else {
            viewHolder.tv_use_condition.setText("满" + unusedBean.getMin_expense() + "元可用");
        }
        // Integer division truncates toward zero, e.g. 200000 seconds left gives 2 days. An expiry
        // already passed by 100000 seconds gives "剩余-1天".
        viewHolder.tv_remain_days.setText("剩余"+(Long.parseLong(unusedBean.getExpire_time())-currenttime)/86400+"天");
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_discount, tv_type, tv_expire, tv_remain_days, tv_instant_use, tv_use_condition, tv_min_expense;
    }


}
