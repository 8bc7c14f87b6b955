/*
 * Renders group task rows from TaskMasterBean: name, due and assign dates, capitalised status,
 * creator, priority, a category text from ModuleTask and a group name from Common. The row
 * background is picked first by status, then overridden by due-today or overdue rules measured
 * against the date captured when the adapter was built. The constructor prepares Common with
 * setGroupName and creates a ModuleTask before any row is drawn. getView then calls getGroupName
 * and getCategory on them for each row.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyGroupTaskAdapter extends ArrayAdapter{

	Context context;
	ArrayList<TaskMasterBean> list;
	ModuleTask tak;
	Common common;
	SimpleDateFormat dateFormat;
	/**
	 * today and d are fixed at construction, so an adapter kept past midnight still compares
	 * against the day it was created.
	 */
	String today;
	Date d = new Date();
	public MyGroupTaskAdapter(Context context, int textViewResourceId, ArrayList<TaskMasterBean> objects) {
		super(context, textViewResourceId, objects);

		this.list=objects;
		this.context=context;
		common=new Common();
		common.setGroupName(context,0);
		tak = new ModuleTask(context);
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");

		today = dateFormat.format(d);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// This text is compared with today below; it only matches when Common.longToDate yields
		// the same dd-MM-yyyy text.
		String tdate=Common.longToDate(list.get(position).ReDueDate);
		ViewHolder mViewHolder=new ViewHolder();
		if(convertView==null){
			LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=li.inflate(R.layout.itemmygrouptask, null);
			convertView.setTag(mViewHolder);
		}
		else
		{
			convertView.setTag(mViewHolder);
		}

		LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.linear);
		// A status other than Open, Close or New (any case) sets no colour here, so a reused row
		// keeps its previous background unless a date rule below sets one; a null status throws.
		if(list.get(position).FinalStatus.equalsIgnoreCase("Open")){
			ll.setBackgroundColor(Color.parseColor("#FFFFCC"));
		}else  if(list.get(position).FinalStatus.equalsIgnoreCase("Close")){
			ll.setBackgroundColor(Color.parseColor("#E5FFCC"));
		}else  if(list.get(position).FinalStatus.equalsIgnoreCase("New")){
			ll.setBackgroundColor(Color.parseColor("#FFE5CC"));
		}
		// Date rules win over status. A task due today, whose ReDueDate formats to today's string,
		// always gets the today colour. Otherwise a due time before d on a task not closed gets
		// the overdue colour, while a closed overdue task keeps its status colour.
		if(today.equalsIgnoreCase(tdate))
		{
			ll.setBackgroundColor(Color.parseColor("#f7e816"));
		}
		else if(list.get(position).ReDueDate<d.getTime())
		{
			if(! (list.get(position).FinalStatus.equalsIgnoreCase("close")))
			{
				ll.setBackgroundColor(Color.parseColor("#f94f7a"));
			}		
		}
		
		mViewHolder.txtnm=(TextView)convertView.findViewById(R.id.txtnm);
		mViewHolder.txtdue=(TextView)convertView.findViewById(R.id.txtdue);
		// This local d shadows the field; the overdue check above already used the construction
		// time.
		Date  d=new Date(list.get(position).ReDueDate);
		DateFormat f=new SimpleDateFormat("dd-MM-yyyy");
		String date=f.format(d);
		mViewHolder.txtdue.setText(date);

		mViewHolder.txtstatus=(TextView)convertView.findViewById(R.id.txtstatus);
		String status=list.get(position).FinalStatus;

		// Only the first letter is upper-cased, e.g. open becomes Open; an empty status throws
		// StringIndexOutOfBoundsException.
		status=status.substring(0, 1).toUpperCase() + status.substring(1);

		mViewHolder.txtstatus.setText(status);		

		mViewHolder.txtCreatedby=(TextView)convertView.findViewById(R.id.txtCreatedby);
		mViewHolder.txtCreatedby.setText(list.get(position).CreateName);

		mViewHolder.txtprority=(TextView)convertView.findViewById(R.id.txtprority);
		mViewHolder.txtprority.setText(list.get(position).Priority);	

		mViewHolder.txtAssignDate=(TextView)convertView.findViewById(R.id.txtAssignDate);
		Date  ad=new Date(list.get(position).AssignDate);
		mViewHolder.txtAssignDate.setText(f.format(ad));	 
		mViewHolder.txtnm.setText(list.get(position).TaskName);
		
		mViewHolder.txtCreatedate=(TextView)convertView.findViewById(R.id.txtCreatedate);
		String category=tak.getCategory(list.get(position).CategoryId);
		mViewHolder.txtCreatedate.setText(category);

		// AssignIds must parse as one integer group id. Any failure is swallowed and leaves the
		// group name empty.
		try{

			mViewHolder.txtGroupName= (TextView) convertView.findViewById(R.id.txtGroupName);
			String groupName = common.getGroupName(context,Integer.parseInt(list.get(position).AssignIds));
			mViewHolder.txtGroupName.setText(groupName);
		}catch (Exception e) {	
			mViewHolder.txtGroupName.setText("");
		}

		return convertView;
	}

	class ViewHolder {

		TextView txtnm,txtdue,txtstatus,txtCreatedby,txtprority,txtCreatedate,txtAssignDate, txtGroupName;

		ImageView im;

	}

}
