/*
 * Lists tasks that are not accepted, showing each TaskMasterBean's name, assignee name and due
 * date with fixed label prefixes. A view passed in by the list is reused, but the holder and its
 * view lookups are rebuilt on every call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.TaskMasterBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.util.List;

public class NotAcceptedListAdapter extends ArrayAdapter
{
	Context context;
	List<TaskMasterBean> list;

	public NotAcceptedListAdapter(Context context, int viewresourceId,
			List<TaskMasterBean> list)
	{
		super(context, viewresourceId, list);
		this.context = context;
		this.list = list;
	}

	public class ViewHolder
	{
		TextView txtTitle;
		TextView txtAssignedTo;
		TextView txtDuDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TaskMasterBean bean=list.get(position);
		ViewHolder holder = new ViewHolder();

		if (convertView == null)
		{
			LayoutInflater li = null;
			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.item_not_acceped_task, null);
			convertView.setTag(holder);
		
		}
		else
		{
			convertView.setTag(holder);
		}
			
		holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
		holder.txtAssignedTo = (TextView) convertView.findViewById(R.id.AssignTo);
		holder.txtDuDate = (TextView) convertView.findViewById(R.id.DueDate);

		holder.txtTitle.setText(" Task Name :  "+bean.TaskName);
		// Labels are joined directly to their values, so ' Assigned to :' is followed by the name
		// with no space, and the due date uses Common.longToDate on the raw DueDate.
		holder.txtAssignedTo.setText(" Assigned to :"+bean.AssignName);
		holder.txtDuDate.setText(" Due date :"+Common.longToDate(bean.DueDate));

		return convertView;
	}
}
