/*
 * Shows the expert application hint screen. Tapping the agree view opens ExpertCommandActivity,
 * the next step of the application.
 */
package com.calvera.expert.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calvera.certificate.R;

public class ExpertCommandHintActivity extends Activity {
    private TextView agreeButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_command_hint);
        agreeButton=(TextView)findViewById(R.id.expert_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(ExpertCommandHintActivity.this,ExpertCommandActivity.class));
                // Finishing here removes the hint from the back stack, so pressing back from the
                // next step does not return to it.
                ExpertCommandHintActivity.this.finish();
            }
        });
    }
}
