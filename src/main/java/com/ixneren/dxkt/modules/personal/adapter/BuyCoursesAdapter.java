/*
 * Fills a ListView with the user's purchased courses, one row per DataBean from the list given to
 * the constructor or to setList. getView reuses rows through a ViewHolder stored as the view tag,
 * then writes the progress counts, title, cover and a last-studied line. The last-opened section
 * decides the row style. Id 0 gives the start-learning text in one colour with the orange play
 * icon. Any other id shows chapter.order and the section title in another colour with the blue
 * play icon.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.personal.domain.BuyCourseInfo;
import com.example.doxue.R;

import java.util.List;

public class BuyCoursesAdapter extends BaseAdapter {
    private List<BuyCourseInfo.DataBean> list;
    private LayoutInflater inflater;
    Context  context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Only swaps the list reference; the ListView redraws after notifyDataSetChanged is called.
     */
    public void setList(List<BuyCourseInfo.DataBean> list) {
        this.list = list;

    }
    /**
     * Also opens the private "DOUXUE" preferences and an editor, which getView does not read.
     */
    public BuyCoursesAdapter(Context context) {
        preferences = context.getSharedPreferences("DOUXUE", Context.MODE_PRIVATE);
        editor = preferences.edit();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * A null list leaves the field null, and getCount then reports zero rows.
     */
    public BuyCoursesAdapter(Context context,  List<BuyCourseInfo.DataBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list != null)
            this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are cached in a ViewHolder tag. Later calls take the holder back from the
        // tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buycourses_manager, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_play = (ImageView) convertView.findViewById(R.id.tv_play);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
            viewHolder.tv_start_learn = (TextView) convertView.findViewById(R.id.tv_start_learn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fractions use total_count as the denominator, e.g. learned 3, bought 8 and total 10
        // give "已经完成:3/10 购买节数:8/10".
        viewHolder.tv_plan.setText("已经完成:"+list.get(position).getLearned_count()+"/"+list.get(position).getTotal_count()+" 购买节数:"+list.get(position).getBought_jie_count()+"/"+list.get(position).getTotal_count());
        viewHolder.tv_name.setText(list.get(position).getVideo_title());
        ImageLoader.load(context,list.get(position).getImgurl(),viewHolder.iv_logo);
        BuyCourseInfo.DataBean.LastOpenedSectionBean last_opened_section = list.get(position).getLast_opened_section();
        // The section id is a string parsed with Integer.parseInt, so it must hold a number, or
        // NumberFormatException is thrown.
        if (Integer.parseInt(last_opened_section.getId())==0) {//上次学习的id为0，就是说没有在学习
            viewHolder.tv_start_learn.setText("开始学习");
            viewHolder.tv_start_learn.setTextColor(context.getResources().getColor(R.color.font_font05_color));
            viewHolder.tv_play.setBackgroundResource(R.drawable.playorange_u);
        } else {
            // E.g. chapter order 2, section order 3 and title "Intro" give "上回学习到:2.3  Intro",
            // with two spaces before the title.
            viewHolder.tv_start_learn.setText("上回学习到:" + last_opened_section.getChapter_order() + "." +last_opened_section
                    .getOrder() + "  " + last_opened_section.getVideo_title());

            viewHolder.tv_start_learn.setTextColor(context.getResources().getColor(R.color.font_font06_color));
            viewHolder.tv_play.setBackgroundResource(R.drawable.playblue_u);
        }


        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_logo,tv_play;
        TextView tv_name, tv_plan,tv_start_learn;
    }


}
