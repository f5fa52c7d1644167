/*
 * Shows a list of filter groups, each with a title and a three-column grid of options that is
 * built inside convert. The nested grid's bind and click code reads selection state from the data
 * field, using the parent holder's adapter position to find its group. Tapping an option marks it
 * as the group's selected option. Tapping option 0, 1 or 2 of the first group also turns the other
 * groups on or off. The whole outer list is then redrawn.
 */
package com.ixneren.dxkt.modules.studycenter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.home.ui.RecycleviewItemLiveDecoration;
import com.ixneren.dxkt.modules.studycenter.domain.FilterBean;
import com.example.doxue.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    private Context context;
    /**
     * Group list that the nested bind and click code reads and changes, indexed by the outer
     * holder's adapter position.
     */
    private ArrayList<FilterBean> data ;
    public FilterAdapter(int layoutResId, @Nullable ArrayList<FilterBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps only the list that the selection code reads. The base adapter's list is left as it was
     * and nothing is redrawn.
     */
    public void setData(ArrayList<FilterBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder parentHelper, FilterBean item) {
        // Keeps this holder out of the recycling pool, so the nested grid built below stays with
        // this group's row.
        parentHelper.setIsRecyclable(false);
        parentHelper.setText(R.id.tv_title,item.getTitle());
        RecyclerView recyclerView = parentHelper.getView(R.id.recycleview);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        // getDimension gives pixels as a float, and the cast cuts off any fraction before the
        // value is passed as the decoration's bottom spacing.
        int bottom = (int) context.getResources().getDimension(R.dimen.base10dp);
        recyclerView.addItemDecoration(new RecycleviewItemLiveDecoration(0,0,bottom));
        BaseQuickAdapter<FilterBean.ItemsBean,BaseViewHolder>  baseQuickAdapter = new BaseQuickAdapter<FilterBean.ItemsBean, BaseViewHolder>(R.layout.item_test,item.getItems()) {

            @Override
            protected void convert(BaseViewHolder helper, FilterBean.ItemsBean item) {
                TextView textView = helper.getView(R.id.title);
                textView.setText(item.getContent());
                // A disabled group (select 0) greys out every option, whatever its own
                // select_type. In an enabled group, 0 greys the option, 1 shows it unselected and
                // 2 shows it selected in white. Any other value leaves the view's earlier styling
                // in place.
                if (data.get(parentHelper.getAdapterPosition()).getSelect() == 0 ) {
                    textView.setBackgroundResource(R.drawable.filter_cannot_selected_bg);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.color_de));
                }else {
                    switch (item.getSelect_type()) {
                        case 0:
                            textView.setBackgroundResource(R.drawable.filter_cannot_selected_bg);
                            textView.setTextColor(ContextCompat.getColor(context,R.color.color_de));
                            break;
                        case 1:
                            textView.setBackgroundResource(R.drawable.filter_noselected_bg);
                            textView.setTextColor(ContextCompat.getColor(context,R.color.color_99));
                            break;
                        case 2:
                            textView.setBackgroundResource(R.drawable.filter_selected_bg);
                            textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps inside a disabled group are ignored completely.
                if (data.get(parentHelper.getAdapterPosition()).getSelect() == 0 ) {
                    return;
                }
                // Only an option whose select_type is 1 changes the selection. For example, the
                // types [1,2,0] with a tap on index 0 become [1,1,0] and then [2,1,0], and
                // select_which becomes 0. Disabled (0) options are never touched.
                switch (item.getItems().get(position).getSelect_type()) {
                    case 1:
                        for (int i = 0; i < item.getItems().size() ; i++) {
                            if (data.get(parentHelper.getAdapterPosition()).getItems().get(i).getSelect_type() != 0) {
                                data.get(parentHelper.getAdapterPosition()).getItems().get(i).setSelect_type(1);
                            }
                        }
                        data.get(parentHelper.getAdapterPosition()).getItems().get(position).setSelect_type(2);
                        data.get(parentHelper.getAdapterPosition()).setSelect_which(position);
                        break;
                    default:
                        break;
                }
                // This block runs whether or not the selection changed. In the first group, option
                // 2 disables groups 1 to size-2, and the last group keeps its state. With 5
                // groups, groups 1 to 3 are disabled. Options 0 and 1 enable every group from 1 to
                // the end.
                if(parentHelper.getAdapterPosition() == 0 && position == 2) {
                    for (int i = 1; i < data.size()-1; i++) {
                        data.get(i).setSelect(0);
                    }
                }else if (parentHelper.getAdapterPosition() ==  0 &&  (position == 0 || position == 1)) {
                    for (int i = 1; i < data.size(); i++) {
                        data.get(i).setSelect(1);
                    }
                }
                // Redraws the outer list, so every group's nested grid is rebuilt and shows the
                // new enabled and selected state.
                notifyDataSetChanged();
            }
        });
    }
}
