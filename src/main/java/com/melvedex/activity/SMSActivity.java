/*
 * Shows the message from the intent extras. On Send it texts that message to the trimmed number
 * through the default SmsManager, then logs an SMS share and finishes.
 */
package com.melvedex.activity;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddShareActionAsync;
import com.melvedex.bctherapy.R;

/**
 * Texts the share message to the number typed, logs the SMS share and closes.
 */
public class SMSActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sms);
		// The extras must carry message, id and wIdl; getLong gives 0 for a missing id or wIdl.
		final Bundle extras = getIntent().getExtras();
		final String message = extras.getString("message");
		((TextView) findViewById(R.id.txt_sms_message)).setText(message);
		final EditText number = (EditText) findViewById(R.id.et_sms_number);
		findViewById(R.id.btn_sms_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = number.getText().toString().trim();
				// A blank or spaces-only number shows a toast and returns, so nothing is sent,
				// logged or closed.
				if (phone.length() == 0) {
					Toast.makeText(_context, "Enter a phone number", Toast.LENGTH_SHORT).show();
					return;
				}
				SmsManager.getDefault().sendTextMessage(phone, null, message, null, null);
				// Logged with step " " and result Shared as soon as sendTextMessage returns; no
				// delivery report is asked for, since both intent arguments are null.
				new AddShareActionAsync(_context, appData.getModel().getBrandId(),
						extras.getLong("wIdl"), extras.getLong("id"), "SMS", " ", "Shared",
						"Android").execute();
				finish();
			}
		});
	}
}
