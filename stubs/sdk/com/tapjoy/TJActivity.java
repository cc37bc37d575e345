/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) full-screen activity, which Maven Central does not serve. It
 * shows the offerwall as one task; completing it reports the task to Tapjoy, which credits the user's
 * balance, and the confirmation's button closes the offerwall through b().
 */
package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActivityDialogClickListener;

public class TJActivity extends Activity {
    static final String EXTRA_PLACEMENT = "placement";
    static final int TASK_REWARD = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_PLACEMENT));
        Button task = new Button(this);
        task.setText("Complete task +" + TASK_REWARD + " " + Tapjoy.CURRENCY_NAME);
        task.setOnClickListener(v -> {
            Tapjoy.awardCurrency(TASK_REWARD);
            new AlertDialog.Builder(this)
                    .setMessage("+" + TASK_REWARD + " " + Tapjoy.CURRENCY_NAME)
                    .setPositiveButton(android.R.string.ok, new ActivityDialogClickListener(this))
                    .show();
        });
        root.addView(title);
        root.addView(task);
        setContentView(root);
    }

    /** Closes the offerwall. */
    public void b() {
        finish();
    }
}
