/*
 * Shows one user name per row from a list of UserMasterBean. A passed-in view is reused when there
 * is one; otherwise itemuser is inflated.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.UserMasterBean;

import com.ralvevio.R;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter {

	ArrayList<UserMasterBean> list;
	Context context;

	public UserAdapter(Context context, int textViewResourceId,
			ArrayList<UserMasterBean> objects) {
		super(context, textViewResourceId, objects);
		list = objects;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new holder is made and tagged on every call and the text view is found again each
		// time, so the tag always holds this row's lookup.
		holder = new ViewHolder();
		if (convertView == null) {

			LayoutInflater li = null;

			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.itemuser, null);

			convertView.setTag(holder);
		} else {
			convertView.setTag(holder);
		}

		holder.tv = (TextView) convertView.findViewById(R.id.textView);
		holder.tv.setText(list.get(position).Name);

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
