package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.collinswriters.power_all.R;
import com.wellaren.context.ApplicationContext;

/**
 * Writes a message to the user in ARG_USER_NAME on the forum module in ARG_MODULE_ID, the subject
 * filled from ARG_SUBJECT; sent, it finishes with RESULT_OK.
 */
public final class ForumNewMessageActivity extends AppCompatActivity {
	private EditText recipientInput;
	private EditText subjectInput;
	private EditText textInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		recipientInput = (EditText) findViewById(R.id.user_name);
		subjectInput = (EditText) findViewById(R.id.subject);
		textInput = (EditText) findViewById(R.id.text);
		recipientInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subjectInput.setText(getIntent().getStringExtra("ARG_SUBJECT"));
		findViewById(R.id.send).setOnClickListener(this::send);
	}

	private void send(View button) {
		long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		String recipient = recipientInput.getText().toString();
		String subject = subjectInput.getText().toString();
		String text = textInput.getText().toString();
		ForumSignInActivity.submit(this, () -> ((ApplicationContext) getApplicationContext()).forumManager
				.sendMessage(moduleId, recipient, subject, text));
	}
}
