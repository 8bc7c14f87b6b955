/*
 * Shows a list of tasks in a ListView and keeps it matched to what the task module and the local
 * database return. onCreateView sets up five header labels that re-sort the shared list in place,
 * builds the adapter over that list, and does the first load through onComplete from
 * ModuleTaskNew. onActivityResult handles request code 110: it turns the status flags and date
 * range in the returned Intent into an SQL condition, stores it in the static query, and reloads
 * the rows through getGroupFilterTask. refreshTask reloads either the whole list or a single row,
 * and tapping a row opens TaskDetail.
 */
package com.ralvevio.frg;

import adapter.MyGroupTaskAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class MyGroupTaskFrag extends Fragment implements AdapterView.OnItemClickListener{

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	private OnFragmentInteractionListener mListener;
	ListView lv;
	TextView txtfrg;
	/**
	 * Static, so every instance of this fragment shares it. refreshTask passes it as the user
	 * argument, and onActivityResult resets it to 0 whenever a filter result arrives.
	 */
	public static long UId=0;
	MyGroupTaskAdapter adapter;
	/**
	 * Static filter condition, shared by every instance. Empty means no filter has been applied
	 * yet. onActivityResult replaces it with a string starting with " and ", and refreshTask
	 * chooses its branch by whether it is still empty.
	 */
	public static String query="";
	/**
	 * The one list handed to the adapter. Every load clears and refills this same object instead
	 * of assigning a new list, and every sort reorders it in place; each change is followed by
	 * notifyDataSetChanged.
	 */
	ArrayList <TaskMasterBean> list=new ArrayList<TaskMasterBean>();
	ModuleTaskNew moduleTaskNew;
	public MyGroupTaskFrag() 
	{
	}

	public void setText(String data)
	{

	}


	/**
	 * Puts both strings into the argument Bundle so that onCreate can read them back into mParam1
	 * and mParam2.
	 */
	public static MyGroupTaskFrag newInstance(String param1, String param2) 
	{

		MyGroupTaskFrag fragment = new MyGroupTaskFrag();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Inflate the layout for this fragment
		View v=inflater.inflate(R.layout.fragment_my_group_task, container, false);
		TextView txtdue=(TextView)v.findViewById(R.id.txtdue);
		TextView txtCreated=(TextView)v.findViewById(R.id.txtCreatedby);
		TextView txtp=(TextView)v.findViewById(R.id.txtprority);
		TextView txts=(TextView)v.findViewById(R.id.txtstatus);
		TextView txtc=(TextView)v.findViewById(R.id.txtcate);

		// Each header label sorts the loaded rows with Common.SortTasks under its own key (6, 2,
		// 3, 4 or 5). Sorting only reorders what is already in the list and never queries again.
		txtCreated.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				//sort by create by
				Collections.sort(list, new Common.SortTasks(6));
				adapter.notifyDataSetChanged();

			}});
		txtdue.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				//sort by due date
				Collections.sort(list, new Common.SortTasks(2));
				adapter.notifyDataSetChanged();


			}});
		txtp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				//sort by priority
				Collections.sort(list, new Common.SortTasks(3));
				adapter.notifyDataSetChanged();


			}});
		txts.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				//sort by status
				Collections.sort(list, new Common.SortTasks(4));
				adapter.notifyDataSetChanged();


			}});
		txtc.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				//sort by category
				Collections.sort(list, new Common.SortTasks(5));
				adapter.notifyDataSetChanged();


			}});

		// Both moduleTaskNew and adapter must exist before onComplete runs below, because it reads
		// from the first and notifies the second.
		moduleTaskNew=new ModuleTaskNew(getActivity());

		adapter=new MyGroupTaskAdapter(getActivity(), 1, list);

		lv=(ListView)v.findViewById(R.id.listView);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		this.onComplete("");

		return v;
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * While query is empty, this asks the DAO for newly added tasks using the current ids, UId and
	 * the empty query, then replaces the rows; a null result leaves the list empty. After a filter
	 * has been applied, query is non-empty, so the else branch reloads the unfiltered list from
	 * ModuleTaskNew instead.
	 */
	void refreshTask()
	{
		if(query!=null&&query.equalsIgnoreCase(""))
		{
			ItemDAOTaskMaster itemDAOTaskMaster=new ItemDAOTaskMaster(getActivity());
			ArrayList <TaskMasterBean> templist=	itemDAOTaskMaster.getMyTaskNewlyAdded(Common.getClientId(getActivity()), Common.getOrgnisationId(getActivity()), Common.getUserId(getActivity()), UId, query);

			list.clear();
			if(templist!=null)
				list.addAll(templist);
			adapter.notifyDataSetChanged();			
		}
		else
			this.onComplete("");

	}


	/**
	 * Replaces the rows with the result of ModuleTaskNew.getMyTaskList(); a null result keeps the
	 * current rows. Any exception, including one from a null activity, is caught and ignored, and
	 * the method always returns null.
	 */
	public String onComplete(String result)
	{
		try
		{

			ArrayList<TaskMasterBean> detailList=moduleTaskNew.getMyTaskList();

			if(detailList!=null)
			{
				list.clear();
				list.addAll(detailList);

				// The Thread is used only as a Runnable: runOnUiThread calls its run on the UI
				// thread, and no new thread is started.
				getActivity().runOnUiThread(new Thread(new Runnable() {
					@Override
					public void run() 
					{
						try
						{
							adapter.notifyDataSetChanged();	
						}
						catch(Exception e){}

					}
				}));	

			}
		}

		catch(Exception ex)
		{
		}
		return null;
	}


	public void onButtonPressed(Uri uri)
	{	
		if (mListener != null) 
		{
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

	public interface OnFragmentInteractionListener 
	{
		public void onFragmentInteraction(Uri uri);
	}
	/**
	 * position indexes the backing list directly, so the TaskId of the tapped row goes to
	 * TaskDetail under the key "TaskId".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{

		startActivity(new Intent(getActivity(),TaskDetail.class).putExtra("TaskId", list.get(position).TaskId));	
	}

	/**
	 * Checks every row and replaces each one with a matching TaskId by the first row the DAO
	 * returns for that id. If the DAO result is empty, get(0) throws; the exception is caught
	 * there and notifyDataSetChanged is skipped.
	 */
	public void refreshTask(long TaskId) 
	{
		try
		{

			for(int i=0;i<list.size();i++)
			{
				if(list.get(i).TaskId==TaskId)
				{
					ArrayList<TaskMasterBean> ar=	new ItemDAOTaskMaster(getActivity()).refreshMySingleTask(Common.getClientId(getActivity()),Common.getOrgnisationId(getActivity()),Common.getUserId(getActivity()), list.get(i).TaskId);
					list.set(i, ar.get(0));

				}
			}
			adapter.notifyDataSetChanged();

		}
		catch(Exception ex)
		{
			String a=ex.toString()+"\n"+ex.getMessage();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean _new=false,close=false,open=false,complete=false,rejected=false,cdate=false;
		String FromDate="",ToDate="";
		int GroupId=0;
		long UserId=0;

		// Only a RESULT_OK reply to request code 110 rebuilds the filter. Any other result leaves
		// both query and the rows as they were.
		if(requestCode==110)
		{
			if(resultCode==getActivity().RESULT_OK)
			{




				_new=data.getBooleanExtra("new", false);
				open=data.getBooleanExtra("open",false);
				close=data.getBooleanExtra("close",false);
				complete=data.getBooleanExtra("complete", false);
				rejected=data.getBooleanExtra("rejected", false);
				cdate=data.getBooleanExtra("cdate",false);
				FromDate=data.getStringExtra("FromDate");
				ToDate=data.getStringExtra("ToDate");
				GroupId=data.getIntExtra("GroupId", 0);
				UserId=data.getLongExtra("UserId", 0);

				UId=0;

				// Each status that is not selected becomes (1=0), which is always false, so the OR
				// chain stays valid whatever mix of flags is set. Example: with only open and
				// complete set, qu is ( (1=0) or (1=0) or (open test) or (1=0) or (1=0) or
				// (complete test)).
				String qu1=_new?"(UPPER(Temp.FinalStatus)= UPPER('new'))":" (1=0)";

				String qu2=" or (1=0)";
				String qu3=close?" or (UPPER(Temp.FinalStatus)= UPPER('close'))":" or (1=0)";
				String qu4=open?" or (UPPER(Temp.FinalStatus)= UPPER('open'))":" or (1=0)";
				String qu5=rejected?" or (UPPER(Temp.FinalStatus)= UPPER('reject'))":" or (1=0)";
				String qu6=cdate?" or (UPPER(Temp.FinalStatus)= UPPER('changeduedate'))":" or (1=0)";
				if(complete)
				{
					qu2=" or (UPPER(Temp.FinalStatus)= UPPER('complete'))";

				}

				// When no status flag is set, the status part is ( 1=1 ), which keeps every
				// status. The date bounds from logicForQuery are then appended, and the whole
				// condition is saved in the static query before the group filter query runs.
				String qu="("+((_new||open||complete||close||rejected||cdate)?(qu1+qu3+qu4+qu5+qu6+qu2):" 1=1 ")+")";
				String query2=logicForQuery(UserId, "", "", FromDate, ToDate);
				query=" and "+qu+""+query2;
				ItemDAOTaskMaster itemDAOTaskMaster=new ItemDAOTaskMaster(getActivity());
				ArrayList <TaskMasterBean> templist=itemDAOTaskMaster.getGroupFilterTask(Common.getClientId(getActivity()), Common.getOrgnisationId(getActivity()),
						Common.getUserId(getActivity()),  UserId,query,GroupId);

				list.clear();
				if(templist!=null)
					list.addAll(templist);
				adapter.notifyDataSetChanged();

			}

		}

	}
	/**
	 * Adds a lower and an upper bound on Temp.ReDueDate, each the value
	 * DateAndOther.getMillisecond gives for the string. A string containing "Date" skips its own
	 * bound, so if both strings contain it the result is "". Both strings must be non-null,
	 * because contains is called on them.
	 */
	String logicForQuery(long UserId,String searchtxt,String searchby,String FromDate,String ToDate)
	{
		String qur="";


		if(!FromDate.contains("Date"))
		{
			qur=qur+" and Temp.ReDueDate>= "+DateAndOther.getMillisecond(FromDate);
		}

		if(!ToDate.contains("Date"))
		{
			qur=qur+" and Temp.ReDueDate<= "+DateAndOther.getMillisecond(ToDate);
		}

		return qur;
	}

}
