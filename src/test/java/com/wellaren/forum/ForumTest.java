/*
 * Runs the forum screens against a local server whose forum data each test writes to a temporary
 * file. AsyncTasks run inline, and shown() idles the main looper before reading the content frame.
 * Sign-in usually goes straight through ForumManager; this works because the manager keeps one
 * cached session per module, which the screens share.
 */
package com.wellaren.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.collinswriters.power_all.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private MainActivity activity;
	private ApplicationContext app;
	private long moduleId;

	/** A forum where ann's inbox holds 25 messages from bob. */
	@Before
	public void start() throws Exception {
		StringBuilder data = new StringBuilder("user\tann\tsecret\nuser\tbob\thunter2\n");
		for (int i = 1; i <= 25; i++) {
			// Twenty-five messages in order give one full page and a partial second page in
			// messageBoxLoadsPageByPage.
			data.append("message\tann\tinbox\tbob\tSubject ").append(i).append("\tText ").append(i).append('\n');
		}
		Path file = folder.newFile().toPath();
		Files.write(file, data.toString().getBytes("UTF-8"));
		server = new StandInServer(0, Paths.get("stubs/podcasts.tsv"), file);
		server.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (ApplicationContext) activity.getApplication();
		app.configManager.forumUrl = server.url() + "/forum";
		// The module id comes from the settings, 0 when forum.moduleId is absent, and it keys the
		// session that the screens use.
		moduleId = app.configManager.forumModuleId;
	}

	@After
	public void stop() {
		server.stop();
	}

	private Object shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	private AccountFragment openForum() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_forum));
		return (AccountFragment) shown();
	}

	private void signIn() {
		// Calls ForumManager directly on the test thread; success means the answer held no error
		// key.
		assertTrue(app.forumManager.signIn(moduleId, "ann", "secret").success);
	}

	private List<String> rows(AccountFragment fragment) {
		List<String> labels = new ArrayList<String>();
		// The card is the fragment root's first child; its own first child is skipped, so the
		// labels list only the rows after it.
		ViewGroup card = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
		for (int i = 1; i < card.getChildCount(); i++) {
			labels.add(((TextView) card.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
		}
		return labels;
	}

	private void tap(AccountFragment fragment, String label) {
		ViewGroup card = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
		// Adding one undoes that skip: "Sign out" at index 3 clicks child 4, while a missing label
		// gives -1 and so clicks child 0.
		card.getChildAt(rows(fragment).indexOf(label) + 1).performClick();
	}

	@Test
	public void accountCardRowsFollowTheSession() {
		AccountFragment fragment = openForum();
		assertEquals(Arrays.asList("Sign in", "Sign up"), rows(fragment));
		tap(fragment, "Sign in");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumSignInActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(moduleId, started.getLongExtra("ARG_MODULE_ID", -1));

		// Setting it to "0" hides the Sign up row once showCard redraws the card.
		fragment.forumSession.config.registrationEnabled = "0";
		fragment.showCard();
		assertEquals(Arrays.asList("Sign in"), rows(fragment));

		// Signing in through the manager changes the session this fragment already holds, so
		// redrawing shows the member rows and the user name.
		signIn();
		fragment.showCard();
		assertEquals(Arrays.asList("Messages", "Conversations", "Profile", "Sign out"), rows(fragment));
		assertEquals("ann", ((TextView) fragment.getView().findViewById(R.id.title)).getText().toString());
		tap(fragment, "Sign out");
		assertFalse(fragment.forumSession.isSignedIn());
		assertEquals(Arrays.asList("Sign in"), rows(fragment));
	}

	@Test
	public void signInActivityChecksThePassword() {
		Intent intent = new Intent(activity, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", moduleId);
		ForumSignInActivity signIn = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
		((EditText) signIn.findViewById(R.id.user_name)).setText("ann");
		((EditText) signIn.findViewById(R.id.password)).setText("wrong");
		signIn.findViewById(R.id.sign_in).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A wrong password keeps the activity open and shows this exact toast.
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.isFinishing());
		((EditText) signIn.findViewById(R.id.password)).setText("secret");
		signIn.findViewById(R.id.sign_in).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(signIn.isFinishing());
		assertTrue(app.forumManager.getSession(moduleId).isSignedIn());
	}

	@Test
	public void messageBoxLoadsPageByPage() {
		signIn();
		tap(openForum(), "Messages");
		MessageListFragment list = (MessageListFragment) shown();
		// The first page holds 20 messages, and a footer offers more.
		assertEquals(20, list.adapter.getCount());
		assertEquals(1, list.listView.getFooterViewsCount());
		// Tapping the footer loads the last 5; with nothing left to load, the footer is removed.
		list.footerView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, list.adapter.getCount());
		assertEquals(0, list.listView.getFooterViewsCount());
		// Position 24 holds the 25th message, so the list keeps the server's order with the newest
		// last.
		assertEquals("Subject 25", list.adapter.getItem(24).subject);
	}

	@Test
	public void emptyBoxAndDownServerShowTheEmptyView() {
		signIn();
		// No message was seeded for Conversations, so its list shows the empty view.
		tap(openForum(), "Conversations");
		MessageListFragment list = (MessageListFragment) shown();
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		// Going back and then stopping the server makes the next Messages load fail.
		activity.getSupportFragmentManager().popBackStack();
		server.stop();
		tap((AccountFragment) shown(), "Messages");
		list = (MessageListFragment) shown();
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		// A failed load shows the empty view as well as the standard error toast.
		assertEquals(activity.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
	}

	private ForumMessageFragment openFirstMessage() {
		signIn();
		tap(openForum(), "Messages");
		MessageListFragment list = (MessageListFragment) shown();
		// Only the position matters to the click, so no row view is passed.
		list.listView.performItemClick(null, 0, 0);
		return (ForumMessageFragment) shown();
	}

	private String html(ForumMessageFragment message) {
		return shadowOf(message.webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void messageViewShowsRefreshesAndReplies() {
		ForumMessageFragment message = openFirstMessage();
		assertTrue(html(message).contains("Subject 1") && html(message).contains("Text 1"));
		WebView first = message.webView;
		// Refresh is expected to swap in a new WebView and load the message again.
		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, message.webView);
		assertTrue(html(message).contains("Subject 1"));

		Menu menu = new PopupMenu(activity, message.webView).getMenu();
		message.onCreateOptionsMenu(menu, activity.getMenuInflater());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		Intent compose = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumNewMessageActivity.class.getName(), compose.getComponent().getClassName());
		// The reply goes to the message's sender, and the compose screen opens with the original
		// subject.
		assertEquals("bob", compose.getStringExtra("ARG_USER_NAME"));
		ForumNewMessageActivity reply = Robolectric.buildActivity(ForumNewMessageActivity.class, compose).setup().get();
		assertEquals("Subject 1", ((EditText) reply.findViewById(R.id.subject)).getText().toString());
		((EditText) reply.findViewById(R.id.text)).setText("Thanks, Bob");
		reply.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		// The reply lands first in the original sender's inbox, with its text in field 3 of the
		// row.
		assertEquals("Thanks, Bob", server.box("bob", "inbox").get(0)[3]);

		// After signing out, the same menu item opens the sign-in activity instead of the compose
		// screen.
		app.forumManager.signOut(moduleId);
		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		assertEquals(ForumSignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadLinkQueuesARequestNamedFromTheUrl() {
		ForumMessageFragment message = openFirstMessage();
		// Set before the download starts, so the queued request is limited to Wi-Fi.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("download_over_wifi_only", true).commit();
		// No content disposition is given, so the title is taken from the last segment of the url.
		shadowOf(message.webView).getDownloadListener().onDownloadStart("http://localhost/files/report.pdf", "", null, "application/pdf", 10);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		assertEquals("report.pdf", request.getTitle().toString());
		assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
		assertEquals(activity.getString(R.string.downloading) + ": report.pdf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullscreenVideoSwapsTheFrames() {
		WebChromeClient chrome = shadowOf(openFirstMessage().webView).getWebChromeClient();
		int[] hidden = new int[2];
		chrome.onShowCustomView(new View(activity), () -> hidden[0]++);
		assertEquals(View.GONE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_custom_frame).getVisibility());
		chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
		// A second show while one is up is refused by calling its own callback at once, leaving
		// the first view in place.
		assertEquals(1, hidden[1]);
		chrome.onHideCustomView();
		// Hiding calls the first view's callback once and restores the normal frames.
		assertEquals(1, hidden[0]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_custom_frame).getVisibility());
	}
}
