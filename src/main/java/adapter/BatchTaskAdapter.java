/*
 * Shows reminder rows in a list. Each RemindarBean supplies a task id and a reminder time, and the
 * adapter fetches the matching TaskMasterBean through ItemDAOTaskMaster to show that task's name
 * and final status. The DAO is built once in the constructor and queried again on every getView
 * call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.RemindarBean;
import bean.TaskMasterBean;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOTaskMaster;

import java.util.List;

public class BatchTaskAdapter extends ArrayAdapter
{
	Context context;
	List<RemindarBean> list;
	ItemDAOTaskMaster itemDAOTaskMaster;
	public BatchTaskAdapter(Context context, int viewresourceId,
			List list)
	{
		super(context, viewresourceId, list);
		this.context = context;
		this.list = list;
		itemDAOTaskMaster=new  ItemDAOTaskMaster(context);
	}

	public class ViewHolder
	{
		TextView txtCreatedBy;
		TextView txtDate;
		TextView txtStatus;
		TextView txtTName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RemindarBean bean=list.get(position);
		// The task is looked up again each time the row is drawn; a null result would throw at the
		// setText calls below.
		TaskMasterBean tmb=itemDAOTaskMaster.getTask(bean.TaskId);
		ViewHolder holder = new ViewHolder();

		if (convertView == null)
		{
			LayoutInflater li = null;
			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.item_pending_task_list, null);
			convertView.setTag(holder);
		
		}
		else
		{
			convertView.setTag(holder);
		}
			
		holder.txtCreatedBy = (TextView) convertView.findViewById(R.id.txtTCreatedBy);
		holder.txtDate = (TextView) convertView.findViewById(R.id.txtDueDate);
		holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);

		// The view named txtCreatedBy carries the task name, not a creator.
		holder.txtCreatedBy.setText(" Task Name : "+tmb.TaskName);
		holder.txtStatus.setText(" Status : "+tmb.FinalStatus);
		holder.txtDate.setText(" Reminder Time : "+Common.longToDate(bean.RemTime));

		return convertView;
	}
}
