/*
 * Shows a selectable list of country names with their numbers, grouped by initial letter, and
 * returns the chosen entry to the caller. onCreate parses each entry of a string array into a
 * CountryItem, derives its letter from the spelling of the name, and sorts the list by that
 * letter. initView then wires a single CountryAdapter to both the list and the search field placed
 * in the list's header. Typing filters the adapter's items, tapping a letter in the side index
 * jumps to that letter's first row, and a row click sets result code 10 with name and num extras
 * before finishing. Because the search view is a list header, list positions run one ahead of
 * adapter positions.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.SpellingHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ScollLetterNumberView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CounryPositionActivity extends BaseActivity{
	private List<CountryItem> countryList;
	private CountryAdapter adapter;
	private View searchView;
	private AutoCompleteTextView searchEdit;
	private ImageView	cancelView;
	private ListView countryListView;
	private ScollLetterNumberView letterView=null;
	/**
	 * Ids of the name, number and letter views in each row, read by index 0, 1 and 2 in getView.
	 */
	private int[] itemViewIds={R.id.counry_name,R.id.counry_name_num,R.id.counry_letter};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initActivity(savedInstanceState, false);
		setContentView(R.layout.entity_counryposition);
		
		String[] array=getResources().getStringArray(R.array.counry_list);
		int len=array==null?0:array.length;
		countryList=new ArrayList<CountryItem>(len);
		if(array!=null){
			for(String val:array){
				// Each entry is split at its first space, with the part before it as num and the
				// rest, trimmed, as name; for example, "A BC D" gives num "A" and name "BC D".
				// Entries without a space are skipped.
				int index=val.indexOf(" ");
				if(index>-1){
					CountryItem item=new CountryItem();
					item.num=val.substring(0, index).trim();
					item.name=val.substring(index).trim();
					index=val.indexOf("(");
					String allLetter = item.name;
					if (allLetter != null) {
						// The shared helper is created lazily on first use and reused afterwards.
						if (MiscUtils.toolsHelper == null) {
							MiscUtils.toolsHelper = new SpellingHelper();
						}
						// The letter is the first character of the uppercased spelling of the
						// name.
						allLetter = MiscUtils.toolsHelper.getSpelling(allLetter).toUpperCase();
						item.letter=allLetter.substring(0, 1);
					} else {
						item.letter="#";
					}
					countryList.add(item);
				}
			}
			// Sorting by letter keeps items that share a letter next to each other, which getView
			// relies on to show each letter only above the first row of its run.
			Collections.sort(countryList, new LetterComparator());
		}
		initView();
	}
	
	
	public void initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		searchView = inflater.inflate(R.layout.view_chat_search_fans_layout, null);
		
		((ImageView) findViewById(R.id.view_pay_liaodou_button_return)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchEdit = (AutoCompleteTextView) searchView.findViewById(R.id.autocomplete_chat_fans);
		searchEdit.setThreshold(1);
		// With a drop-down width of 0, matches show through the shared adapter in the list rather
		// than in a popup.
		searchEdit.setDropDownWidth(0);
		searchEdit.setHint(ResourceUtil.getString(R.string.fast_seach));
		cancelView = (ImageView) searchView.findViewById(R.id.fans_cancel_text);
		
		countryListView=(ListView)findViewById(R.id.selectCounry);
		letterView=(ScollLetterNumberView)findViewById(R.id.selectLetter);
		letterView.setListener(new CallEventListener() {
			@Override
			public void onEvent(int eventType, Object data) {
				// Event type 0 carries the touched letter as its data.
				if (eventType==0) {
					int index=adapter.getLetterPosition(data.toString());
					if(index>-1){
						// Adds one because the search header occupies list position 0.
						countryListView.setSelection(index+1);
					}
				}
			}
		});
		// The same adapter backs both the list and the search field, so filtering from either
		// changes the rows shown.
		adapter=new CountryAdapter(this, countryList, R.layout.view_select_counry_css, itemViewIds);
		countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				// Subtracts one for the header; a click on the header gives -1, which getItem maps
				// to null, so nothing happens.
				CountryItem selectItem=adapter.getItemAt(itemPosition-1);
				if (selectItem!=null) {
					Intent intent = new Intent();
					intent.putExtra("name", selectItem.name);
					intent.putExtra("num", selectItem.num);
					// The caller receives result code 10 with the extras name and num.
					setResult(10, intent);
					finish();
				}
			}
		});
		// Added before setAdapter, which older platform versions require for header views.
		countryListView.addHeaderView(searchView);
		countryListView.setAdapter(adapter);
		searchEdit.setAdapter(adapter);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null) {
					// Each change runs the adapter's filter in the background, and publishResults
					// then swaps in the matching items.
					adapter.getFilter().filter(s);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cancel view is shown on focus gain and is not hidden again here.
				if (hasFocus) {
					if (cancelView != null) {
						cancelView.setVisibility(View.VISIBLE);
					}
				}
			}

		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchEdit != null) {
					// Clearing the text fires onTextChanged with an empty string, which restores
					// the full list.
					searchEdit.setText("");
				}
			}
		});

		
		
	}
	
	/**
	 * Holds the three row views of one inflated row and is stored as that row's tag.
	 */
	private class ViewHolder {
		private TextView nameView;
		private TextView numView;
		 private TextView letterView;
	};
	
	/**
	 * Its items start as the activity's sorted countryList and are replaced by filter results in
	 * publishResults; the unfiltered items are kept in originalList from the first filtering on.
	 */
	private class CountryAdapter extends BaseAdapter implements Filterable {
		private List<CountryItem> items;
		private Context context;
		private int layoutResId;
		private int[] itemViewIds;
		private ViewHolder holder;
		private  LayoutInflater inflater;

		public CountryAdapter(Context context,List<CountryItem> items, int layoutResId, int[] itemViewIds) {
			this.context = context;
			this.items = items;
			this.layoutResId=layoutResId;
			this.itemViewIds=itemViewIds;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public CountryItem getItem(int position) {
			AppLogs.log(Log.WARN, "Morgan", "getItem--size--" + items.size());
			CountryItem result = null;
			// Out-of-range positions, including -1, return null instead of throwing.
			if (position > -1 && position < items.size()) {
				result = items.get(position);
			}

			return result;
		}

		/**
		 * 返回指定字母在列表的位置
		 */
		public int getLetterPosition(String letter){
			// A linear scan that returns the first match, which is the start of that letter's run
			// in the sorted list; it returns -1 when no current item has the letter, for example
			// after filtering.
			try {
				int size=items.size();
				for(int i=0;i<size;i++){
					CountryItem item=getItemAt(i);
					if(item!=null&&item.letter.equals(letter)){
						return i;
					}
				}
			} catch (Exception e) {
			}
			return -1;
		}

		/**
		 * 安全地返回数据集合的数据实体
		 */
		public CountryItem getItemAt(int position) {
			CountryItem item = getItem(position);
			return item != null ? item : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated and looked up only for new rows; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=inflater.inflate(layoutResId, null);
				holder=new ViewHolder();
				holder.nameView=(TextView)convertView.findViewById(itemViewIds[0]);
				holder.numView=(TextView)convertView.findViewById(itemViewIds[1]);
				holder.letterView=(TextView)convertView.findViewById(itemViewIds[2]);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			CountryItem item = getItem(position);
			item = item != null ? item : null;

			if(item!=null){
				holder.nameView.setText(item.name);
				holder.numView.setText(item.num);
				// For position 0 the lookup of -1 returns null, so the first row always shows its
				// letter; later rows show it only when it differs from the row above.
				CountryItem prevItem = getItemAt(position - 1);
				if (prevItem != null && item.letter.equals(prevItem.letter)) {
					holder.letterView.setVisibility(View.GONE);
				} else {
					holder.letterView.setText(item.letter);
					holder.letterView.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		private CountryFilter filter;

		@Override
		public Filter getFilter() {
			// Created once and reused for every filter call.
			if (filter == null) {
				filter = new CountryFilter();
			}
			return filter;
		}

		private final Object lock = new Object();

		private ArrayList<CountryItem> originalList;

		public ArrayList<CountryItem> filteredList;

		class CountryFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				// The first filtering snapshots the unfiltered items, so later filters search the
				// full list rather than the previous result.
				if (originalList == null) {
					synchronized (lock) {
						originalList = new ArrayList<CountryItem>(items);
					}
				}
				// An empty prefix yields a copy of the whole original list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (lock) {
						ArrayList<CountryItem> list = new ArrayList<CountryItem>(
								originalList);
						results.values = list;
						results.count = list.size();
						filteredList = list;
					}
				} else {
					ArrayList<CountryItem> allValues = originalList;
					filteredList = new ArrayList<CountryItem>();

					// Keeps, in their original order, items whose name or number contains the
					// prefix anywhere, not only at the start.
					for (int i = 0; i < allValues.size(); i++) {
						CountryItem value = allValues.get(i);
						if (value != null & value.name != null  && value.name.contains(prefix)) {
							filteredList.add(value);
						} else if (value.num.contains(prefix)) {
							filteredList.add(value);
						}

					}

					ArrayList<CountryItem> newValues = filteredList;
					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the displayed items, so getLetterPosition and row clicks then work on
				// the filtered list.
				items = (ArrayList<CountryItem>) results.values;
				notifyDataSetChanged();
			}

		}
	}


	/**
	 * Calls trim on the value, so a null letter throws here.
	 */
	private boolean isBlank(final String value) {
		return ("".equals(value.trim()));
	}


	/**
	 * Orders items by the first uppercased character of their letter, puts blank or "#" letters
	 * last, and treats two blank letters as equal.
	 */
	public class LetterComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			CountryItem country0 = (CountryItem) lhs;
			CountryItem country1 = (CountryItem) rhs;
			int flag = 0;
			String letter0 = country0.letter;
			String letter1 = country1.letter;
			if (isBlank(letter0) && isBlank(letter1)) {
				flag = 0;
			} else if (isBlank(letter0) || "#".equals(letter0)) {
				flag = 1;
			} else if (isBlank(letter1) || "#".equals(letter1)) {
				flag = -1;
			} else {
				String compareLetter0 = "";
				String compareLetter1 = "";
				try {
					// If either substring throws, the exception is logged and any value not yet
					// assigned stays empty for the comparison.
					compareLetter0 = country0.letter.toUpperCase().substring(0, 1);
					compareLetter1 = country1.letter.toUpperCase().substring(0, 1);
				} catch (Exception e) {
					AppLogs.printException(e);
				}
				flag = compareLetter0.compareTo(compareLetter1);
			}
			return flag;
		}

	}
		
	
	
	/**
	 * One parsed entry: its number, its name and the letter used for grouping and sorting.
	 */
	public class CountryItem{
		public String name=null;
		public String num=null;
		public String letter=null;
	}
}
