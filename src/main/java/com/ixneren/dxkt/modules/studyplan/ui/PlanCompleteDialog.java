/*
 * Full-screen dialog opened when a plan course is tapped. onCreate inflates the layout, binds the
 * click handler, and then stretches the window to the screen's width and height through its layout
 * attributes.
 */
package com.ixneren.dxkt.modules.studyplan.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.example.doxue.R;

public class PlanCompleteDialog extends Dialog {

    private Context context;

    public PlanCompleteDialog(@NonNull Context context) {
        // The theme passed here styles the dialog window before onCreate overrides its size.
        super(context, R.style.ActivityMainAdDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_complete_dialog);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        getWindow().setAttributes(lp);
        initView();

    }

    private void initView() {

    }

    /**
     * The close icon and both buttons all dismiss the dialog. They are listed as separate cases,
     * so each button's action can be changed on its own.
     */
    @OnClick({R.id.iv_close, R.id.btn_next, R.id.btn_know})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_next:

                dismiss();
                break;
            case R.id.btn_know:

                dismiss();
                break;

        }
    }

}
