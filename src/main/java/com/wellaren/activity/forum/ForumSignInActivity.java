package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.collinswriters.power_all.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.AsyncTaskBase;

import java.util.function.Supplier;

/**
 * Signs the session of the forum module in ARG_MODULE_ID in; finishes on success.
 */
public final class ForumSignInActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		findViewById(R.id.sign_in).setOnClickListener(this::signIn);
	}

	private void signIn(View button) {
		long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		String userName = ((EditText) findViewById(R.id.user_name)).getText().toString();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		submit(this, () -> ((ApplicationContext) getApplicationContext()).forumManager.signIn(moduleId, userName, password));
	}

	/**
	 * Makes the forum call in the background, then finishes the activity with RESULT_OK on success,
	 * else toasts the server's text.
	 */
	static void submit(final AppCompatActivity activity, final Supplier<AsyncResult<?>> call) {
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				return call.get();
			}

			@Override
			protected void onPostExecute(Object object) {
				AsyncResult<?> result = (AsyncResult<?>) object;
				if (result.success) {
					activity.setResult(RESULT_OK);
					activity.finish();
				} else {
					Toast.makeText(activity, result.errorMessage != null ? result.errorMessage
							: activity.getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
