/*
 * Turns a list of MenuBean into menu rows of icon plus name. A fresh itemfacilities1 view is
 * inflated for every position, and any recycled view passed in is ignored.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MenuBean;

import com.ralvevio.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter {

	ArrayList<MenuBean> list;
	Context context;

	public MenuAdapter(Context context, int textViewResourceId,
			ArrayList<MenuBean> objects) {
		super(context, textViewResourceId, objects);

		list = objects;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = null;

		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = li.inflate(R.layout.itemfacilities1, null);

		ViewHolder holder = new ViewHolder();
		holder.tv = (TextView) convertView.findViewById(R.id.textView1);
		// Any exception while finding the image view or setting the icon resource is swallowed,
		// which leaves the layout's own image; the menu name is still set afterwards.
		try {
			holder.im = (ImageView) convertView.findViewById(R.id.imageView1);

			holder.im.setImageResource(list.get(position).icon);
		} catch (Exception e) {

		}
		holder.tv.setText(list.get(position).MenuName);

		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		
		ImageView im;
		TextView tv;

	}

}
