/*
 * Shows each UserMasterBean as a name and a last-seen time. A passed-in view is reused when there
 * is one; otherwise item_user_list is inflated. The holder and view lookups are redone on every
 * call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.UserMasterBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.List;

public class UserAdapterNew extends ArrayAdapter<UserMasterBean>
{
	List<UserMasterBean> list;
	Context context;

	public UserAdapterNew(Context context, int textViewResourceId,
			List<UserMasterBean> objects)
	{
		super(context, textViewResourceId, objects);
		list = objects;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		holder = new ViewHolder();
        
		
		if (convertView == null)
		{

			LayoutInflater li = null;

			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.item_user_list, null);

			convertView.setTag(holder);
		} 
		else 
		{
			convertView.setTag(holder);
		}
       
		
		holder.tv = (TextView) convertView.findViewById(R.id.txtName);
		holder.txtLastSeen = (TextView) convertView.findViewById(R.id.txtLastSeen);
		holder.tv.setText(list.get(position).Name);
		String str=Common.longToDateTime(list.get(position).LastSeen);
		// Any formatted last-seen text containing 1970 is shown as '-', e.g. when LastSeen formats
		// into that year. The check is on the text, so it applies whatever part of the string
		// holds 1970.
		if (str.contains("1970"))
		{
			str="-";
		}
		holder.txtLastSeen.setText(str);
		return convertView;
	}

	class ViewHolder 
	{
		TextView tv,txtLastSeen;
	}
}
