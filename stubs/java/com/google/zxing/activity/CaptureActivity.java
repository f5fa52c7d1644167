// Stand-in for the zxing module's CaptureActivity (not served). A camera is a device, so the person
// types the scanned text; it is returned as the scanner returns it: result code 161 with the text in
// the extra "qr_scan_result".
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private static final int RESULT_SCANNED = 161;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(android.R.id.edit);
        text.setHint("扫描内容");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("qr_scan_result", text.getText().toString());
            setResult(RESULT_SCANNED, data);
            finish();
        });
        root.addView(text);
        root.addView(done);
        setContentView(root);
    }
}
