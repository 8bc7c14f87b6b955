/*
 * Builds JSON payloads from TaskBean objects for group tasks, posts them to a task web service on
 * background AsyncTasks, and hands the replies to ModuleTaskNew for local storage. saveTask
 * chooses between LoadTask, which shows a progress dialog and notifies the UI, and
 * LoadOfflineTaskToServer, which runs silently; both post to the same endpoint and pass each
 * returned object through parseData. updateTask posts through UpdateTask, refreshTask fetches one
 * task's detail, and loadCategory caches the category list in the "TaskCategory" SharedPreferences
 * entry that categoryParse and getCategory read. Success paths cast the constructor's context to
 * DownloadComplete, so that context must implement it for callers to be notified.
 */
package bussinesslogic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import bean.RemindarBean;
import bean.TaskBean;

import com.ralvevio.Common;
import com.ralvevio.DownloadComplete;
import com.ralvevio.task.TaskDetailedit;

import database.ItemDAORemindar;
import database.ItemDAOTaskMaster;

import java.util.ArrayList;

import netrequest.GetServerData;
import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ids read at construction and the category lists; each network call starts its own
 * AsyncTask, so results arrive later on the UI thread, not when the calling method returns.
 */
public class ModuleTaskNewGroup {
	Context context;
	long UserId;
	private int ClientId, OrganisationId, DeprtmentId;
/**
 * When true, saveTask takes the silent resend path, which deletes the local offline record after
 * the server's reply parses.
 */
public boolean isOffileRequest=false;
	/**
	 * Parallel to CategoryNames: index i in both lists describes the same category, as filled by
	 * categoryParse.
	 */
	public ArrayList<Integer> CategoryIds = new ArrayList<>();
	public ArrayList<String> CategoryNames = new ArrayList<>();
	/**
	 * ClientId feeds the category request URL, and OrganisationId replaces each task's own
	 * organisation id in outgoing payloads.
	 */
	public ModuleTaskNewGroup(Context context) {
		super();
		this.context = context;
		ClientId = Common.getClientId(context);
		OrganisationId = Common.getOrgnisationId(context);
		UserId = Common.getUserId(context);
	}

	/**
	 * If any put throws, the object keeps only the keys added so far and is still sent.
	 */
	public  void saveTask(TaskBean task)
	{
		JSONObject jtask=new JSONObject();
		try {
		jtask.put("ClientId", task.ClientId );
			// Taken from the constructor's value, not from task.OrganisationId.
			jtask.put("OrganisationId",  OrganisationId);
			jtask.put("CreatedBy",  task.CreatedBy);
			jtask.put("EnterBy",  task.EnterBy);
			jtask.put("TaskId",  task.TaskId);
			jtask.put("ChangedBy",  task.ChangedBy);
			jtask.put("DeleteStatus", task.DeleteStatus  );
			jtask.put("CategoryId",  task.CategoryId);
			jtask.put("TaskName", task.TaskName  );
			jtask.put("TaskDetails", task.TaskDetailsails  );
			jtask.put("Attachment", task.Attachment  );
			jtask.put("StartDate", task.StartDate  );
			jtask.put("DueDate", task.DueDate  );
			jtask.put("ReDueDate", task.ReDueDate  );
			jtask.put("ReminderTime", task.ReminderTime  );
			jtask.put("IsPersonal", task.IsPersonal  );
			jtask.put("Priority", task.Priority  );
			jtask.put("GroupId", task.GroupId  );
			jtask.put("Token", task.Token);

		}catch (Exception e)
		{

		}
		if(!isOffileRequest) {
			LoadTask uteptle = new LoadTask(jtask);
			uteptle.execute();
		}
		else
		{
			// offline requests carry the group id in AssignIds
			try {
				// A non-numeric AssignIds throws NumberFormatException, which this catch does not
				// handle, so saveTask exits before any request starts.
				jtask.remove("GroupId");
				jtask.put("GroupId", Integer.parseInt(task.AssignIds));
				jtask.put("Token", task.Token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoadOfflineTaskToServer loadOfflineTaskToServer=new LoadOfflineTaskToServer(jtask);
			loadOfflineTaskToServer.execute();
		}
	}





	/**
	 * AssignIds must hold a single numeric id; it and oldAssigned each go into a one-element
	 * array. If parsing fails, the catch skips both assign keys and the task is still posted.
	 */
	public  void updateTask(TaskBean task,long oldAssigned)
	{
		JSONObject jtask=new JSONObject();
		try {
			jtask.put("TaskId", task.TaskId);
			jtask.put("ClientId", task.ClientId );
			jtask.put("OrganisationId", OrganisationId );
			jtask.put("CreatedBy", task.CreatedBy );
			jtask.put("EnterBy", task.EnterBy );
			jtask.put("ChangedBy", task.ChangedBy );
			jtask.put("DeleteStatus", task.DeleteStatus  );
			jtask.put("CategoryId", task.CategoryId  );
			jtask.put("TaskName", task.TaskName  );
			jtask.put("TaskDetails", task.TaskDetailsails  );
			jtask.put("Attachment", task.Attachment  );
			jtask.put("StartDate", task.StartDate  );
			jtask.put("DueDate", task.DueDate  );
			jtask.put("ReDueDate", task.ReDueDate  );
			jtask.put("ReminderTime", task.ReminderTime  );
			jtask.put("IsPersonal", task.IsPersonal  );
			jtask.put("FinalStatus", task.FinalStatus  );
			jtask.put("Priority", task.Priority  );
		JSONArray as=new JSONArray();
			as.put(Long.parseLong(task.AssignIds));
			JSONArray asOld=new JSONArray();
			asOld.put(oldAssigned);
			jtask.accumulate( "assignUserOld", asOld);
			jtask.accumulate( "assignUser", as);

		}catch (Exception e){}

		// Updates have no offline path; they always go through the dialog-showing UpdateTask.
		UpdateTask uteptle=new UpdateTask(jtask);
		uteptle.execute();
	}
	/**
	 * Expects a wrapper with "gt" (task master), "uta" (assignment) and "taList" (activities),
	 * handled in that order. Returns false as soon as one is missing or fails, after earlier parts
	 * have already been passed to ModuleTaskNew; LoadOfflineTaskToServer relies on this result to
	 * decide whether to drop its local record.
	 */
	public boolean parseData(String data)
	{
		try {
			JSONObject jtaskMasterWraper=new JSONObject(data);
		ModuleTaskNew moduletaskNew=new ModuleTaskNew(context);
		JSONObject jtaskMaster=jtaskMasterWraper.getJSONObject("gt");
			moduletaskNew.parsingTaskMasterObject(jtaskMaster);
			try {
				JSONObject jtaskAssinged=jtaskMasterWraper.getJSONObject("uta");
				moduletaskNew.parsingTaskAssignedObject(jtaskAssinged);
			}catch (Exception e){e.printStackTrace();return false;}
			try {
				JSONArray jactivity = jtaskMasterWraper.getJSONArray("taList");
				JSONObject jactiO;

				for (int i = 0; i < jactivity.length(); i++) {
					jactiO = jactivity.getJSONObject(i);
					moduletaskNew.parsingTaskActivitiesObjet(jactiO);
				}
			}catch (Exception e){e.printStackTrace();return false;}
			return true;
		} catch (Exception e) {
			e.toString();
			return false;
		}

	}

	/**
	 * Reads a task object into a TaskBean, but only a reminder record built from it is stored. A
	 * missing required key jumps to the outer catch before the insert; ProjectId and each date are
	 * optional, and a failed one keeps the bean's default.
	 */
	public void parsingTaskObject(JSONObject ojtask)
	{
		try {
			TaskBean task = new TaskBean();

			task.TaskId = ojtask.getLong("TaskId");
			task.CreatedBy = ojtask.getLong("CreatedBy");
			task.ClientId = ojtask.getInt("ClientId");
			task.OrganisationId = ojtask.getInt("OrganisationId");
			task.CategoryId = ojtask.getInt("CategoryId");
			try {
				task.ProjectId =ojtask.getInt("ProjectId");
			}catch (Exception e){}
			task.TaskName = ojtask.getString("TaskName");
			task.TaskDetailsails =ojtask.getString("TaskDetails");
			task.Attachment = ojtask.getString("Attachment");
			task.Priority = ojtask.getString("Priority");
			task.IsActive = ojtask.getString("IsActive");
			task.DeleteStatus = ojtask.getString("DeleteStatus");
			task.AssignIds = ojtask.getString("AssignIds");
			task.TaskStatus = ojtask.getString("TaskStatus");
			task.IsPersonal = ojtask.getString("IsPersonal");
			task.EnterBy =ojtask.getString("EnterBy");
			task.ChangedBy = ojtask.getString("ChangedBy");
			// dates arrive as "/Date(millis)/"; strip the wrapper to get the millis
			try {
				// Example: "/Date(1500000000000)/" loses the slashes, "Date" and the brackets,
				// leaving "1500000000000" for parseLong; a value with an offset such as "+0530"
				// fails to parse, leaving the field unset.
				task.CreatedDate = Long.parseLong( ojtask.getString("CreatedDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}
			try {
				task.StartDate = Long.parseLong( ojtask.getString("StartDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}
			try {
				task.DueDate = Long.parseLong( ojtask.getString("DueDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}
			try {
				task.ReDueDate = Long.parseLong( ojtask.getString("ReDueDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}

			try {
				task.ReminderTime = Long.parseLong( ojtask.getString("ReminderTime").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}

			try {
				task.EnterDate = Long.parseLong( ojtask.getString("EnterDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}

			try {
				task.ChangedDate = Long.parseLong( ojtask.getString("ChangedDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
			}catch (Exception e){}

			// The reminder carries the task's id, name, reminder time and delete status, and
			// starts unviewed.
			ItemDAORemindar itrem = new ItemDAORemindar(context);
			RemindarBean cn = new RemindarBean();
			cn.TaskId=task.TaskId;
			cn.Title=task.TaskName;
			cn.RemTime=task.ReminderTime;
			cn.Type="Task";
			cn.ViewStatus="false";
			cn.DeleteStatus = task.DeleteStatus;
			itrem.insertRecord(cn);
		}catch (Exception e){}
	}


	/**
	 * Asynchronous: CategoryIds and CategoryNames change only when LoadTaskCategory finishes, so
	 * reading them right after this call returns the previous values.
	 */
	public void loadCategory()
	{
		LoadTaskCategory taskCategory=new LoadTaskCategory();
		taskCategory.execute();
	}

	/**
	 * Clearing first makes repeated calls replace the lists instead of appending duplicates; with
	 * nothing cached, the "[]" default leaves both lists empty.
	 */
	public  void  categoryParse(){
		try {

			SharedPreferences pref = context.getSharedPreferences("TaskCategory", Context.MODE_PRIVATE);
			JSONArray category = new JSONArray(pref.getString("TaskCategory", "[]"));
			CategoryIds.clear();
			CategoryNames.clear();
			for (int i = 0; i < category.length(); i++) {
				JSONObject jitem = category.getJSONObject(i);
				CategoryIds.add(jitem.getInt("CategoryId"));
				CategoryNames.add(jitem.getString("CategoryName"));
			}
		}catch (Exception e){}
	}

	/**
	 * Scans the cached array and returns the first name whose id matches; returns "" when nothing
	 * matches or the cache cannot be parsed.
	 */
	public String getCategory(int categoryId)
	{
		try {

			SharedPreferences pref = context.getSharedPreferences("TaskCategory", Context.MODE_PRIVATE);
			JSONArray category = new JSONArray(pref.getString("TaskCategory", "[]"));

			for (int i = 0; i < category.length(); i++) {
				JSONObject jitem = category.getJSONObject(i);

				if(categoryId ==jitem.getInt("CategoryId")) return jitem.getString("CategoryName");
			}
		}catch (Exception e){}
		return "";
	}


	public void  refreshTask(long taskId)
	{
		RefeshTask taskCategory=new RefeshTask(taskId);
		taskCategory.execute();
	}

	/**
	 * Fetches one task's detail with a GET request and stores it through ModuleTaskNew. Cancelling
	 * the dialog cancels the task, and AsyncTask then skips onPostExecute.
	 */
	class RefeshTask extends AsyncTask<Void, Void, String>{

		HttpURLConnectionExample conn;
		ProgressDialog pd = new ProgressDialog(context);
		long taskId;

		public RefeshTask(long taskId) {
			this.taskId=taskId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			conn = new HttpURLConnectionExample();
			pd.setMessage("Refreshing...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					conn.closeConnection();
					cancel(true);

				}
			});
		}

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			try {

				String uri="http://services.example/task/TaskService.svc/getTaskDetail?TaskId="+taskId;
				json = new GetServerData().downloadUrl(uri);
			}
			catch(Exception e)
			{

			}
			// Null on any download failure, which makes the JSONObject constructor in
			// onPostExecute throw and show the error toast.
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			super.onPostExecute(result);
			try{
				JSONObject jtaskWarap;
				jtaskWarap=new JSONObject(result);

				ModuleTaskNew ptleTask=new ModuleTaskNew(context);
				// "task" and "assigned" are required; a missing "activities" array only skips the
				// activities, and "Saved" is still reported.
				ptleTask.parsingTaskMasterObject(jtaskWarap.getJSONObject("task"));
				ptleTask.parsingTaskAssignedObject(jtaskWarap.getJSONObject("assigned"));
				try {
					JSONArray ajactivitiesWarap=jtaskWarap.getJSONArray("activities");
					JSONObject jactioObject;
					for (int i = 0; i<ajactivitiesWarap.length();i++)
					{
						jactioObject=ajactivitiesWarap.getJSONObject(i);
						ptleTask.parsingTaskActivitiesObjet(jactioObject);
					}
				}catch (Exception e){}

				((DownloadComplete) context).onComplete("Saved");

			}catch (Exception e)
			{
				Toast.makeText(context, "Cant Fetch Data", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Downloads the category list for the constructor's client and organisation and caches the raw
	 * response text.
	 */
	class LoadTaskCategory extends AsyncTask<Void, Void, String>{

		String uu;

		ProgressDialog pd = new ProgressDialog(context);
		JSONObject jobj = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);

				}
			});
		}

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			try {
				String uri="http://services.example/task/TaskService.svc/getTaskCategory?ClientId="+ClientId+"&OrganisationId="+OrganisationId;

				json = new GetServerData().downloadUrl(uri);


			}
			catch(Exception e)
			{

			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			super.onPostExecute(result);
			try{
				SharedPreferences pref = context.getSharedPreferences("TaskCategory", Context.MODE_PRIVATE);

				// only store the response if it is a valid JSON array
				new JSONArray(result);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("TaskCategory", result);
				// commit writes synchronously, so categoryParse, which reads the same preference,
				// sees the new list.
				edit.commit();
				categoryParse();

			}catch (Exception e)
			{
			}
		}

	}


	/**
	 * Posts an edited task and stores the returned wrapper through parseData; on failure it resets
	 * the edit screen's DeleteStatus flag.
	 */
	class UpdateTask extends AsyncTask<Void, Void, String>{

		String uu;
		HttpURLConnectionExample conn;
		ProgressDialog pd = new ProgressDialog(context);
		JSONObject jobj;
		String jsonstr;
		public UpdateTask(JSONObject jobj) {
			this.jobj = jobj;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					conn.closeConnection();
					cancel(true);

				}
			});
			// onPreExecute runs on the UI thread, so the cancel listener cannot fire before conn
			// is assigned here.
			conn = new HttpURLConnectionExample();
			// Serialized on the UI thread before doInBackground starts.
			jsonstr = this.jobj.toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			try {
				Thread.sleep(100);
				json = conn.performPostCallJson("http://services.example/task/TaskService.svc/UpdateTask", jsonstr);

			}
			catch(Exception e)
			{

			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			super.onPostExecute(result);
			try{
				// throws if the response is not a JSON object
				new JSONObject(result);
				// parseData's result is not checked, so "Saved" is reported once the reply is any
				// JSON object.
				parseData(result);

				DownloadComplete uiRefresher=(DownloadComplete) context;
				uiRefresher.onComplete("Saved");


			}catch (Exception e)
			{
				// When context is not a TaskDetailedit, the cast throws and the inner catch
				// ignores it.
				Toast.makeText(context, "Task Not Updated", Toast.LENGTH_LONG).show();
				try
				{
					((TaskDetailedit)context).DeleteStatus=false;
				}catch (Exception e1){}
			}
		}

		void createRequestJsonObject()
		{

		}

	}

	/**
	 * Posts a new group task; the reply must be a JSON array of wrappers in parseData's format,
	 * one per created entry.
	 */
	class LoadTask extends AsyncTask<Void, Void, String>{

		String uu;
		HttpURLConnectionExample conn;
		ProgressDialog pd = new ProgressDialog(context);
		JSONObject jobj;
		String jsonstr;
		public LoadTask(JSONObject jobj) {
			this.jobj = jobj;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			conn = new HttpURLConnectionExample();
			pd.setMessage("Loading...");
			pd.show();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					conn.closeConnection();
					cancel(true);

				}
			});
			jsonstr = this.jobj.toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			try {
				json = conn.performPostCallJson("http://services.example/task/TaskService.svc/CreateGroupTaskInCommon", jsonstr);

			}
			catch(Exception e)
			{

				return json;

			}
			return json;
		}

		void createRequestJsonObject()
		{

		}
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			super.onPostExecute(result);
			try{

				JSONArray root = new JSONArray(result);
				for(int i=0; i<root.length();i++) {
					JSONObject jParent = root.getJSONObject(i);
					// Each element is re-serialized because parseData takes a string.
					parseData(jParent.toString());
				}
				DownloadComplete uiRefresher=(DownloadComplete) context;
				// An empty array counts as failure even though it parsed.
				if (root.length()>0) {
					uiRefresher.onComplete("Saved");
				}
				else
				{
					Toast.makeText(context, "Task Not Created", Toast.LENGTH_LONG).show();
				}
			}catch (Exception e)
			{
				Toast.makeText(context, "Task Not Created", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Resends a task saved offline, with no dialog or UI callback, and deletes the local copy once
	 * a reply entry parses.
	 */
	class LoadOfflineTaskToServer extends AsyncTask<Void, Void, String>{

		String uu;
		HttpURLConnectionExample conn;
		JSONObject jobj;
		String jsonstr;
		long token;
		public LoadOfflineTaskToServer(JSONObject jobj) {
			this.jobj = jobj;
			Log.e("LoadTask","constructor call");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			conn = new HttpURLConnectionExample();

			try {
				 // The offline record is keyed by the payload's TaskId; if it is missing, token
				 // stays 0.
				 token=   jobj.getInt("TaskId");
				Log.e("LoadTask"," Token assigned : "+token);

			} catch (JSONException e) {
				e.printStackTrace();
			}


			jsonstr = this.jobj.toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			String json=null;
			try {
				json = conn.performPostCallJson("http://services.example/task/TaskService.svc/CreateGroupTaskInCommon", jsonstr);

			}
			catch(Exception e)
			{

				return json;

			}
			return json;
		}

		void createRequestJsonObject()
		{

		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			Common.isRequestedBefore=false; // the resend is over, sent or not: the next connectivity change may send again
			try{

				JSONArray root = new JSONArray(result);
				for(int i=0; i<root.length();i++) {
					JSONObject jParent = root.getJSONObject(i);
					boolean parsed = parseData(jParent.toString());
					if(parsed)
					{
					// Every entry uses the same token, so a reply with several parsed entries
					// repeats the delete for one record.
					long id=new ItemDAOTaskMaster(context).deleteOfflineRecord(token);
						Log.e("LoadTask","server call completed and deleted local record "+token+"with status"+id);
					}
					else
					{
						Log.e("LoadTask","Parse failed in post"+token);
					}

				}


			}catch (Exception e)
			{
				e.printStackTrace();

			}
		}
	}
}
