/*
 * Loads the next page of a forum message box into MessageListFragment's list. onPreExecute hides
 * the empty view and shows loading, and doInBackground fetches page pageIndex + 1 of pageSize
 * items. onPostExecute does nothing once the fragment is detached. On failure it shows the empty
 * view and a toast. On success it advances pageIndex, creates or extends the adapter, handles the
 * last page and footer, and switches between the list and empty views. Because pageIndex grows
 * only on success, a failed page is requested again on the next run.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorLogger;
import com.collinswriters.power_all.R;

import java.util.Collection;
import java.util.List;

final class MessageBoxLoader extends AsyncTaskBase {
 final MessageListFragment fragment;
 
 MessageBoxLoader(MessageListFragment fragment) {
		super();
		this.fragment = fragment;
}
 
 private AsyncResult<List<ForumMessage>> loadMessages() {
  AsyncResult<List<ForumMessage>> result;
  try
  {
   // request the page after the last loaded one
   result = fragment.appContext.forumManager.getMessages(fragment.moduleId, fragment.boxId, fragment.pageIndex + 1, fragment.pageSize);
  }
  catch (Exception e)
  {
   // An exception becomes a null result, which onPostExecute handles as a failure.
   ErrorLogger.log(e);
   result = null;
  }
  return result;
 }

 @Override
 protected final void onPreExecute()
 {
  fragment.emptyView.setVisibility(View.GONE);
  MessageListFragment.showLoading(fragment);
 } 
 
 @SuppressWarnings("unchecked")
 @Override
 protected final void onPostExecute(Object object)
 {
  AsyncResult result = (AsyncResult)object;
        
  // UI updates are skipped once the fragment is detached from its activity.
  if (fragment.isAdded())
  {
   if ((result == null) || (!result.success) || (((List)result.data).size() < 0))
   {
    fragment.listView.setVisibility(View.GONE);
    fragment.emptyView.setVisibility(View.VISIBLE);
    String message;
    // A non-empty server error message is preferred; otherwise the standard error string is shown.
    if ((result != null) && (result.errorMessage != null) && (result.errorMessage.length() > 0))
     message = result.errorMessage;
    else
     message = fragment.getString(R.string.standard_error_message);
    Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
   }
   else
   {
    // Incremented before the pageIndex == 1 check below, so the first successful page sets it to 1
    // and scrolls the list to the top.
    fragment.pageIndex++;
    // The first page creates the adapter with a theme-specific card layout; later pages are
    // appended to it.
    if (fragment.adapter == null)
    {
     if (fragment.appContext.configManager.theme.PrimaryBgColor.equals("DARK"))
      fragment.adapter = new MessageBoxAdapter(fragment, fragment.appContext, (List<ForumMessage>)result.data, R.layout.forum_message_box_card_dark);
     else
      fragment.adapter = new MessageBoxAdapter(fragment, fragment.appContext, (List<ForumMessage>)result.data, R.layout.forum_message_box_card_light);
     fragment.listView.setAdapter(fragment.adapter);
    }
    else
    {
     fragment.adapter.addAll((Collection<ForumMessage>)result.data);
     // Reattaches the adapter if the list has lost it.
     if (fragment.listView.getAdapter() == null)
      fragment.listView.setAdapter(fragment.adapter);
    }
    // A page shorter than pageSize, for example 7 of 20, counts as the last one; the footer is
    // removed when hasMore is false.
    if (((List)result.data).size() < fragment.pageSize)
     MessageListFragment.markLastPage(fragment);
    if (!fragment.hasMore)
     fragment.listView.removeFooterView(fragment.footerView);
    // An empty first page leaves the adapter count at 0 and shows the empty view instead of the
    // list.
    if ((fragment.adapter == null) || (fragment.adapter.getCount() == 0))
    {
     fragment.listView.setVisibility(View.GONE);
     fragment.emptyView.setVisibility(View.VISIBLE);
    }
    else
    {
     fragment.listView.setVisibility(View.VISIBLE);
     fragment.emptyView.setVisibility(View.GONE);
    }
    if (fragment.pageIndex == 1)
     fragment.listView.setSelectionAfterHeaderView();
    MessageListFragment.enableFooter(fragment);
    MessageListFragment.hideLoading(fragment);
   }
   // Runs on both branches, so loading is hidden after a failure as well; after a success it is
   // hidden twice.
   MessageListFragment.hideLoading(fragment);
  }
 }
 
 @Override
 protected final Object doInBackground()
 {
  return loadMessages();
 }

 @Override
 protected final void onCancelled()
 {
 }
}
