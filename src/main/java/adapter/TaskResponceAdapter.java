/*
 * Shows how each assignee responded to a task: task name, creator, a date and a line such as
 * 'Accepted by -You'. The current user's id is read once through Common.getUserId in the
 * constructor. It is compared with each row's UserId so the row prints You instead of the
 * username.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.TaskAssignDetailBean;

import bussinesslogic.ModuleTask;

import com.ralvevio.Common;
import com.ralvevio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskResponceAdapter extends ArrayAdapter{


	Context context;
	ArrayList<TaskAssignDetailBean> list;
	ModuleTask tak;
	public TaskResponceAdapter(Context context, int textViewResourceId, ArrayList<TaskAssignDetailBean> objects) {
		super(context, textViewResourceId, objects);
		
		this.list=objects;
		this.context=context;
		tak = new ModuleTask(context);
		
		// Read once, so a user change while the adapter lives is not picked up.
		UserId=Common.getUserId(context);
	}

	
	long UserId;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		ViewHolder mViewHolder=new ViewHolder();
		
		// A new row view is inflated on every call and any recycled one is discarded. This keeps
		// the text colour set below from carrying over, since accept and reject rows never set a
		// colour and rely on the layout default.
		convertView=null;
		LayoutInflater li=null;
			 li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView=li.inflate(R.layout.itemrequestlist, null);
			 convertView.setTag(mViewHolder);
	
	
		mViewHolder.txtnm=(TextView)convertView.findViewById(R.id.txtnm);
		mViewHolder.textView8 =(TextView)convertView.findViewById(R.id.textView8);
		mViewHolder.textView15 =(TextView)convertView.findViewById(R.id.textView15);
		SimpleDateFormat  DateFormat=new SimpleDateFormat("dd-MM-yyyy");
		String date;
		// an accept date at or below this value counts as not set; the assign date is shown instead
		if (39600000L < list.get(position).AcceptDate) 
		{
			date=DateFormat.format(new Date(list.get(position).AcceptDate));
		}
		else
		{
			date=DateFormat.format(new Date(list.get(position).AssignDate));
		}
		mViewHolder.textView8.setText(date);
		
		mViewHolder.txtresponce=(TextView)convertView.findViewById(R.id.txtresponce);
	
		mViewHolder.txtnm.setText(list.get(position).tsnm);
		mViewHolder.textView15.setText("Created By "+list.get(position).CreatedByNm);
		String msg="",user="";
		// User_Status is matched case-insensitively. Anything other than accept, reject or
		// changeduedate, including empty text, falls into Not Responded with its own text colour;
		// a null status throws.
		if(list.get(position).User_Status.equalsIgnoreCase("accept"))
			 msg="Accepted by -";
		else if (list.get(position).User_Status.equalsIgnoreCase("reject"))
			msg="Rejected by -";
		else if (list.get(position).User_Status.equalsIgnoreCase("changeduedate")) 
		{
			msg="Requested for Change Due Date -";
			mViewHolder.txtresponce.setTextColor(Color.rgb(0, 0, 200));
		}
		else
		{
			msg="Not Responded by -";
			mViewHolder.txtresponce.setTextColor(Color.rgb(200, 0, 0));
		}
			
		if(list.get(position).UserId==UserId)
		{
			user="You";
		}
		else
		{
			user=list.get(position).username;
		}
		
		// Message and user are joined without a space, e.g. 'Rejected by -' plus 'You' gives
		// 'Rejected by -You'.
		mViewHolder.txtresponce.setText(msg+user);
		return convertView;
	}

	class ViewHolder {

		TextView txtnm,textView15,textView8,txtresponce;
		
		ImageView im;

	}


}
