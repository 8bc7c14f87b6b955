/*
 * Fragment listing the tasks returned by ModuleTaskNew.getTaskAssignedByMe, with column headers
 * that re-sort the list and a filter result that reloads it from the local database. onCreateView
 * wires up the headers, adapter and list view, then starts a worker thread that waits 500 ms and
 * loads the tasks. The worker hands the tasks to the UI thread, which replaces the contents of the
 * shared list. That one list backs the adapter, so sorting, filtering, refreshing and row clicks
 * all act on what is shown; tapping a row opens TaskDetail with its TaskId. A result for request
 * code 102 builds a status and due-date clause and replaces the list with ItemDAOTaskMaster's
 * filtered rows.
 */
package com.ralvevio.frg;

import adapter.TaskAssignedAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.TaskMasterBean;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.Common;
import com.ralvevio.DateAndOther;
import com.ralvevio.R;
import com.ralvevio.task.TaskDetail;

import database.ItemDAOTaskMaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AssingeByFrg extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    long UserId;
    TaskAssignedAdapter adapter;
    /**
     * Backing list for the adapter; it is changed in place rather than reassigned so the adapter
     * keeps seeing it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<TaskMasterBean> list=new ArrayList<TaskMasterBean>();
    ListView lv;
    ModuleTaskNew moduleTaskNew;
    

    private OnFragmentInteractionListener mListener;

    
    /**
     * Stores the two strings in the argument bundle so they survive re-creation; onCreate reads
     * them back.
     */
    public static AssingeByFrg newInstance(String param1, String param2) {
        AssingeByFrg fragment = new AssingeByFrg();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AssingeByFrg() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_assinge_by_frg, container, false);
        TextView txtdue,txtAssign,txtprority,txtstatus,txtcat;
        
        txtdue=((TextView)v.findViewById(R.id.txtdue));
        txtAssign=((TextView)v.findViewById(R.id.txtAssign));
        txtprority=((TextView)v.findViewById(R.id.txtprority));
        txtstatus=((TextView)v.findViewById(R.id.txtstatus));
        txtcat=((TextView)v.findViewById(R.id.txtcate));
        
        
        // Each header sorts the shown list in place with Common.SortTasks and its own selector
        // number (1 for this header, up to 5 for category), then asks the adapter to redraw.
        txtAssign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collections.sort(list, new Common.SortTasks(1));
				adapter.notifyDataSetChanged();
			}
		});
        txtdue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collections.sort(list, new Common.SortTasks(2));
				adapter.notifyDataSetChanged();
			}
		});
        txtprority.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collections.sort(list, new Common.SortTasks(3));
				adapter.notifyDataSetChanged();
			}
		});
        txtstatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collections.sort(list, new Common.SortTasks(4));
				adapter.notifyDataSetChanged();
			}
		});
        txtcat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collections.sort(list, new Common.SortTasks(5));
				adapter.notifyDataSetChanged();
			}
		});
        
        
        // Created before the worker thread starts, because onComplete uses moduleTaskNew and
        // adapter from that thread.
        moduleTaskNew=new ModuleTaskNew(getActivity());
        adapter=new TaskAssignedAdapter(getActivity(), 1,list);
        lv=(ListView)v.findViewById(R.id.listView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        UserId=Common.getUserId(getActivity());
        
        // Loading runs off the UI thread; the worker sleeps 500 ms and then calls onComplete.
        new Thread(GetJsonObject).start();
		
        return v;
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

    
    /**
     * Queries the assigned tasks on the calling worker thread, then swaps them into the list on
     * the UI thread; a null result leaves the list unchanged. The result argument is not read, and
     * the method returns null.
     */
    public String onComplete(String result) {
    	
    	try
    	{
    	
    	ArrayList<TaskMasterBean> aal=moduleTaskNew.getTaskAssignedByMe();
    	
    	if(aal!=null)
    	{
			// The list is changed on the UI thread because the adapter reads it there while
			// drawing rows.
			getActivity().runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					try{
					list.clear();
					list.addAll(aal);
					adapter.notifyDataSetChanged();
					}catch(Exception e){}
				}
			});   
    	}
    	
     	}
    	catch(Exception e)
    	{
    		e.toString();
    		Log.d("str", ""+e.toString());
    		
    	}
    	
    	return null;
	}
    
    /**
     * Background loader started from onCreateView; an interrupted sleep is ignored and loading
     * still happens.
     */
    private Runnable GetJsonObject=new Runnable() {



		public void run() {
			try {
				Thread.sleep(500);
			}catch(Exception e){}
			onComplete("");

		}

	};
    
    
    
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

   
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes the same list the adapter shows, so after a sort or filter the tapped
		// task is still the one opened.
		startActivity(new Intent(getActivity(), TaskDetail.class)
        .putExtra("TaskId", list.get(position).TaskId)
        
);
	}
	
	
	
	/**
	 * Replaces each row whose TaskId matches with a fresh copy of that task from the local
	 * database, taking the first row ItemDAOTaskMaster returns, and keeps the list order. If a
	 * lookup throws, rows already replaced stay replaced and no redraw is requested.
	 */
	public void refreshTask(long taskId)
	{
		try
		{
		
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).TaskId==taskId)
		    {
				ItemDAOTaskMaster idm=new ItemDAOTaskMaster(getActivity());
				ArrayList<TaskMasterBean> atm=idm.getRefreshSingelCreatedTask(Common.getUserId(getActivity()), list.get(i).TaskId);
				list.set(i, atm.get(0));
		    }
		}
		adapter.notifyDataSetChanged();
		}     
		catch(Exception e)                            
		{
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handles only the result for request code 102 with RESULT_OK; other codes and cancelled
		// results leave the list unchanged.
		if(requestCode==102){
			
			if(resultCode==getActivity().RESULT_OK)
			{
				// Flags in order: new, open, close, complete, rejected, changed due date.
				boolean b[]=
					new boolean[6];
				b[0]=data.getBooleanExtra("new", false);
				b[1]=data.getBooleanExtra("open", false);
				b[2]=data.getBooleanExtra("close", false);
				b[3]=data.getBooleanExtra("complete", false);
				b[4]=data.getBooleanExtra("rejected", false);
				b[5]=data.getBooleanExtra("cdate", false);
				
				String strfl=data.getStringExtra("FromDate");
				String strtl=data.getStringExtra("ToDate");
				int GroupId=data.getIntExtra("GroupId", 0);
				long userId=data.getLongExtra("UserId", 0);
				String whereQuery="";
				
				
				
				// Each unticked status adds (1=0), which is always false, so the OR chain keeps
				// the same shape whatever is ticked. Example: with only open ticked, the parts
				// join as (1=0) or (1=0) or (UPPER(Temp.FinalStatus)= UPPER('open')) or (1=0) or
				// (1=0) or (1=0).
				String st22 =(b[0]?"(UPPER(Temp.FinalStatus)= UPPER('new'))":" (1=0)"); 
				
				String st33 =(b[3]?" or (UPPER(Temp.FinalStatus)= UPPER('complete'))":" or (1=0)");
				String st44 =(b[2]?" or (UPPER(Temp.FinalStatus)= UPPER('close'))":" or (1=0)");
				String st55 =(b[1]?" or (UPPER(Temp.FinalStatus)= UPPER('open'))":" or (1=0)");
				String st66 =(b[4]?" or (UPPER(Temp.FinalStatus)= UPPER('reject'))":" or (1=0)");
				String st77 =(b[5]?" or (UPPER(Temp.FinalStatus)= UPPER('changeduedate'))":" or (1=0)");
				
				// A date string that still contains the word Date counts as unset and adds no
				// bound; otherwise it is converted to milliseconds and becomes an inclusive bound
				// on Temp.ReDueDate.
				String st88 =(strfl.contains("Date")?"":" and Temp.ReDueDate>= "+DateAndOther.getMillisecond(strfl));
				String st99 =(strtl.contains("Date")?"":" and Temp.ReDueDate<= "+DateAndOther.getMillisecond(strtl));
				// with no status selected every status matches
				whereQuery+=" and ("+(!b[0]&& !b[1]&& !b[3]&& !b[2]&& !b[4]&& !b[5]? " 1=1 "
						: st22+st44+st55+st66+st77+st33) +")"+st88+st99;
				
				/**
				 * here it is called for Filter on local Database 
				 */
				
				  ArrayList<TaskMasterBean>  localList = new ItemDAOTaskMaster(getActivity())
				  .getCreatedTaskByuserFilter(UserId,userId, whereQuery,GroupId);
				 
				// A null result from the DAO empties the list instead of keeping the previous
				// rows.
				list.clear();
				if(localList!=null)
				{
					list.addAll(localList);
				}
				adapter.notifyDataSetChanged();
				
				
			}
			
		}
		
	}
	
	/**
	 * Builds an AND clause from a final status, a current status and a date range; Select as a
	 * status, or any date text containing Date, adds no condition. Example: dstatus open, cstatus
	 * Select and both dates unset give " and UPPER(Temp.FinalStatus)=UPPER('open')".
	 */
	String logicForQuery(long UserId,String dstatus,String cstatus,String fl,String tl)
	{
		String query="";
		
		if(!dstatus.equalsIgnoreCase("Select"))
			query=" and UPPER(Temp.FinalStatus)=UPPER('"+dstatus+"')";
		
		if(!cstatus.equalsIgnoreCase("Select"))
			query+=" and UPPER(Temp.CurrentStatus)=UPPER('"+cstatus+"')";
		
		if(!fl.contains("Date"))
			query+=" and Temp.ReDueDate>= "+DateAndOther.getMillisecond(fl);
		if(!tl.contains("Date"))
			query+=" and Temp.ReDueDate<= "+DateAndOther.getMillisecond(tl);
		return query;
	}
	
	/**
	 * Comparator that picks one task field by number: 1 assignee name, 2 due date, 3 priority, 4
	 * final status, 5 category id. Any other number treats all items as equal, and because
	 * Collections.sort is stable, the order then stays as it is.
	 */
	public class SortTasks implements Comparator<TaskMasterBean> {

		int whichTosort;
		
		public SortTasks(int whichTosort) {
			this.whichTosort=whichTosort;
		}
		@Override
		public int compare(TaskMasterBean lhs, TaskMasterBean rhs) {

			   switch(whichTosort){
		       
			   case 2:return WhichSort(lhs.DueDate,rhs.DueDate);
		       case 1:return WhichSort(lhs.AssignName,rhs.AssignName);
		       case 3:return WhichSort(lhs.Priority,rhs.Priority);
		       case 4:return WhichSort(lhs.FinalStatus,rhs.FinalStatus);
		       case 5:return WhichSort(lhs.CategoryId,rhs.CategoryId);
			   }
			   
			   return 0;
		     
		}
		
		/**
		 * The overload is chosen by the field's declared type; the long and int forms box the
		 * values and use natural numeric order, so 5 comes before 12.
		 */
		int WhichSort(long lhs,long rhs)
		{
			return Long.valueOf(lhs).compareTo(Long.valueOf(rhs));
		}
		
		/**
		 * Lexicographic, case-sensitive order: Zed sorts before apple because uppercase letters
		 * have lower char values.
		 */
		int WhichSort(String l,String r)
		{
			return l.compareTo(r);
		}
		
		int WhichSort(int l,int r)
		{
			return Integer.valueOf(l).compareTo(Integer.valueOf(r));
		}
		
		
	}
	
	
	private void sortDueDateWise()
	{
	}


}
