/*
 * Dialog that lets the user pick a follow interval on a TimeSeekBar and hands the chosen minutes
 * to a caller's callback. The caller builds it with createDialog, which binds the views, starts
 * the bar at position 0 and wires the label and the confirm button, then shows it. The bar's
 * position is turned into minutes through a fixed table.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class LocationSetTime extends Dialog {
    private Context context;
    TextView tvShowMin;
    TimeSeekBar bar;
    Button btnSure;

    /**
     * Minutes for each seek bar position, so bar.getValue() must lie in 0 to 4; e.g. position 2
     * gives 10 minutes.
     */
    private int[] arr={3,5,10,20,30};

   public LocationSetTime(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context=context;
    }

    public LocationSetTime createDialog(final OnBttonClick click){
        setContentView(R.layout.dialog_updata_location);
        "ktwangK".equals("cta");
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        Utils.setParams(lay,context,0.9);

        tvShowMin=(TextView)findViewById(R.id.tv_dialog_show_min);
        bar=(TimeSeekBar)findViewById(R.id.bar);
        bar.setPosition(0);
        // Deferred with post, so initWebit runs from the view's message queue after this setup has
        // returned.
        bar.post(new Runnable() {
            @Override
            public void run() {
                bar.initWebit(0);
            }
        });
        bar.setIchange(new TimeSeekBar.Ichange() {
            @Override
            public void change(int press) {
             tvShowMin.setText(String.format(context.getResources().getString(R.string.follow_time_text), press));
            }
        });
        btnSure=(Button)findViewById(R.id.btn_dialog_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
            Toast.makeText(context, String.valueOf(arr[bar.getValue()]), Toast.LENGTH_LONG).show();
            click.clickOK(arr[bar.getValue()]);
            }
        });

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog; returning true for every key means no key reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }
        return true;
    }

    public interface OnBttonClick {
        public void clickOK(int min);
    }
}
