/*
 * Shows a loading dialog built from the common_loading_dialog layout and can replace its text with
 * a message supplied by the caller.
 */
package com.evvitix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvitix.citytest.R;

public class LoadingDialog extends Dialog {

    private LayoutInflater inflater;

    Context mContext;

    /**
     * Set by the three-argument constructor before ini runs; a null or empty value leaves the
     * layout's own text.
     */
    String showFont;


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        ini();
    }

    public LoadingDialog(Context context, int theme,String showContent) {
        super(context, theme);
        mContext = context;
        showFont = showContent;
        ini();
    }

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView in ini, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ini();
    }

    private void ini() {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.common_loading_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_loading_dialog_content);
        if(showFont != null && !showFont.equals(""))textView.setText(showFont);
        setContentView(view);
    }

}
