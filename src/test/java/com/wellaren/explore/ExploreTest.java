/*
 * Drives the explore screen under Robolectric against a local server loaded from stub files. Each
 * test types a query, triggers the search and then reads rows freshly built by the list adapter.
 * AsyncTasks run inline, and idling the main looper delivers their results, so a search is
 * complete by the time search() returns.
 */
package com.wellaren.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.collinswriters.power_all.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	private StandInServer server;
	private MainActivity activity;
	private ExploreFragment fragment;

	@Before
	public void start() throws Exception {
		// The server reads its podcast and forum data from these files; url() later gives the
		// address that the app is pointed at.
		server = new StandInServer(0, Paths.get("stubs/podcasts.tsv"), Paths.get("stubs/forum.tsv"));
		server.start();
		// AsyncTask background work then runs on the calling thread, leaving only the main-looper
		// posts for idle() to run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ApplicationContext) activity.getApplication()).configManager.searchUrl = server.url() + "/search";
		fragment = (ExploreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		shadowOf(activity).setCurrentFocus(fragment.queryInput);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void search(String query) {
		fragment.queryInput.setText(query);
		activity.findViewById(R.id.search).performClick();
		// Without this idle the posted results would not reach the adapter before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// A null convertView makes the adapter build a new row, so the row shows the item's
		// current state and the current theme.
		return fragment.listView.getAdapter().getView(position, null, fragment.listView);
	}

	private int checkboxImage(int position) {
		// Reports which drawable resource the row's checkbox image was created from.
		return shadowOf(((ImageView) row(position).findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsExploreAndSearchButtonListsMatchingPodcastsUnchecked() {
		assertTrue(fragment.isResumed());
		search("science");
		// The loading dialog must be closed once the results arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, fragment.listView.getAdapter().getCount());
		assertEquals("Science Weekly", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
		assertEquals("The Science Hour", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.ic_check_box_outline_blank_grey600_24dp, checkboxImage(0));
	}

	@Test
	public void keyboardSearchActionSearchesAndDarkThemeGivesLightTitles() {
		fragment.queryInput.setText("history");
		fragment.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fragment.listView.getAdapter().getCount());
		// Changed after the search; the fresh row from row(0) is expected to pick up the
		// dark-theme text colour.
		fragment.applicationContext.configManager.config.PrimaryBgColor = "DARK";
		assertEquals(activity.getResources().getColor(R.color.main_text_dark),
				((TextView) row(0).findViewById(R.id.title)).getCurrentTextColor());
	}

	@Test
	public void tappingARowTogglesItsCheckbox() {
		search("science");
		fragment.listView.performItemClick(row(1), 1, 1);
		assertTrue(fragment.adapter.getItem(1).checked);
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkboxImage(1));
		// A second tap on the same row clears the check again.
		fragment.listView.performItemClick(row(1), 1, 1);
		assertFalse(fragment.adapter.getItem(1).checked);
	}

	@Test
	public void noMatchGivesNoRowsAndADownServerToasts() {
		search("zzz");
		assertEquals(0, fragment.listView.getAdapter().getCount());
		// Stopping the server mid-test makes the next search fail, which the screen reports with
		// the standard error toast.
		server.stop();
		search("science");
		assertEquals(activity.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
	}
}
