/*
 * Shows a list of books, drawing first on data kept on the current navigation entry and otherwise
 * on locally saved JSON. Whenever the entry holds nothing yet, it also requests fresh data from
 * the book URL. onCreateView picks the source and fetchBooks starts the request. The reply reaches
 * handleResponse, which saves the JSON, rereads it through getBooks and passes the result to
 * reloadFragment. reloadFragment stores its arguments on the last NavigationNode, so that
 * returning to this screen rebuilds the list without a request, and makes a tapped row open a book
 * detail child fragment.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.BookParser;
import com.bradato.JSONParser.CommonParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.BookListAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;

import java.util.Vector;

public class BooksListFragment extends ICustomFragment {
	
	private ListView lv;
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clearing _parentActivity makes handleResponse skip the reload when a reply arrives after
		// the fragment is gone.
		_view = null;
		_parentActivity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************GuestListFragment - -onCreateView**","*****************************");
		// Removes whatever the previous fragment left in the container before this layout is
		// inflated into it.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container,false);
		lv = (ListView)_view.findViewById(R.id.listmenuitem);
		// The theme stores the separator colour as hex digits without the leading '#', so it is
		// prefixed here for Color.parseColor.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager.lastElement();
		// A null loadedParams means this navigation entry has not shown data yet; otherwise the
		// stored list is reused and no request is made.
		if(lastElement.loadedParams==null)
		{
			try{
			
				// With saved books the list is shown at once and then refreshed; with none a
				// progress bar is shown until handleResponse fills the list. If reading the saved
				// state throws, only the request is made.
				if(BookParser.fetchSavedState(_parentActivity).isEmpty()){
					CommonParser.showProgressBar(_parentActivity);
					fetchBooks();
				}
				else 
				{
					reloadFragment(BookParser.fetchSavedState(_parentActivity));
					fetchBooks();
				}
			}catch(Exception e){e.printStackTrace();fetchBooks();}
		
		}
		else
		reloadFragment(lastElement.loadedParams);
		return _view;
	}

	/**
	 * Builds the book URL through CommonUtil.formatMessage with no extra arguments and asks
	 * CommonParser to fetch it with request type 0 for this fragment.
	 */
	private void fetchBooks(){
		String tempStr = CommonUtil.formatMessage(RequestURL.BOOK_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "Book tempStr"+tempStr);
		
		CommonParser.fetchData(BooksListFragment.this,tempStr,0);
	}
	
	/**
	 * Reads the saved book JSON through BookParser; on any exception it shows the invalid-response
	 * message and returns an empty Vector instead.
	 */
	private Vector<Book> getBooks(){
		Vector<Book> vector = null;
		try{
			vector = BookParser.fetchSavedState(_parentActivity);
		}catch(Exception e){e.printStackTrace();
			showInvalidResponseMessage();
			e.printStackTrace();
			vector = new Vector<Book>();
			}
		
		return vector;
	}

	
	@Override
	public void reloadFragment(Object... params) {
		// Expects at least one argument. A null first argument leaves both the list and the
		// navigation entry unchanged.
		if(params[0]!=null){
			NavigationNode lastElement = NavigationManager.lastElement();
			// The whole argument array is kept, so onCreateView can later pass it straight back
			// into this method.
			lastElement.loadedParams = params;
			
			final Vector<Book> books= (Vector<Book>)params[0];
			LogHelper.handleLog(1, "Tag>>>", ">>>"+books);
			BookListAdapter adapter = new BookListAdapter(_parentActivity, R.layout.directories_list_items, books);
			lv.setAdapter(adapter);
			
			// The listener uses the same Vector that the adapter was given, so a row position
			// indexes the matching Book.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Book item = books.get(position);
					_parentActivity.loadChildFragment("BOOK_DETAIL_TYPE", item);
				}
			});
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// item is an inherited field, and its bgimg becomes the activity background.
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}
	
	@Override
	public void handleResponse(String response, int typeOfData) {
		// The raw reply is stored under "Book_JSON", and the list is then rebuilt through getBooks
		// rather than from the response string directly.
		GeneralDAO.saveJSON("Book_JSON", response.toString());
		Vector<Book> temp = getBooks();
		
		if (_parentActivity!=null) {
			this.reloadFragment(temp);
		}
		
	}
}
