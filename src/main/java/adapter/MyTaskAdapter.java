/*
 * Renders the user's own task rows from TaskMasterBean with the same colouring and fields as the
 * group list, minus the group name. Each row shows due and assign dates as dd-MM-yyyy, a
 * capitalised status, creator, priority and a category text looked up through ModuleTask. The
 * background colour comes from the status first and is then overridden by the due-date rules
 * against the date fixed at construction.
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

public class MyTaskAdapter extends ArrayAdapter
{
	Context context;
	ArrayList<TaskMasterBean> list;
	ModuleTask tak;
	SimpleDateFormat dateFormat;
	String today;
	Date d = new Date();
	
	public MyTaskAdapter(Context context, int textViewResourceId, ArrayList<TaskMasterBean> objects)
	{
		super(context, textViewResourceId, objects);
		this.list=objects;
		this.context=context;
		tak = new ModuleTask(context);
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		// Computed once, so rows drawn on a later day still treat the construction day as today.
		today = dateFormat.format(d);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		String tdate=Common.longToDate(list.get(position).ReDueDate);
		ViewHolder mViewHolder = new ViewHolder();
		if (convertView == null) 
		{
			LayoutInflater li = null;
			li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.itemmytask, null);
			convertView.setTag(mViewHolder);
			
		} 
		else
		{
			convertView.setTag(mViewHolder);
		}
		LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.linear);
		// Status is matched case-insensitively on Open, Close or New. Any other status leaves the
		// background untouched, so a recycled row shows whatever colour it had before.
		if(list.get(position).FinalStatus.equalsIgnoreCase("Open"))
		{
			ll.setBackgroundColor(Color.parseColor("#FFFFCC"));
		}
		else if(list.get(position).FinalStatus.equalsIgnoreCase("Close"))
		{
			ll.setBackgroundColor(Color.parseColor("#E5FFCC"));
		}
		else if(list.get(position).FinalStatus.equalsIgnoreCase("New"))
		{
			ll.setBackgroundColor(Color.parseColor("#FFE5CC"));
		}
		// Overrides apply in order. A due date formatting to today's text gets the today colour
		// whatever the status; otherwise a ReDueDate earlier than the construction time d marks
		// the row overdue, unless the status is close.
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
		Date  d=new Date(list.get(position).ReDueDate);
		// The same dd-MM-yyyy formatter serves both the due date and the assign date.
		DateFormat f=new SimpleDateFormat("dd-MM-yyyy");
		String date=f.format(d);
		mViewHolder.txtdue.setText(date);

		mViewHolder.txtstatus=(TextView)convertView.findViewById(R.id.txtstatus);
		String status=list.get(position).FinalStatus;

		// The first character is upper-cased and the rest kept, e.g. new becomes New; empty text
		// throws.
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
		// One ModuleTask category lookup is made per row render.
		String category=tak.getCategory(list.get(position).CategoryId);
		mViewHolder.txtCreatedate.setText(category);
		return convertView;
	}

	class ViewHolder 
	{

		TextView txtnm,txtdue,txtstatus,txtCreatedby,txtprority,txtCreatedate,txtAssignDate;
		ImageView im;
	}

}
