/*
 * Supplies the rows of a list of GroupBean entries, inflating the itemgroupuser layout for each
 * row and showing that group's GroupName in its textView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.GroupBean;

import com.ralvevio.R;

import java.util.ArrayList;

public class UserGroupAdapter extends ArrayAdapter {
	ArrayList<GroupBean> list;
	Context context;
	
	/**
	 * Keeps its own reference to the same list passed to ArrayAdapter, and getView reads rows from
	 * this reference by position.
	 */
	public UserGroupAdapter(Context context, int textViewResourceId, ArrayList<GroupBean> objects) {
		super(context, textViewResourceId, objects);
		this.list=objects;
		this.context=context;
	}

	static class ViewHolder {
		TextView tv;
		ImageView im;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewItem = new ViewHolder();
		View view = null;

		// A fresh row is inflated and given a new holder as its tag; a recycled row brings back
		// the holder it was tagged with when it was first inflated.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.itemgroupuser, null);
			
			view.setTag(viewItem);

		} else {
			view = convertView;
			viewItem = (ViewHolder) view.getTag();
		}

		// The text view is looked up again on every call, so a recycled row shows the name for the
		// new position.
		viewItem.tv = (TextView) view.findViewById(R.id.textView);
		
		viewItem.tv.setText(list.get(position).GroupName);
		
		return view;
	}

}
