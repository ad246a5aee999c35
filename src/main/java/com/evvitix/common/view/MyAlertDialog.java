/*
 * Builds a warning alert with an info icon, a message, and confirm and cancel buttons that report
 * to an IDialogAction. Both constructors store the values and then call init, so the dialog is
 * fully set up before show.
 */
package com.evvitix.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evvitix.citytest.R;

public class MyAlertDialog extends AlertDialog {
    private Context mContext;
    private IDialogAction action;
    private String content;
    public interface IDialogAction {
        public void confirm();
        public void cancel();
    }
    
    public MyAlertDialog(Context context,String content ,IDialogAction action) {
        super(context);
        mContext = context;
        this.action = action;
        this.content = content;
        init();
    }

    public MyAlertDialog(Context context, int theme,String content ,IDialogAction action) {
        super(context, theme);
        mContext = context;
        this.action = action;
        this.content = content;
        init();
    }
    
    /**
     * action must be non-null, because both button handlers call it without a check. setButton and
     * setButton2 fill the positive and negative slots, and AlertDialog dismisses itself after
     * either callback runs.
     */
    private void init(){
        setTitle(mContext.getResources().getString(R.string.warn));   
        setIcon(android.R.drawable.ic_dialog_info);
        setMessage(content);  
        
        //创建两个按钮   
        setButton(mContext.getResources().getString(R.string.Ensure), new DialogInterface.OnClickListener() {     
           @Override   
           public void onClick(DialogInterface dialog, int which) {     
                       
               action.confirm();
           }     
        });   
        setButton2(mContext.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {     
           @Override   
           public void onClick(DialogInterface dialog, int which) {     
            
               action.cancel();
           }
        });
    }
    

}
