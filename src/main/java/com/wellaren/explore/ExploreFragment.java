/*
 * Builds a search screen from a query box, a search button and a list, and sets the query text
 * colours from the app's theme setting. Static helpers take the fragment as an argument, so
 * classes outside this one can hide the keyboard, start a SearchTask, and show or close the
 * progress dialog held in a shared field. onCreate must run before onViewCreated, because it sets
 * applicationContext, which the view setup reads for config, analytics and the PodcastAdapter.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.manager.ActivityStateHelper;
import com.wellaren.util.ErrorLogger;
import com.collinswriters.power_all.R;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {
	private TextView emptyView;
	private ProgressBar progressBar;
	private FButton searchButton;
	
	private List<Module> moduleList = null;
	/**
	 * Read from the settings helper in onCreate, after ActivityStateHelper has been initialised.
	 */
	private Module selectedModule = null;
	
	/**
	 * These fields are package-private, so other classes in com.wellaren.explore can reach them,
	 * including the helper objects that are built with this fragment.
	 */
	ApplicationContext applicationContext;
	ITunesSearchResponse searchResponse;
	boolean searchStarted = false;
	PodcastAdapter adapter;
	ProgressDialog progressDialog;
	Hashtable<String, Module> modulesByName;

	ListView listView;
	AutoCompleteTextView queryInput;
	/**
	 * Created during field initialisation with this fragment as its owner, then attached to the
	 * list in onViewCreated.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	boolean pendingSearch = false;

	// Hides the soft keyboard, when a view holds the focus, and starts the search
	static void hideKeyboardAndSearch(ExploreFragment fragment) {
		// getCurrentFocus returns null when no view has focus. In that case no window token
		// exists, and the hide call is skipped.
		View focus = fragment.getActivity().getCurrentFocus();
		if (focus != null)
			((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		// Runs whether or not a keyboard was hidden. Each call builds a fresh SearchTask.
		new SearchTask(fragment).execute();
	}

	/**
	 * The null check covers calls made before any dialog was shown. A failure while dismissing is
	 * logged rather than passed to the caller.
	 */
	static void dismissProgressDialog(ExploreFragment fragment) {
		try {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	static void showProgressDialog(ExploreFragment fragment) {
		try {
			// Each call replaces the field with a new dialog. dismissProgressDialog can close only
			// the most recent one.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The back key can cancel the dialog, but a touch outside it cannot.
			fragment.progressDialog.setCancelable(true);
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setMessage(fragment.getString(R.string.progress_title));
			fragment.progressDialog.show();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be an ApplicationContext. Any other type
		// throws ClassCastException here.
		applicationContext = (ApplicationContext) getActivity().getApplicationContext();
		// Runs before the settings read below, which goes through the same application context.
		ActivityStateHelper.init(applicationContext);
		selectedModule = applicationContext.settingsHelper.getSelectedModule();
	}	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.explore_feed, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	@Override
	public void onResume() {
		super.onResume();	
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, so the inflated layout's child views can be looked up here.
		super.onViewCreated(view, savedInstanceState);

		emptyView = (TextView) view.findViewById(R.id.empty);
		listView = (ListView) view.findViewById(R.id.list);

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		searchButton = (FButton) view.findViewById(R.id.search);
		queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
				
		//Set query text and hint colors based on theme
		if (applicationContext.configManager.config.PrimaryBgColor.equals("DARK"))
		{
			// The match is exact and case-sensitive. Any other value, such as "dark", falls
			// through to the light colours.
			queryInput.setTextColor(getActivity().getResources().getColor(R.color.white));
		    queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.gray));
		}          
		else{
			queryInput.setTextColor(getActivity().getResources().getColor(R.color.black));
		    queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.dark_gray));
		}
		
		// Setup the listeners for the search button and the editor
		searchButton.setOnClickListener(new SearchClickListener(this));
		// The editor listener is registered as well as the button listener, so a search can start
		// from the keyboard's action key.
		queryInput.setOnEditorActionListener(new EditorActionListener(this));

		// Setup the adapter to build the list items
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter receives this fragment and reads its applicationContext config to choose row
		// title colours.
		adapter = new PodcastAdapter(this, applicationContext);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(itemClickListener);

		// Reports the screen name once per view creation.
		applicationContext.analyticsManager.trackScreen("ExploreSource");
	}
}
