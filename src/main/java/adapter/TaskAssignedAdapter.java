/*
 * Renders rows of tasks assigned to others. After setOtherEnable(true) the assignee column shows
 * the task's creator instead. Each row combines TaskMasterBean fields with lookups: the category
 * through ModuleTask, the creator or group name through the user master and user group DAOs, and
 * the last activity time through ItemDAOTaskActivies. getView reads the flag on each call, so a
 * change only affects rows drawn afterwards.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.TaskMasterBean;

import bussinesslogic.ModuleTask;

import com.ralvevio.Common;
import com.ralvevio.R;

import database.ItemDAOTaskActivies;
import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskAssignedAdapter extends ArrayAdapter{

	Context context;
	ArrayList<TaskMasterBean> list;
	ModuleTask tak;
	SimpleDateFormat dateFormat;
	String today;
	Date d = new Date();
	ItemDAOTaskActivies itemDAOTaskActivies;
	ItemDAOUserMaster  itemDAOUserMaster;
	Common  common;
	/**
	 * When false (the default), the assignee column shows AssignName or, for common tasks, the
	 * group name; when true, it shows the creator's name.
	 */
	boolean otherEnable=false;

	public TaskAssignedAdapter(Context context, int textViewResourceId, ArrayList<TaskMasterBean> objects) {
		super(context, textViewResourceId, objects);

		this.list=objects;
		this.context=context;
		tak = new ModuleTask(context);
		common=new Common();
		itemDAOTaskActivies=new ItemDAOTaskActivies(context);
		itemDAOUserMaster = new  ItemDAOUserMaster(context);
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");

		today = dateFormat.format(d);
	}

	public void setOtherEnable(boolean otherEnable)
	{
		this.otherEnable = otherEnable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		ViewHolder mViewHolder=new ViewHolder();

		String tdate="";
		try
		{
			// Any failure formatting the due date leaves tdate empty instead of breaking the row.
			tdate=Common.longToDate(list.get(position).ReDueDate);
		}
		catch (Exception e)
		{

		}
		if(convertView==null)
		{
			LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=li.inflate(R.layout.itemassingedtask, null);
			convertView.setTag(mViewHolder);
		}
		else
		{
			convertView.setTag(mViewHolder);
		}

		LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.linear);
		// Status sets a base colour for Open, Close or New; any other status leaves the current
		// background.
		if(list.get(position).FinalStatus.equalsIgnoreCase("Open"))
		{
			ll.setBackgroundColor(Color.parseColor("#FFFFCC"));
		}
		else  if(list.get(position).FinalStatus.equalsIgnoreCase("Close")){
			ll.setBackgroundColor(Color.parseColor("#E5FFCC"));
		}else  if(list.get(position).FinalStatus.equalsIgnoreCase("New")){
			ll.setBackgroundColor(Color.parseColor("#FFE5CC"));
		}

		if(today.equalsIgnoreCase(""))
		{
			ll.setBackgroundColor(Color.parseColor("#f7e816"));
		}
		else if(list.get(position).ReDueDate<d.getTime())
		{
			// An overdue row, with ReDueDate before the adapter's construction time, is recoloured
			// unless its status is close.
			if(! (list.get(position).FinalStatus.equalsIgnoreCase("close")))
			{
				ll.setBackgroundColor(Color.parseColor("#f94f7a"));
			}		
		}

		mViewHolder.txtnm=(TextView)convertView.findViewById(R.id.txtnm);
		mViewHolder.txtdue=(TextView)convertView.findViewById(R.id.txtdue);
		mViewHolder.txtCreatedby=(TextView)convertView.findViewById(R.id.txtCreatedby);
		mViewHolder.txtprority=(TextView)convertView.findViewById(R.id.txtprority);
		mViewHolder.txtAssign=(TextView)convertView.findViewById(R.id.txtAssign);
		mViewHolder.txtCate = (TextView) convertView.findViewById(R.id.txtcate);
		mViewHolder.txtlastUpdate = (TextView) convertView.findViewById(R.id.txtlastUpdate);

		mViewHolder.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);
		String status = list.get(position).FinalStatus;
		// The first letter is upper-cased, e.g. open becomes Open; an empty status throws.
		status = status.substring(0, 1).toUpperCase() + status.substring(1);
		mViewHolder.txtstatus.setText(status);

		Date  d=new Date(list.get(position).ReDueDate);
		DateFormat f=new SimpleDateFormat("dd-MM-yyyy");
		String date=f.format(d);
		mViewHolder.txtdue.setText(date);


		mViewHolder.txtprority.setText(list.get(position).Priority);	

		Date  cd=new Date(list.get(position).CreatedDate);
		Date  ad=new Date(list.get(position).AssignDate);

		mViewHolder.txtnm.setText(list.get(position).TaskName);
		mViewHolder.txtAssign.setText(list.get(position).AssignName);
		// With otherEnable set, the assignee text is replaced by the Name of the user in
		// CreatedBy, looked up through ItemDAOUserMaster.
		if (otherEnable)
		{
			ItemDAOUserMaster item=itemDAOUserMaster;
			mViewHolder.txtAssign.setText(item.getUser(list.get(position).CreatedBy).Name);
		}

		if(otherEnable==false)
		{
			try{
				String arg = list.get(position).ProgressStatus;
				// Only tasks whose ProgressStatus is common (any case) are treated as group tasks.
				// AssignIds must parse as one integer group id, e.g. "12", and that group's
				// GroupName replaces the assignee text. A parse or lookup failure is printed and
				// AssignName stays.
				if (arg.equalsIgnoreCase("common"))
				{
					int grpId=Integer.parseInt(list.get(position).AssignIds);
					ItemDAOUserGroup itemDAOUserGroup=new ItemDAOUserGroup(context);
					String gNm=itemDAOUserGroup.getUserGroup(grpId).GroupName;
					mViewHolder.txtAssign.setText(gNm);
				}
			}catch (Exception e) 
			{
				e.printStackTrace();
			}

		}
	
		mViewHolder.txtCate.setText(tak.getCategory(list.get(position).CategoryId));
		long lastupdate=itemDAOTaskActivies.getLastUpdate(list.get(position).TaskId);
		// When getLastUpdate gives 0, the task's creation date is shown instead, so a zero value
		// is not formatted as a date.
		if(lastupdate==0)
		{
			lastupdate=list.get(position).CreatedDate;
		}
		mViewHolder.txtlastUpdate.setText(f.format(new Date(lastupdate)));

		return convertView;
		

	}

	class ViewHolder {

		TextView txtnm,txtdue,txtstatus,txtCreatedby,txtprority,txtlastUpdate,txtCreatedate,txtAssign,txtCate;
		ImageView im;

	}

}
