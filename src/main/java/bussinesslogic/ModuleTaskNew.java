/*
 * Downloads tasks, task activities and assignment rows from a remote task service, turns the JSON
 * into beans and mirrors them into local DAO tables, scheduling reminder alerts for the signed-in
 * user along the way. Each network call runs in an AsyncTask (or AsyncUtilities) whose background
 * step fetches or posts JSON; parsing then upserts rows by deleting any row with the same key and
 * inserting the new one. When work finishes, the hosting Context is cast to DownloadComplete,
 * SyncComple or DownloadUtility and notified, so the Context passed in must implement whichever
 * interface its calls report through. Client, organisation and user ids are read once at
 * construction and shared by every request; myTaskList and TaskAssignedToUser hold the latest
 * query or filter results.
 */
package bussinesslogic;

import alarm.ReminderLogic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import bean.RemindarBean;
import bean.TaskActivitiesBean;
import bean.TaskAssignDetailBean;
import bean.TaskMasterBean;
import bean.UserMasterBean;

import com.ralvevio.Common;
import com.ralvevio.DateAndOther;
import com.ralvevio.DownloadComplete;
import com.ralvevio.task.OthersTask;
import com.ralvevio.user.SyncComple;

import database.ItemDAOGroupDetail;
import database.ItemDAORemindar;
import database.ItemDAOTaskActivies;
import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserMaster;

import java.util.ArrayList;

import netrequest.GetServerData;
import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import serverutilities.AsyncUtilities;
import serverutilities.DownloadUtility;

/**
 * Implements DownloadUtility so that AsyncUtilities requests started with this as listener report
 * back through onComplete, which routes each reply by its request code.
 */
public class ModuleTaskNew implements DownloadUtility
{
    private int DeprtmentId;
    /**
     * Reused by all three list getters; each getter replaces this reference with a fresh list from
     * the DAO, so only the most recent query result is held here.
     */
    private ArrayList<TaskMasterBean> myTaskList = new ArrayList<TaskMasterBean>();
    /**
     * Filled only by parseFilteredDate, which clears it first; holds tasks of the user selected in
     * OthersTask, with no TaskId repeated.
     */
    public ArrayList<TaskMasterBean> TaskAssignedToUser = new ArrayList<TaskMasterBean>();
    Context context;

    private int ClientId, OrganisationId;
    long UserId;
    ItemDAOTaskMaster itemDAOTaskMaster;

    /**
     * Snapshots the client, organisation and user ids from Common at construction; later changes
     * there are not seen by requests built from these fields, although markAsComplete and
     * adminReviewResult read Common again on each call.
     */
    public ModuleTaskNew(Context context)
    {
        this.context = context;
        ClientId = Common.getClientId(context);
        OrganisationId = Common.getOrgnisationId(context);
        UserId = Common.getUserId(context);
        itemDAOTaskMaster = new ItemDAOTaskMaster(context);
    }

    /**
     * Fetches the signed-in user's task list; the reply is parsed and stored on the main thread in
     * LoadTask.onPostExecute, then the Context is notified through DownloadComplete.
     */
    public void loadTask()
    {
            new LoadTask().execute();
    }

    /**
     * Clears the previously returned list before swapping in the new one, so a caller still
     * holding the earlier list sees it emptied; the result comes straight from the local task
     * table, not from the network.
     */
    public ArrayList<TaskMasterBean> getMyTaskList()
    {
        if(myTaskList !=null)
        {
            myTaskList.clear();
        }
        myTaskList = new ItemDAOTaskMaster(context).getMyTask(ClientId, OrganisationId, UserId);
        return myTaskList;
    }
    /**
     * Same clear-and-replace pattern as getMyTaskList, backed by the DAO's personal-task query.
     */
    public ArrayList<TaskMasterBean> getPersonalList()
    {
        if(myTaskList !=null)
        {
            myTaskList.clear();
        }
        myTaskList = new ItemDAOTaskMaster(context).getPersonalList(ClientId, OrganisationId, UserId);
        return myTaskList;
    }
    /**
     * Same clear-and-replace pattern, backed by the DAO's query for tasks created by this user.
     */
    public ArrayList<TaskMasterBean> getTaskAssignedByMe()
    {
        if(myTaskList !=null)
        {
            myTaskList.clear();
        }
        myTaskList = new ItemDAOTaskMaster(context).getCreatedTask(ClientId, OrganisationId, UserId);
        return myTaskList;
    }

    /**
     * Expects an array of objects, each with a "task" object and a "taskActivities" array; each
     * task is upserted through parsingTaskMasterObject and its activities are replaced. Any
     * failure, including a null response, is swallowed, so items before the failing one stay
     * stored and the rest are skipped.
     */
    public void parsing(String json)
    {
        try
        {

            JSONArray jA = new JSONArray(json);
            for (int i = 0; i < jA.length(); i++)
            {
                JSONObject jO =jA.getJSONObject(i);
                JSONObject jTask = jO.getJSONObject("task");
                TaskMasterBean task = parsingTaskMasterObject(jTask);

                JSONArray activities = jO.getJSONArray("taskActivities");
                // Deletes all stored activities of this task before re-inserting the ones in the
                // reply, so activities dropped on the server disappear locally; the task is
                // already upserted by this point even if the activity array is then malformed.
                new ItemDAOTaskActivies(context).deleteTaskRecord(jO.getJSONObject("task").getLong("TaskId"));
                for(int j=0; j <activities.length(); j++)
                {
                    JSONObject act = activities.getJSONObject(j);
                    TaskActivitiesBean activity = parsingTaskActivitiesObjet(act);
                }
            }

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Builds a TaskMasterBean from one task object, upserts it by TaskId, creates or updates the
     * task's reminder when it applies, and returns the row read back from the DAO. Returns null
     * when any required field is missing or of the wrong type, in which case nothing is written.
     */
    public TaskMasterBean parsingTaskMasterObject(JSONObject jTask)
    {
        TaskMasterBean task;
        try
        {
            task = new TaskMasterBean();
            // Fields read without their own try are required: a missing key throws, jumps to the
            // outer catch and skips the delete/insert below.
            task.TaskId = jTask.getLong("TaskId");
            task.CreatedBy = jTask.getLong("CreatedBy");

            task.ClientId = jTask.getInt("ClientId");
            task.OrganisationId = jTask.getInt("OrganisationId");

            // Category and project are optional; on a missing or non-integer value the bean keeps
            // its default.
            try
            {
                task.CategoryId = jTask.getInt("CategoryId");
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ProjectId = jTask.getInt("ProjectId");
            }
            catch (Exception e)
            {

            }
            task.TaskName = jTask.getString("TaskName");
            task.TaskDetailsails = jTask.getString("TaskDetails");
            task.Attachment = jTask.getString("Attachment");
            task.Priority = jTask.getString("Priority");
            task.IsActive = jTask.getString("IsActive");
            task.DeleteStatus = jTask.getString("DeleteStatus");
            task.AssignIds = jTask.getString("AssignIds");
            task.TaskStatus = jTask.getString("TaskStatus");
            task.IsPersonal = jTask.getString("IsPersonal");
            task.EnterBy = jTask.getString("EnterBy");
            task.ChangedBy = jTask.getString("ChangedBy");
            try
            {
                // Dates arrive as strings like "\/Date(1234)\/"; stripping backslashes, slashes,
                // "Date" and parentheses leaves "1234", which parses as a long. Any other leftover
                // characters make parseLong throw, and the catch leaves the field at its default.
                task.CreatedDate = Long.parseLong(jTask.getString("CreatedDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.StartDate = Long.parseLong(jTask.getString("StartDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.DueDate = Long.parseLong(jTask.getString("DueDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ReDueDate = Long.parseLong(jTask.getString("ReDueDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ReminderTime = Long.parseLong(jTask.getString("ReminderTime").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.EnterDate = Long.parseLong(jTask.getString("EnterDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ChangedDate = Long.parseLong(jTask.getString("ChangedDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.LastUpdate = Long.parseLong(jTask.getString("LastUpdate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }

            try
            {
                // The server's "Expr1" key is the source of TSReDueDate; keep this mapping if the
                // field is renamed.
                task.TSReDueDate = Long.parseLong(jTask.getString("Expr1").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }

            task.FinalStatus = jTask.getString("FinalStatus");
            task.CurrentStatus = jTask.getString("CurrentStatus");

            // AcceptReason is optional, unlike the status fields around it, which are required.
            try
            {
                task.AcceptReason = jTask.getString("AcceptReason");
            }
            catch (Exception exercpt)
            {

            }

            task.User_Status = jTask.getString("User_Status");
            task.UserId = jTask.getLong("UserId");
            task.AcceptStatus = jTask.getString("AcceptStatus");
            task.TaskReport = jTask.getString("TaskReport");
            task.UserTaskStatus = jTask.getString("UserTaskStatus");
            task.TSDeleteStatus = jTask.getString("TSDeleteStatus");
            try
            {
                task.AssignDate = Long.parseLong(jTask.getString("AssignDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.AcceptDate = Long.parseLong(jTask.getString("AcceptDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.TaskStatusDate = Long.parseLong(jTask.getString("TaskStatusDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            task.ProgressStatus = jTask.getString("ProgressStatus");

            // Delete followed by insert acts as an upsert keyed on TaskId, so re-downloading a
            // task never leaves two rows.
            ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(context);
            itemDAOTaskMaster.deleteRecord(task.TaskId);
            itemDAOTaskMaster.insertRecord(task);

            // Only reminder times above this fixed threshold schedule an alert; lower or unparsed
            // values (default 0) leave reminders untouched.
            if(task.ReminderTime>98800000L)
            {
                // Alerts are set only for tasks the current user created or is the UserId of, so
                // tasks seen while viewing another user's list do not raise alerts here.
                if(task.CreatedBy ==UserId || task.UserId == UserId)
                {
                    try
                    {
                        ItemDAORemindar itemDAORemindar = new ItemDAORemindar(context);
                        RemindarBean remindarBean = itemDAORemindar.getRemindarTask(task.TaskId);
                        // An existing reminder keeps its id and view state; its title and time are
                        // refreshed, and the alert is restarted only while ViewStatus is "false"
                        // in any letter case.
                        if(remindarBean!=null)
                        {
                            remindarBean.Title = task.TaskName;
                            remindarBean.RemTime =task.ReminderTime;
                            itemDAORemindar.updateRecord(remindarBean);
                            if(remindarBean.ViewStatus.equalsIgnoreCase("false"))
                            {
                                new ReminderLogic().startAlert(remindarBean,context);
                            }
                        }
                        else
                        {
                            // A new reminder starts unviewed ("false") and typed "Task", so its
                            // alert is always started once.
                            remindarBean = new RemindarBean();
                            remindarBean.TaskId = task.TaskId;
                            remindarBean.Title = task.TaskName;
                            remindarBean.RemTime =task.ReminderTime;
                            remindarBean.DeleteStatus = task.DeleteStatus;
                            remindarBean.Type = "Task";
                            remindarBean.ViewStatus = "false";
                            // The bean returned by insertRecord, not the local one, is passed to
                            // startAlert, so whatever the DAO fills in on insert is available to
                            // the alarm.
                            remindarBean =itemDAORemindar.insertRecord(remindarBean);
                            new ReminderLogic().startAlert(remindarBean,context);
                        }
                    }
                    catch (Exception ee)
                    {

                    }
                }
            }


            // Returns the stored row rather than the parsed bean, so callers see exactly what the
            // DAO holds for this TaskId.
            task = itemDAOTaskMaster.getTask(task.TaskId);
            return task;
        }
        catch (Exception e)
        {
            e.toString();
        }
        return null;
    }

    /**
     * Builds a TaskActivitiesBean, sets or refreshes a reminder for the current user's own
     * activities, then upserts the row by ActivityId. Never returns null: on a missing required
     * field the partly filled bean is still returned, but the database write is skipped.
     */
    public TaskActivitiesBean parsingTaskActivitiesObjet(JSONObject act)
    {
        TaskActivitiesBean  activity = new TaskActivitiesBean();
        try
        {
            activity.ActivityId = act.getLong("ActivityId");
            activity.TaskId = act.getLong("TaskId");
            activity.UserId = act.getLong("UserId");
            try
            {
                // Same "\/Date(n)\/" stripping as the task dates; unparsable values leave the
                // field at its default.
                activity.ActivityDate = Long.parseLong(act.getString("ActivityDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
            }
            catch (Exception e)
            {

            }
            try
            {
                activity.EnterDate = Long.parseLong(act.getString("EnterDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
            }
            catch (Exception e)
            {

            }
            try
            {
                activity.ChangedDate = Long.parseLong(act.getString("ChangedDate").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
            }
            catch (Exception e)
            {

            }
            try
            {
                activity.Reminder = Long.parseLong(act.getString("Reminder").replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")",""));
            }
            catch (Exception e)
            {

            }
            activity.Title = act.getString("Title");
            activity.ActivityDetails = act.getString("ActivityDetails");
            activity.Attachment = act.getString("Attachment");
            activity.DeleteStatus = act.getString("DeleteStatus");
            activity.EnterBY = act.getString("EnterBY");
            activity.ChangedBy = act.getString("ChangedBy");
            activity.ActivityType = act.getString("ActivityType");
            activity.ActivityType = act.getString("ActivityType");

            // Only activities whose UserId matches the signed-in user get reminders, and only when
            // Reminder exceeds the same threshold used for tasks.
            if(activity.UserId ==UserId)
            {
                if(activity.Reminder>98800000L)
                {
                    try
                    {
                        ItemDAORemindar itemDAORemindar = new ItemDAORemindar(context);
                        // Activity reminders are looked up by both TaskId and ActivityId, so one
                        // task can carry several activity reminders alongside its own task
                        // reminder.
                        RemindarBean remindarBean = itemDAORemindar.getRemindarActivity(activity.TaskId,activity.ActivityId);
                        if(remindarBean!=null)
                        {
                            remindarBean.Title = activity.ActivityDetails;
                            remindarBean.RemTime =activity.Reminder;
                            itemDAORemindar.updateRecord(remindarBean);
                            ReminderLogic reminderLogic = new ReminderLogic();
                            if(remindarBean.ViewStatus.equalsIgnoreCase("false"))
                            {
                                reminderLogic.startAlert(remindarBean,context);
                            }
                        }
                        else
                        {
                            // New activity reminders are typed "Activity", carry the ActivityId
                            // and use the activity details as title.
                            remindarBean = new RemindarBean();
                            remindarBean.TaskId = activity.TaskId;
                            remindarBean.Title = activity.ActivityDetails;
                            remindarBean.RemTime =activity.Reminder;
                            remindarBean.ActivityId =activity.ActivityId;
                            remindarBean.Type = "Activity";
                            remindarBean.ViewStatus = "false";
                            remindarBean.DeleteStatus = activity.DeleteStatus;
                            remindarBean =itemDAORemindar.insertRecord(remindarBean);
                            new ReminderLogic().startAlert(remindarBean,context);
                        }
                    }
                    catch (Exception ee)
                    {

                    }
                }
            }



            // The upsert runs after the reminder step; a reminder failure is caught inside, so the
            // activity is still stored.
            ItemDAOTaskActivies itemDAOTaskActivies = new ItemDAOTaskActivies(context);
            itemDAOTaskActivies.deleteRecord(activity.ActivityId);
            itemDAOTaskActivies.insertRecord(activity);

        }
        catch (Exception e)
        {

        }
        return activity;
    }

    /**
     * Parses one assignment row and upserts it by RecId. Returns null on any missing required
     * field, after logging the error.
     */
    public TaskAssignDetailBean parsingTaskAssignedObject(JSONObject taskAssigned)
    {
        TaskAssignDetailBean assignDetailBean = null;
        try
        {
            assignDetailBean = new TaskAssignDetailBean();
            assignDetailBean.TaskId = taskAssigned.getLong("TaskId");
            assignDetailBean.UserId = taskAssigned.getLong("UserId");
            assignDetailBean.RecId = taskAssigned.getLong("RecId");
            assignDetailBean.AcceptStatus = taskAssigned.getString("AcceptStatus");
            assignDetailBean.AcceptReason = taskAssigned.getString("AcceptReason");
            assignDetailBean.DeleteStatus = taskAssigned.getString("DeleteStatus");
            assignDetailBean.TaskReport= taskAssigned.getString("TaskReport");
            assignDetailBean.UserTaskStatus = taskAssigned.getString("UserTaskStatus");
            assignDetailBean.IsActive = taskAssigned.getString("IsActive");
            try
            {
                assignDetailBean.AssignDate = Long.parseLong(taskAssigned.getString("AssignDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e){}
            try
            {
                assignDetailBean.AcceptDate = Long.parseLong(taskAssigned.getString("AcceptDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e){}
            try
            {
                assignDetailBean.TaskStatusDate = Long.parseLong(taskAssigned.getString("TaskStatusDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e){}
            try
            {
                assignDetailBean.ReDueDate = Long.parseLong(taskAssigned.getString("ReDueDate").replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e){}
            assignDetailBean.User_Status = taskAssigned.getString("User_Status");
            ItemDAOTaskAssign itemDAOTaskAssign = new ItemDAOTaskAssign(context);
            // Keyed on RecId rather than TaskId, so one task can have several assignment rows, one
            // per assigned user.
            itemDAOTaskAssign.deleteRecord(assignDetailBean.RecId);
            itemDAOTaskAssign.insertRecord(assignDetailBean);


        }
        catch (Exception e)
        {
            String a = e.toString();
            Log.d("str",a);
            // a dialog can be shown only on the main thread; sync parses in the background
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(a);
                builder.show();
            }
            return null;
        }
        return assignDetailBean;
    }

    /**
     * Reloads every assignment row for this user; the table is wiped and refilled in
     * LoadTaskAssignedList.onPostExecute.
     */
    public void loadAssingedList()
    {
        new LoadTaskAssignedList().execute();
    }

    /**
     * Deletion is a server-side update that marks the activity deleted; the local row changes only
     * after the server's reply is parsed.
     */
    public void deleteActivity(TaskActivitiesBean bean)
    {
        new UpdateTask(bean).execute();
    }

    /**
     * Posts a delete-status update for one activity, stores the activity the server returns, and
     * reports to the Context through DownloadComplete once the user closes the confirmation
     * dialog.
     */
    class UpdateTask extends AsyncTask<Void,Void,String>
    {
        String uu;
        /**
         * The dialog is built when the task object is constructed, so the task must be created on
         * a thread that can build UI, normally the main thread.
         */
        ProgressDialog pd = new ProgressDialog(context);
        TaskActivitiesBean bean;
        UpdateTask(TaskActivitiesBean bbb)
        {
            this.bean =bbb;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            // Cancelling the dialog cancels the AsyncTask; AsyncTask then skips onPostExecute, so
            // no toast, dialog or callback follows.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                JSONObject jO = new JSONObject();
                jO.put("ClientId",ClientId);
                jO.put("OrganisationId",OrganisationId);
                jO.put("UserId",UserId);
                jO.put("TaskId",bean.TaskId);
                jO.put("ActivityId",bean.ActivityId);
                // Sent as the string "true", not a boolean.
                jO.put("DeleteStatus","true");
                HttpURLConnectionExample hR = new HttpURLConnectionExample();
                response = hR.performPostCallJson("http://api.example/task/TaskService.svc/UpdateTaskActitivty",jO.toString());
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            super.onPostExecute(s);
            // A null reply means the post threw or got nothing back; a reply that is not a JSON
            // object lands in the catch and shows the fetch toast instead.
            if(s!=null)
            {
                try
                {
                    JSONObject jO = new JSONObject(s);
                    // The reply is parsed through a new instance built from the same Context, so
                    // its ids are re-read from Common.
                    ModuleTaskNew me = new ModuleTaskNew(context);
                    me.parsingTaskActivitiesObjet(jO);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Deleted ");
                    builder.setMessage("Task Activity has been deleted Successfully");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        // Both dismissing by button and cancelling the dialog notify the Context,
                        // which must implement DownloadComplete or the cast throws outside any
                        // catch.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((DownloadComplete)context).onComplete("asda");
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((DownloadComplete)context).onComplete("asda");
                        }
                    });
                    builder.show();

                }
                catch (Exception e)
                {
                    Toast.makeText(context,"Cant Fetch Data",Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(context,"Server Communication Failed",Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Downloads all assignment rows for this user and replaces the local assignment table with
     * them.
     */
    class LoadTaskAssignedList extends AsyncTask<Void,Void,String>
    {
        String uu;
        JSONObject jobj = new JSONObject();
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute()
        {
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
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                GetServerData gs = new GetServerData();
                String url = "http://api.example/task/"
                        + "TaskService.svc/getTaskAssignedDetailList"
                        + "?ClientId="+ClientId
                        + "&OrganisationId="+OrganisationId
                        + "&UserId="+UserId;
                response = gs.downloadUrl(url);
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            try
            {
                // A null or non-array reply throws here, before the wipe below, so existing
                // assignment rows survive a failed download.
                JSONArray jA = new JSONArray(s);
                // The table is cleared once the reply parses, then refilled row by row; a row that
                // fails to parse is simply missing afterwards.
                new ItemDAOTaskAssign(context).deleteRecord();
                for (int i = 0; i < jA.length(); i++)
                {
                    JSONObject jO = jA.getJSONObject(i);
                    TaskAssignDetailBean taskAssignDetailBean = parsingTaskAssignedObject(jO);
                }
                ((DownloadComplete)context).onComplete("");
            }
            catch (Exception e)
            {
                Log.d("err-",e.toString());
                Toast.makeText(context,"Cant Fetch Record",Toast.LENGTH_LONG).show();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage(e.toString());

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Downloads the signed-in user's task list; unlike LoadOthersTask, parsing and database writes
     * happen in onPostExecute on the main thread.
     */
    class LoadTask extends AsyncTask<Void,Void,String>
    {
        String uu;
        JSONObject jobj = new JSONObject();
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute()
        {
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
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                GetServerData gs = new GetServerData();
                String url = "http://api.example/task/"
                        + "TaskService.svc/getTaskList"
                        + "?ClientId="+ClientId
                        + "&OrganisationId="+OrganisationId
                        + "&UserId="+UserId;
                response = gs.downloadUrl(url);
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            // Shows the raw reply text, or "null" when the download failed.
            Toast.makeText(context,""+s,Toast.LENGTH_LONG).show();
            parsing(s);

            try
            {
                ((DownloadComplete)context).onComplete("");
            }
            catch (Exception e)
            {
                Log.d("err-",e.toString());
            }
            super.onPostExecute(s);
        }
    }

    //############Load Others Task List
    public void loadOthertask(long viewUserId)
    {
        new LoadOthersTask(viewUserId).execute();
    }

    /**
     * Downloads the task list of another user, given by viewUserId, using the same endpoint as
     * LoadTask; here the reply is parsed in doInBackground, off the main thread.
     */
    class LoadOthersTask extends AsyncTask<Void,Void,String>
    {
        String uu;
        long viewUserId;
        JSONObject jobj = new JSONObject();
        ProgressDialog pd = new ProgressDialog(context);
        LoadOthersTask(long aed)
        {
            viewUserId = aed;
        }
        @Override
        protected void onPreExecute()
        {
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
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                GetServerData gs = new GetServerData();
                String url = "http://api.example/task/"
                        + "TaskService.svc/getTaskList"
                        + "?ClientId="+ClientId
                        + "&OrganisationId="+OrganisationId
                        + "&UserId="+viewUserId;
                response = gs.downloadUrl(url);
                // Reminders raised while parsing still depend on the signed-in user's id, not
                // viewUserId.
                parsing(response);
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            Toast.makeText(context,""+s,Toast.LENGTH_LONG).show();

            try
            {
                ((DownloadComplete)context).onComplete("");
            }
            catch (Exception e)
            {
                Log.d("err-",e.toString());
            }
            super.onPostExecute(s);
        }
    }


    //#### Close Other task


    //#################Sync at once Start Here
    public void sync()
    {
        new LoadSync().execute();
    }

    /**
     * Full sync: one request returns users, groups, departments, categories, tasks with
     * activities, and assignments, all parsed in the background before the result dialog is shown.
     */
    class LoadSync extends AsyncTask<Void,Void,String>
    {
        String uu;
        JSONObject jobj = new JSONObject();
        ProgressDialog pd = new ProgressDialog(context);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd.setMessage("Syncing from Cloud...");
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
        /**
         * Set to 1 by parseSynce once the reply parses as a JSON object; read on the main thread
         * in onPostExecute.
         */
        int flag = 0;
        @Override
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                GetServerData gs = new GetServerData();
                // This endpoint's query keys are spelled "Clientid" and "Organisationid", unlike
                // the other requests; keep the spelling the server expects.
                String url = "http://api.example/task/"
                        + "TaskService.svc/syncAtOnce"
                        + "?Clientid="+ClientId
                        + "&Organisationid="+OrganisationId
                        + "&UserId="+UserId;
                response = gs.downloadUrl(url);
                parseSynce(response);
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Syncing Data");
                // "Sync Completed" only means the top-level object parsed; individual sections may
                // still have failed silently.
                if(flag==1){
                    builder.setMessage("Sync Completed");
                } else{
                    builder.setMessage("Sync Failed");
                }
                builder.setPositiveButton("Ok", null);
                builder.show();
            } catch (Exception ee) {
                Log.d("err-", ee.toString());
                super.onPostExecute(s);
                return;
            }

            try {
                ((SyncComple) context).syncComplete();
            } catch (Exception eeee) {
            }

            super.onPostExecute(s);
        }

        /**
         * Each section sits in its own try, so a missing or malformed key skips only that section
         * and the others are still applied.
         */
        void parseSynce(String a)
        {
            try
            {
                JSONObject jobjjj = new JSONObject(a);
                // Set before any section is processed, so a reply with none of the expected keys
                // still counts as a completed sync.
                flag = 1;
                try {
                    JSONArray userlist = jobjjj.getJSONArray("userList");
                    new ModuleUser(context).parseUser(userlist);
                } catch (Exception e) {
                }

                try {
                    JSONArray groupList = jobjjj.getJSONArray("groupList");
                    new ModuleUser(context).parseGroup(groupList.toString());
                } catch (Exception e) {
                }


                try
                {
                    JSONArray depList = jobjjj.getJSONArray("depList");
                    // Departments and categories are stored as the raw JSON array text in
                    // SharedPreferences, for other code to parse when read.
                    context.getSharedPreferences("Department",Context.MODE_PRIVATE).edit().
                            putString("Department",depList.toString()).commit();
                } catch (Exception e) {
                }


                try
                {
                    JSONArray catList = jobjjj.getJSONArray("catList");
                    context.getSharedPreferences("TaskCategory",Context.MODE_PRIVATE).edit().
                            putString("TaskCategory",catList.toString()).commit();
                } catch (Exception e) {
                }



                try {
                    JSONArray task = jobjjj.getJSONArray("tsk");
                    // The whole task table is wiped before reloading, so tasks absent from the
                    // sync reply are removed locally; a failure mid-loop leaves only the tasks
                    // stored so far.
                    new ItemDAOTaskMaster(context).deleteRecord();
                    for (int i = 0; i < task.length(); i++) {
                        JSONObject json1 = task.getJSONObject(i);

                        JSONObject jTask = json1.getJSONObject("task");
                        parsingTaskMasterObject(jTask);
                        new ItemDAOTaskAssign(context).deleteRecord();

                        JSONArray activities = json1.getJSONArray("taskActivities");
                        // Per task, activities are replaced: old rows for that TaskId are deleted,
                        // then each activity in the reply is inserted.
                        new ItemDAOTaskActivies(context).deleteTaskRecord(json1.getJSONObject("task").getLong("TaskId"));
                        for(int j=0; j <activities.length(); j++)
                        {
                            JSONObject act = activities.getJSONObject(j);
                            TaskActivitiesBean activity = parsingTaskActivitiesObjet(act);
                        }
                    }
                } catch (Exception e) {
                }

                try
                {
                    JSONArray assign = jobjjj.getJSONArray("assign");
                    // The assignment table is cleared and then rebuilt from the "assign" array.
                    new ItemDAOTaskAssign(context).deleteRecord();
                    for(int a1 =0; a1< assign.length(); a1++)
                    {
                        JSONObject assignOb = assign.getJSONObject(a1);
                        parsingTaskAssignedObject(assignOb);
                    }
                } catch (Exception e) {
                }

                // Written whenever the top-level object parsed, whatever happened to the
                // individual sections.
                context.getSharedPreferences("LastSync", Context.MODE_PRIVATE).edit().putString("LastSync", DateAndOther.getStringDayfromMillisecond(System.currentTimeMillis())).commit();
            } catch (Exception e) {
            }
        }
    }


    //#######################SYnc Code End
    public void markAsComplete(TaskMasterBean bean, String detail) throws JSONException
    {
        JSONObject jObj = new JSONObject();
        jObj.put("ClientId",Common.getClientId(context));
        jObj.put("OrganisationId", Common.getOrgnisationId(context));
        jObj.put("UserId",Common.getUserId(context));
        jObj.put("TaskId",bean.TaskId);
        jObj.put("ActivityType","Complete");
        jObj.put("ActivityDetails",detail);
        new AsyncUtilities(context,true,
                "http://api.example/task/TaskService.svc/MarkAsComplete",
                jObj.toString(),2,this).execute();
    }
    /**
     * Posts the review outcome for one activity, copying all of its fields plus ReviewFlag; the
     * reply comes back under request code 3, where "1" is passed on as is and anything else is
     * parsed as an activity.
     */
    public void adminReviewResult(TaskActivitiesBean bean) throws JSONException
    {
        JSONObject jObj = new JSONObject();
        jObj.put("ClientId",Common.getClientId(context));
        jObj.put("OrganisationId", Common.getOrgnisationId(context));
        jObj.put("UserId",Common.getUserId(context));
        jObj.put("TaskId",bean.TaskId);
        jObj.put("ActivityId",bean.ActivityId);
        jObj.put("ActivityType",bean.ActivityType);
        jObj.put("ActivityDetails",bean.ActivityDetails);


        jObj.put("EnterBY",bean.EnterBY);
        jObj.put("EnterDate",bean.EnterDate);
        jObj.put("ChangedBy",bean.ChangedBy);
        jObj.put("ChangedDate",bean.ChangedDate);
        jObj.put("Reminder",bean.Reminder);
        jObj.put("Title",bean.Title);
        jObj.put("DeleteStatus",bean.DeleteStatus);
        jObj.put("ReviewFlag",bean.ReviewFlag);
        new AsyncUtilities(context,true,
                "http://api.example/task/TaskService.svc/AdminReviewResult",
                jObj.toString(),3,this).execute();
    }
    /**
     * Requests another user's tasks filtered by status and date range; the reply comes back under
     * request code 1 and is parsed by parseFilteredDate into TaskAssignedToUser.
     */
    public void getFilterOFUserTask(long userId, String fStatus, String cStatus, long fromDate, long toDate)
    {
        String url = "http://api.example/task/"
                        + "TaskService.svc/getOthersTask"
                        + "?UserId=" + userId
                        + "&FromDate=" + fromDate
                        + "&ToDate=" + toDate
                        + "&CurrentStatus=" + cStatus
                        + "&FinalStatus=" + fStatus;

        new AsyncUtilities(context, false, url, "", 1,this).execute();
    }

    /**
     * Routes AsyncUtilities replies by request code: 1 is the filtered task list, 2 a
     * mark-as-complete reply, 3 an admin review reply. Only status 200 is handled; any other
     * status or code produces no callback, and the Context must implement DownloadUtility.
     */
    @Override
    public void onComplete(String response, int requestCode, int statusCode)
    {

        if(requestCode==1 && statusCode==200)
        {
            DownloadUtility dU = (DownloadUtility)context;
            // When parsing fails, the Context gets no callback for request code 1.
            if(parseFilteredDate(response))
            {
                dU.onComplete("Success",requestCode,statusCode);
            }
        }
        else if(requestCode==2 && statusCode==200)
        {
            DownloadUtility dU = (DownloadUtility)context;
            try
            {
                if(parseActivity(response))
                {
                    dU.onComplete("Success",requestCode,statusCode);
                }
                else
                {
                    dU.onComplete("Failed",requestCode,statusCode);
                }
            }
            catch (JSONException e)
            {
                // A reply that cannot be parsed as an activity is only printed; the Context is not
                // notified.
                e.printStackTrace();
            }
        }
        else if(requestCode == 3 && statusCode ==200)
        {
            DownloadUtility dU = (DownloadUtility)context;
            // A bare "1" reply is forwarded as is instead of being parsed as an activity.
            if(response.equals("1"))
            {
                dU.onComplete("1",requestCode,statusCode);
            }
            else
            {
                try
                {
                    if(parseActivity(response))
                    {
                        dU.onComplete("Success",requestCode,statusCode);
                    }
                    else
                    {
                        dU.onComplete("Failed",requestCode,statusCode);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses one activity reply and inserts it directly, with no prior delete by ActivityId, and
     * without the reminder handling done in parsingTaskActivitiesObjet. Any missing key throws
     * JSONException to the caller; otherwise it returns true.
     */
    private boolean parseActivity(String s)  throws JSONException
    {
        JSONObject jO = new JSONObject(s);
        TaskActivitiesBean activitiesBean = new TaskActivitiesBean();
        activitiesBean.TaskId = jO.getLong("TaskId");
        activitiesBean.ActivityId = jO.getLong("ActivityId");
        activitiesBean.ActivityDate = Common.convertToLongDate(jO.getString("ActivityDate"));
        activitiesBean.UserId = jO.getLong("UserId");
        activitiesBean.ActivityType = jO.getString("ActivityType");
        activitiesBean.Title = jO.getString("Title");
        activitiesBean.ActivityDetails = jO.getString("ActivityDetails");
        activitiesBean.Attachment = jO.getString("Attachment");
        activitiesBean.Reminder = Common.convertToLongDate(jO.getString("Reminder"));
        activitiesBean.DeleteStatus = jO.getString("DeleteStatus");
        activitiesBean.EnterBY = jO.getString("EnterBY");
        activitiesBean.EnterDate = Common.convertToLongDate(jO.getString("EnterDate"));
        activitiesBean.ChangedBy= jO.getString("ChangedBy");
        activitiesBean.ChangedDate = Common.convertToLongDate(jO.getString("ChangedDate"));
        new ItemDAOTaskActivies(context).insertRecord(activitiesBean);
        return true;
    }

    /**
     * Rebuilds TaskAssignedToUser from the filtered reply: for each item it stores the assignment,
     * task and activities, and adds the task to the list only when it belongs to the user selected
     * in OthersTask. Returns false only on a JSON error outside the per-task try, leaving the list
     * partly filled.
     */
    private boolean parseFilteredDate(String s)
    {
        try
        {
            // Cleared before parsing, so the list never mixes results from two filter requests.
            TaskAssignedToUser.clear();
            // Comma-separated ids of every group the selected user belongs to, used below to match
            // group assignments.
            String g = new ItemDAOGroupDetail(context).getUserAllGroupCommaSepeatred(OthersTask.UId);

            TaskMasterBean taskMasterBean;
            JSONArray jArray = new JSONArray(s);
            for(int i =0; i < jArray.length(); i++)
            {
                JSONObject jObj = jArray.getJSONObject(i);
                JSONObject jObjTask = jObj.getJSONObject("task");
                // The assignment row is parsed and stored before the task; a failed assignment
                // parse returns null and does not stop the task from being processed.
                TaskAssignDetailBean detailBean = parsingTaskAssignedObject(jObj.getJSONObject("assignedDetails"));
                JSONArray jArray1 = jObj.getJSONArray("taskActivities");
                try
                {
                    taskMasterBean = parsingTaskMasterObject(jObjTask);
                    // The same TaskId can appear in several items; only its first occurrence is
                    // added to the list.
                    if(!isPresent(taskMasterBean.TaskId))
                    {
                        if (taskMasterBean.ProgressStatus.equalsIgnoreCase("common"))
                        {
                            // Commas are added on both sides so ids match whole: with groups
                            // "3,14" and AssignIds "4", ",3,14," does not contain ",4,", whereas a
                            // plain contains on "3,14" would match "4".
                            if((","+g+",").contains("," + taskMasterBean.AssignIds + ","))
                            {
                                TaskAssignedToUser.add(taskMasterBean);
                            }
                        } else if (taskMasterBean.UserId == OthersTask.UId) {
                            TaskAssignedToUser.add(taskMasterBean);
                        }
                    }
                }
                catch (Exception e)
                {
                    System.out.print(e.toString());
                }

                // Activities are stored for every item, whether or not its task was added to the
                // list.
                for (int j = 0; j < jArray1.length(); j++)
                {
                    JSONObject jObjAct = jArray1.getJSONObject(j);
                    TaskActivitiesBean taskActivitiesBean = parsingTaskActivitiesObjet(jObjAct);
                }
            }
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Linear scan of TaskAssignedToUser by TaskId, called once per task while it is being filled.
     */
    private boolean isPresent(long tid)
    {
        for(TaskMasterBean bean : TaskAssignedToUser)
        {
            if(bean.TaskId == tid)
            {
                return true;
            }
        }
        return false;
    }

    private TaskMasterBean parsingTaskMasterBean(JSONObject jTask)
    {
        TaskMasterBean task = new TaskMasterBean();
        try
        {
            task.TaskId = jTask.getLong("TaskId");
            task.CreatedBy = jTask.getLong("CreatedBy");
            task.ClientId = jTask.getInt("ClientId");
            task.OrganisationId = jTask.getInt("OrganisationId");
            try
            {
                task.CategoryId = jTask.getInt("CategoryId");
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ProjectId = jTask.getInt("ProjectId");
            }
            catch (Exception e)
            {

            }
            task.TaskName = jTask.getString("TaskName");
            task.TaskDetailsails = jTask.getString("TaskDetails");
            task.Attachment = jTask.getString("Attachment");
            task.Priority = jTask.getString("Priority");
            task.IsActive = jTask.getString("IsActive");
            task.DeleteStatus = jTask.getString("DeleteStatus");
            task.AssignIds = jTask.getString("AssignIds");
            task.TaskStatus = jTask.getString("TaskStatus");
            task.IsPersonal = jTask.getString("IsPersonal");
            task.EnterBy = jTask.getString("EnterBy");
            task.ChangedBy = jTask.getString("ChangedBy");
            task.AssignName = task.EnterBy;
            try
            {
                task.CreatedDate = Long.parseLong(jTask.getString("CreatedDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {
            }
            try
            {
                task.StartDate = Long.parseLong(jTask.getString("StartDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {
            }
            try
            {
                task.DueDate = Long.parseLong(jTask.getString("DueDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {
            }
            try
            {
                task.ReDueDate = Long.parseLong(jTask.getString("ReDueDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {
            }
            try
            {
                task.ReminderTime = Long.parseLong(jTask.getString("ReminderTime")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.EnterDate = Long.parseLong(jTask.getString("EnterDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.ChangedDate = Long.parseLong(jTask.getString("ChangedDate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            try
            {
                task.LastUpdate = Long.parseLong(jTask.getString("LastUpdate")
                        .replace("\\", "")
                        .replace("/", "").replace("Date", "").replace("(", "").replace(")", ""));
            }
            catch (Exception e)
            {

            }
            task.FinalStatus = jTask.getString("FinalStatus");
            task.CurrentStatus = jTask.getString("CurrentStatus");
        }
        catch (Exception e)
        {

        }
        itemDAOTaskMaster.deleteRecord(task.TaskId);
        itemDAOTaskMaster.insertRecord(task);
        return task;
    }

    /**
     * Upserts one user from a JSON object by UserId; every key is required, and a missing one
     * throws JSONException to the caller before anything is written.
     */
    public void parseAUser(JSONObject jUser) throws JSONException
    {
        long UserId =jUser.getLong("UserId");
        long CreatedBy =jUser.getLong("CreatedBy");
        int AccessLavel =jUser.getInt("AccessLavel");
        int ClientIds =jUser.getInt("ClientIds");
        int OrgnisationIds =jUser.getInt("OrgnisationIds");
        String DepartmentIds = jUser.getString("DepartmentIds");
        String RoleName =jUser.getString("RoleName");
        String UserType =jUser.getString("UserType");
        String UserName =jUser.getString("UserName");
        String Password =jUser.getString("Password");
        String Name =jUser.getString("Name");
        String Address = jUser.getString("Address");
        String MobileNo =jUser.getString("MobileNo");
        String IsActive =jUser.getString("IsActive");
        String DeleteStatus =jUser.getString("DeleteStatus");
        String CanCreateUser =jUser.getString("CanCreateUser");
        String CanAssignTask =jUser.getString("CanAssignTask");
        String Image =jUser.getString("Image");
        // LastSeen goes through Common.convertToLongDate rather than the string stripping used for
        // task dates.
        long LastSeen =Common.convertToLongDate(jUser.getString("LastSeen"));

        UserMasterBean usrBean = new UserMasterBean(
                UserId,CreatedBy,
                AccessLavel, ClientIds, OrgnisationIds, 0, RoleName,
                UserType, UserName, Password,Name, Address,
                MobileNo,IsActive, DeleteStatus,
                CanCreateUser, CanAssignTask,Image,LastSeen);
        // DepartmentIds is set after construction because the constructor takes no department
        // string; the constructor's sixth argument is passed as 0.
        usrBean.DepartmentIds = DepartmentIds;
        ItemDAOUserMaster itemDM = new ItemDAOUserMaster(context);
        // Delete then insert keeps exactly one row per UserId.
        itemDM.deleteRecord(UserId);
        itemDM.insertRecord(usrBean);
    }
}
