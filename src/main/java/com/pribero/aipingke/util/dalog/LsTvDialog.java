/*
 * Full-width bottom dialog for typing and sending a message, which shows itself and opens the soft
 * keyboard when constructed. Each edit reports the trimmed text to
 * SendMessgListener.messageOnchange. The send button passes the trimmed text to send, clears the
 * field, hides the keyboard and closes. Tapping the outer area only hides the keyboard and closes.
 */
package com.pribero.aipingke.util.dalog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.util.AppUtil;

public class LsTvDialog extends AlertDialog implements View.OnClickListener {
    private View view;
    private EditText etContent;
    private RelativeLayout itemSend;
    private RelativeLayout layout;
    private TextView txSend;
    private int keyHeight;
    int y1 = 0;
    public LsTvDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        show();
        view = getLayoutInflater().inflate(R.layout.dialog_lstv_sendmessage,null);
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        etContent= (EditText) view.findViewById(R.id.video_comment);
        layout= (RelativeLayout) view.findViewById(R.id.rl_bottom);
        itemSend= (RelativeLayout) view.findViewById(R.id.video_send_dialog);
        // Looked up through the dialog rather than view; this works because view is already the
        // dialog's content.
        txSend= (TextView) findViewById(R.id.video_send);
        txSend.setOnClickListener(this);
        itemSend.setOnClickListener(this);

        getWindow().setGravity(Gravity.BOTTOM);
        // AlertDialog windows can block the soft keyboard by default; clearing these two flags
        // lets the EditText receive input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCanceledOnTouchOutside(true);
        etContent.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etContent, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Whitespace-only text is reported as an empty string, and "  hi " is reported
                    // as "hi".
                    if (!AppUtil.isEmpty(etContent.getText().toString().trim())) {
                        listener.messageOnchange(etContent.getText().toString().trim());
                    } else {
                        listener.messageOnchange("");
                    }
                }
            }
        });
    }
    public SendMessgListener listener;

    public  void setListener(SendMessgListener listener){
        this.listener=listener;
    }
    public void setContent(String s){
        etContent.setText(""+s);
    }
    public EditText getEtContent(){
        return etContent;
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, so both views must keep distinct ids in the layout.
        if(v.getId()==itemSend.getId()){
            AppUtil.clearInputMethod(etContent);
            dismiss();
        }else if(v.getId()==txSend.getId()){
            if (listener!=null) {
                listener.send(etContent.getText().toString().trim());
                // Clearing the field triggers afterTextChanged, so the listener then also gets
                // messageOnchange(""). The field is cleared only when a listener is set.
                etContent.setText("");
            }
            AppUtil.clearInputMethod(etContent);
            dismiss();
        }
    }
    public interface SendMessgListener{
        void messageOnchange(String s);
        void dismiss();
        void send(String s);
    }
}
