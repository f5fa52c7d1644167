/*
 * Binds purchased-book orders into a RecyclerView. Each order row shows either its delivery number
 * or a not-yet-shipped notice, then its creation time formatted as "yyyy-MM-dd HH:mm", then a
 * nested vertical list of the books in that order. The outer convert builds a fresh anonymous
 * BaseQuickAdapter over the order's Videodata on every bind. The inner adapter reads the outer
 * context field to load cover images.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.component.ImageLoader;
import com.example.doxue.R;
import com.mbachina.version.bean.BooksBean;

import java.util.List;

public class BuyBooksAdapter extends BaseQuickAdapter<BooksBean.DataBean,BaseViewHolder>{

    private Context context;

    /**
     * The raw List type lets any list be passed without a type check. The context is kept for the
     * nested layout manager and for image loading.
     */
    public BuyBooksAdapter(int layoutResId, List data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BooksBean.DataBean item) {


        TextView delivery_numberTv=helper.getView(R.id.tv_delivery_number);
        final TextView time=helper.getView(R.id.tv_time);
        String delivery_number=item.getDelivery_number();
        // A null delivery number and an empty one are treated the same: the order has no tracking
        // code yet, so the placeholder text takes the place of the number label.
        if(delivery_number==null||"".equals(delivery_number)){
            delivery_numberTv.setText("书籍暂未发货");
        }else{
            delivery_numberTv.setText("快递单号:"+delivery_number);
        }

        Long aLong=Long.valueOf(item.getCtime());
        time.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm",aLong));

        // A new layout manager and a new adapter are set on each bind, so a recycled row never
        // keeps the previous order's book list.
        RecyclerView recyclerView = helper.getView(R.id.fragment_buy_books_recycleview_mb_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        BaseQuickAdapter<BooksBean.DataBean.VideodataBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter
                <BooksBean.DataBean.VideodataBean, BaseViewHolder>(R.layout.fragment_buy_books_mb_recycleview_mb_,item.getVideodata()) {
            @Override
            protected void convert(BaseViewHolder helper, BooksBean.DataBean.VideodataBean item) {
                TextView tvNumber = helper.getView(R.id.tv_number);
                TextView tvPrice = helper.getView(R.id.tv_price);
                // Quantity gets an "X" prefix and price a "¥" prefix, e.g. 2 and "39.8" show as
                // "X2" and "¥39.8".
                tvNumber.setText("X"+item.getBook_number());
                tvPrice.setText("¥"+item.getPrice());

                TextView title_mb=helper.getView(R.id.fragment_buy_books_mb_recycleview_mb_title);
                title_mb.setText(item.getVideo_title());
                ImageView img_mb=helper.getView(R.id.fragment_buy_books_mb_recycleview_mb_img);
                ImageLoader.load(context,item.getImg(),img_mb);

            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

    }


}
