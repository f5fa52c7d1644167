/*
 * A dialog with the ExitLive style whose content is dialog_register_complete. Its only API,
 * setTitleText, shows the dialog and then sets the title.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.doxue.R;

public class RegisterCompletedialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    public RegisterCompletedialog(@NonNull Context context) {
        super(context, R.style.ExitLive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_complete);
        ButterKnife.bind(this);
    }

    public void setTitleText(String text){
        // show() runs onCreate the first time, and onCreate binds tvTitle, so calling setText
        // before show() would use an unbound view.
        show();
        tvTitle.setText(text);
    }
}
