/*
 * Holds a static, process-wide list of selected sections; ConfirmOrderActivity reads it to build
 * an order and clears it when destroyed.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import com.ixneren.dxkt.base.BaseActivity;
import com.mbachina.version.bean.SelectCourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多节购买：选中的小节放在 selectedJieIds，由确认订单页下单
 */
public class MultiCourseBuyActivity extends BaseActivity {
    public static List<SelectCourseBean> selectedJieIds = new ArrayList<>();
}
