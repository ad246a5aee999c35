/*
 * Shows an update prompt whose title joins the app name and the new version number, whose body
 * renders the given HTML, and whose two buttons report to an UpdateDialogInterface. The
 * constructor only stores values; the views are looked up and filled in onCreate, which runs when
 * the dialog is first shown.
 */
package com.evvitix.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvitix.citytest.R;

public class CommonUpdateDialog extends AlertDialog {
    private TextView tvTitle;// 弹出吧标题
    private UpdateDialogInterface mInterface;// 监听接口
    private String content;// 内容
    private String appName;// 应用名称
    private String newVerNumber;// 新版本号

    /**
     * Callbacks for the two buttons. Neither button dismisses the dialog itself, so the
     * implementer decides whether to close it.
     */
    public interface UpdateDialogInterface {
        public void cancle();

        public void download();
    }

    public CommonUpdateDialog(Context context, UpdateDialogInterface mInterface,
                              String content, String appName, String newVerNumber) {
        super(context);
        this.content = content;
        this.mInterface = mInterface;
        this.appName = appName;
        this.newVerNumber = newVerNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_update);

        tvTitle = (TextView) findViewById(R.id.txt_title);
        // For appName "City" and newVerNumber "2.1" the title reads City发现新版本2.1; a null value
        // appears as the text null.
        tvTitle.setText(appName + "发现新版本" + newVerNumber);
        TextView txtContent = (TextView) findViewById(R.id.txt_content);
        // Tags in content are rendered as styled text rather than shown literally.
        txtContent.setText(Html.fromHtml(content));
        Button btnOk = (Button) findViewById(R.id.btn_download);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.download();
                }
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null) {
                    mInterface.cancle();
                }
            }
        });
        // Touches outside the dialog no longer close it, but the back key can still cancel it, and
        // that path calls neither callback.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
