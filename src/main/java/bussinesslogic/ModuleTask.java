/*
 * Sends task create, update, group-change and reminder requests to the task web service, and
 * stores what the service sends back in local storage. saveTask and updateTask turn a TaskBean
 * into JSON and pass it to an AsyncTask: LoadTask, LoadOfflineTaskToServer or UpdateTask. That
 * task posts the JSON in the background, then runs parseData on the UI thread to store the
 * returned task, assignment and activities through ModuleTaskNew. The isOffileRequest flag is set
 * by sendOffilineTasks. It switches saveTask to the resend path, which deletes the local offline
 * copy after the server accepts it. Common.isRequestedBefore stops a new resend batch from
 * starting while one is marked as running. Task categories are downloaded into SharedPreferences
 * and read back by categoryParse and getCategory. Results reach the screen by casting the Context
 * to DownloadComplete or DownloadUtility, so the caller's Context must implement the interface its
 * path uses.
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
import bean.TaskMasterBean;

import com.ralvevio.Common;
import com.ralvevio.DownloadComplete;
import com.ralvevio.task.TaskDetailedit;

import database.ItemDAORemindar;
import database.ItemDAOTaskMaster;

import java.util.ArrayList;
import java.util.List;

import netrequest.GetServerData;
import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import serverutilities.AsyncUtilities;
import serverutilities.DownloadUtility;

/**
 * Holds the client, organisation and user ids read from Common when the object is built. It is
 * also the DownloadUtility callback that AsyncUtilities calls for the requests made by changeGroup
 * and sendReminderAgain.
 */
public class ModuleTask implements DownloadUtility {
    Context context;
    private int ClientId;
    private int DeprtmentId;
    private int OrganisationId;
    long UserId;

    /**
     * Reads the ids once. Later changes in Common are not seen by methods that use these fields,
     * such as saveTask's OrganisationId and the category download.
     */
    public ModuleTask(Context context) {
        this.context = context;
        this.ClientId = Common.getClientId(context);
        this.OrganisationId = Common.getOrgnisationId(context);
        this.UserId = Common.getUserId(context);
    }

    /**
     * Builds the create-task JSON from the bean. It takes OrganisationId from this object rather
     * than from the bean. It then starts the online or the offline upload, chosen by
     * isOffileRequest.
     */
    public void saveTask(TaskBean taskBean) {
        JSONObject jobj = new JSONObject();
        // Any exception stops filling the object, but the partly filled object is still sent
        // below, because the catch does nothing.
        try {

            jobj.put("ClientId", taskBean.ClientId);
            jobj.put("TaskId", taskBean.TaskId);
            jobj.put("OrganisationId", OrganisationId);
            jobj.put("CreatedBy", taskBean.CreatedBy);
            jobj.put("EnterBy", taskBean.EnterBy);
            jobj.put("ChangedBy", taskBean.ChangedBy);

            jobj.put("DeleteStatus", taskBean.DeleteStatus);
            jobj.put("CategoryId", taskBean.CategoryId);
            jobj.put("TaskName", taskBean.TaskName);

            jobj.put("TaskDetails", taskBean.TaskDetailsails);
            jobj.put("Attachment", taskBean.Attachment);
            jobj.put("StartDate", taskBean.StartDate);
            jobj.put("DueDate", taskBean.DueDate);

            jobj.put("ReDueDate", taskBean.ReDueDate);
            jobj.put("ReminderTime", taskBean.ReminderTime);
            jobj.put("IsPersonal", taskBean.IsPersonal);
            jobj.put("Priority", taskBean.Priority);
            JSONArray jsonAuid = new JSONArray();

            // assignUser holds exactly one id, so AssignIds must be a single number. For example
            // "42" gives [42]. A value like "42,43" or null makes parseLong throw, and the request
            // goes out without assignUser.
            jsonAuid.put(Long.parseLong(taskBean.AssignIds));
            jobj.accumulate("assignUser", jsonAuid);

        } catch (Exception e) {

        }

        // If isOffileRequest is false, the task goes to LoadTask, which shows a dialog and reports
        // to the screen. If it is true, the task goes to LoadOfflineTaskToServer, which deletes
        // the stored offline row once the server accepts it.
        if (!isOffileRequest)
            new LoadTask(jobj).execute();
        else
            new LoadOfflineTaskToServer(jobj).execute();
    }

    /**
     * Stores the task in the local offline table so sendOffilineTasks can upload it later. It
     * returns whatever value the DAO returns.
     */
    public long saveOffline(TaskBean taskBean) {
        ItemDAOTaskMaster tm = new ItemDAOTaskMaster(context);
        return tm.saveOfflineTask(taskBean);

    }

    public void changeGroup(int GroupId, long TaskId) {
        // Reads the user id from Common again into a local variable that hides the field, so this
        // request uses the current value.
        long UserId = Common.getUserId(context);

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("UserId", UserId);
            jobj.put("TaskId", TaskId);
            jobj.put("GroupId", GroupId);
            jobj.put("ClientId", Common.getClientId(context));
            jobj.put("OrganisationId", Common.getOrgnisationId(context));
        } catch (Exception e) {

        }

        // Request code 11 links the reply to the branch in onComplete that parses the changed
        // task.
        new AsyncUtilities(context, true, "http://tasks.example/task/TaskService.svc/changegroup",
                jobj.toString(), 11, this).execute();
    }

    /**
     * Builds the update JSON, including the previous assignee as assignUserOld, and starts
     * UpdateTask. Unlike saveTask, it ignores isOffileRequest and always goes online.
     */
    public void updateTask(TaskBean taskBean, long AssignedOld) {
        JSONObject jobj = new JSONObject();
        try {

            jobj.put("TaskId", taskBean.TaskId);
            jobj.put("ClientId", taskBean.ClientId);
            jobj.put("OrganisationId", this.OrganisationId);
            jobj.put("CreatedBy", taskBean.CreatedBy);
            jobj.put("EnterBy", taskBean.EnterBy);
            jobj.put("ChangedBy", taskBean.ChangedBy);

            jobj.put("DeleteStatus", taskBean.DeleteStatus);
            jobj.put("CategoryId", taskBean.CategoryId);
            jobj.put("TaskName", taskBean.TaskName);

            jobj.put("TaskDetails", taskBean.TaskDetailsails);
            jobj.put("Attachment", taskBean.Attachment);
            jobj.put("StartDate", taskBean.StartDate);
            jobj.put("DueDate", taskBean.DueDate);

            jobj.put("ReDueDate", taskBean.ReDueDate);
            jobj.put("ReminderTime", taskBean.ReminderTime);

            jobj.put("IsPersonal", taskBean.IsPersonal);
            jobj.put("FinalStatus", taskBean.FinalStatus);
            jobj.put("Priority", taskBean.Priority);
            // ProgressStatus and the raw AssignIds string are added only when ProgressStatus
            // equals "common", ignoring case. For any other value, including null, both keys are
            // left out.
            if (taskBean.ProgressStatus != null && taskBean.ProgressStatus.equalsIgnoreCase("common")) {
                jobj.put("ProgressStatus", taskBean.ProgressStatus);
                jobj.put("AssignIds", taskBean.AssignIds);
            }
            JSONArray jsonAuid = new JSONArray();

            // Both accumulate calls come after this parse. If AssignIds is not a single number,
            // the exception skips both, and neither assignUserOld nor assignUser is sent.
            jsonAuid.put(Long.parseLong(taskBean.AssignIds));

            JSONArray jsonAMail = new JSONArray();
            jsonAMail.put(AssignedOld);
            jobj.accumulate("assignUserOld", jsonAMail);
            jobj.accumulate("assignUser", jsonAuid);


        } catch (Exception e) {

        }
        new UpdateTask(jobj).execute();
    }

    /**
     * Returns false only if the reply is not a JSON object or the "gt" task object fails to parse.
     * A missing or bad "uta" assignment or "taList" activity list is only logged, and the result
     * is still true.
     */
    public boolean parseData(String qq) {

        try {
            JSONObject jobj = new JSONObject(qq);

            ModuleTaskNew mtnm = new ModuleTaskNew(context);
            // parseBean is the only place the parsed master task is kept. If this line throws,
            // parseBean keeps its earlier value.
            parseBean = mtnm.parsingTaskMasterObject(jobj.getJSONObject("gt"));

            try {
                // The assignment object is optional. Its failure is caught here, so the activities
                // below are still parsed.
                JSONObject j = jobj.getJSONObject("uta");
                mtnm.parsingTaskAssignedObject(j);
            } catch (Exception exg) {
                exg.printStackTrace();
                Log.e("LoadTask", " Error " + exg);
            }
            try {
                // Each activity is parsed in order. An exception in one activity stops the rest of
                // the list but does not change the return value.
                JSONArray ja2 = jobj.getJSONArray("taList");
                for (int i = 0; i < ja2.length(); i++) {
                    JSONObject actobj = ja2.getJSONObject(i);
                    mtnm.parsingTaskActivitiesObjet(actobj);

                }
            } catch (Exception exg2) {
                exg2.printStackTrace();
                Log.e("LoadTask", " Error " + exg2);
            }
        } catch (Exception e) {
            e.toString();
            Log.e("LoadTask", " Error " + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public TaskMasterBean parseBean;

    /**
     * Turns one task JSON object into a TaskBean, then saves a reminder record built from it.
     * Nothing is returned, and every failure is swallowed.
     */
    public void parsingTaskObject(JSONObject jobj) {


        try {
            TaskBean tmObject = new TaskBean();

            tmObject.TaskId = jobj.getLong("TaskId");
            tmObject.CreatedBy = jobj.getLong("CreatedBy");
            tmObject.ClientId = jobj.getInt("ClientId");

            tmObject.OrganisationId = jobj.getInt("OrganisationId");
            tmObject.CategoryId = jobj.getInt("CategoryId");
            // ProjectId is optional. If it is missing, the bean keeps its default value.
            try {
                tmObject.ProjectId = jobj.getInt("ProjectId");
            } catch (Exception e) {
            }
            // These string fields are required. If any one is missing, control jumps to the outer
            // catch and no reminder record is saved for the task.
            tmObject.TaskName = jobj.getString("TaskName");
            tmObject.TaskDetailsails = jobj.getString("TaskDetails");
            tmObject.Attachment = jobj.getString("Attachment");
            tmObject.Priority = jobj.getString("Priority");
            tmObject.IsActive = jobj.getString("IsActive");
            tmObject.DeleteStatus = jobj.getString("DeleteStatus");
            tmObject.AssignIds = jobj.getString("AssignIds");
            tmObject.TaskStatus = jobj.getString("TaskStatus");
            tmObject.IsPersonal = jobj.getString("IsPersonal");


            tmObject.EnterBy = jobj.getString("EnterBy");
            tmObject.ChangedBy = jobj.getString("ChangedBy");

            // dates come wrapped as "/Date(millis)/"; strip the wrapper to get the millis
            try {
                // For example, "/Date(1500000000000)/" becomes "1500000000000". A value with an
                // offset, such as "/Date(1500000000000+0530)/", leaves "1500000000000+0530".
                // parseLong then throws, and CreatedDate keeps its default. The other date fields
                // below follow the same rule.
                tmObject.CreatedDate = Long.parseLong(jobj.getString("CreatedDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }

            try {
                tmObject.StartDate = Long.parseLong(jobj.getString("StartDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }
            try {
                tmObject.DueDate = Long.parseLong(jobj.getString("DueDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {


            }

            try {
                tmObject.ReDueDate = Long.parseLong(jobj.getString("ReDueDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }

            try {
                tmObject.ReminderTime = Long.parseLong(jobj.getString("ReminderTime")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }

            try {
                tmObject.EnterDate = Long.parseLong(jobj.getString("EnterDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }

            try {
                tmObject.ChangedDate = Long.parseLong(jobj.getString("ChangedDate")
                        .replace("\\", "")
                        .replace("/", "")
                        .replace("Date", "")
                        .replace("(", "")
                        .replace(")", ""));
            } catch (Exception e) {
            }
            // A reminder row is written only after all required fields have parsed. Its time comes
            // from ReminderTime, which may still be the default if that date failed to parse.
            ItemDAORemindar rem = new ItemDAORemindar(context);

            RemindarBean recordSaving = new RemindarBean();
            recordSaving.TaskId = tmObject.TaskId;
            recordSaving.Title = tmObject.TaskName;
            recordSaving.RemTime = tmObject.ReminderTime;
            recordSaving.Type = "Task";
            // A new reminder is stored with ViewStatus "false" and copies the task's DeleteStatus.
            recordSaving.ViewStatus = "false";
            recordSaving.DeleteStatus = tmObject.DeleteStatus;
            rem.insertRecord(recordSaving);
        } catch (Exception e) {
        }
    }

    /**
     * Uploads one stored offline task with no dialog. On success it deletes the local offline row,
     * using the TaskId read from the JSON as the key.
     */
    class LoadOfflineTaskToServer extends AsyncTask<Void, Void, String> {
        JSONObject jobj;

        String jsonstr;
        HttpURLConnectionExample conn;
        long token;
        String uu;

        public LoadOfflineTaskToServer(JSONObject jobj) {
            this.jobj = jobj;
            Log.e("LoadTask", "constructor call");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            conn = new HttpURLConnectionExample();


            try {
                // The token is the key used later to delete the offline row. If TaskId is missing,
                // the exception is printed and the token stays 0.
                token = jobj.getInt("TaskId");
                Log.e("LoadTask", " Token assigned : " + token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonstr = jobj.toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            String itemList = null;
            try {
                // Returns null if the post throws. onPostExecute then fails its JSON check and
                // shows the error toast.
                itemList = conn.performPostCallJson("http://tasks.example/task/TaskService.svc/CreateTask", jsonstr);

            } catch (Exception ex) {

            }
            return itemList;
        }

        void createRequestJsonObject() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Common.isRequestedBefore = false; // the resend is over, sent or not: the next connectivity change may send again

            try {
                // Acts as a check only. A null or non-object reply throws here, the offline row is
                // kept, and the error toast is shown.
                new JSONObject(result);
                if (parseData(result)) {

                    ItemDAOTaskMaster tm = new ItemDAOTaskMaster(context);
                    // Runs only after parseData has stored the server's copy, so the task is never
                    // left without both a local and a server record.
                    long status = tm.deleteOfflineRecord(token);
                    Log.e("LoadTask", "server call completed and deleted local record " + token + "with status" + status);
                    // This toast appears once for each offline task that is saved, not once for
                    // the whole batch.
                    Toast.makeText(context, "All offline tasks are successfully saved to server ..", Toast.LENGTH_LONG).show();

                } else {
                    Log.e("LoadTask", "Parse failed in post" + token);
                }

            } catch (Exception e) {
                Toast.makeText(context, "Task Not Created TaskNewClass -> " + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the organisation's task categories and caches the raw JSON array in
     * SharedPreferences under "TaskCategory". A progress dialog is shown while it runs.
     */
    class LoadTaskCategory extends AsyncTask<Void, Void, String> {
        JSONObject jobj = new JSONObject();
        String uu;
        ProgressDialog pd;

        public LoadTaskCategory() {
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Loading...");
            pd.show();
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // Cancelling the dialog cancels the AsyncTask. AsyncTask then calls
                    // onCancelled instead of onPostExecute, so nothing is cached.
                    LoadTaskCategory.this.cancel(true);

                }
            });
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String itemList = null;
            try {
                // The query uses the ClientId and OrganisationId read in the constructor. A
                // network failure returns null, and the cache stays untouched.
                itemList = new GetServerData().downloadUrl("http://tasks.example/task/TaskService.svc/getTaskCategory?"
                        + "ClientId=" + ModuleTask.this.ClientId + "&OrganisationId=" + ModuleTask.this.OrganisationId);

            } catch (Exception ex) {

            }
            return itemList;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);
            SharedPreferences sOpenCategory;
            SharedPreferences.Editor edit;
            try {

                sOpenCategory = context.getSharedPreferences("TaskCategory", context.MODE_PRIVATE);
                // only store the result if it is a valid JSON array
                new JSONArray(result);

                edit = sOpenCategory.edit();

                edit.putString("TaskCategory", result);
                edit.commit();
                // Rebuilds CategoryIds and CategoryNames right away from the array just saved.
                categoryParse();

            } catch (Exception e) {
            }
        }
    }

    /**
     * These are parallel lists: index i in CategoryIds belongs to the name at index i in
     * CategoryNames. They are filled only by categoryParse.
     */
    public ArrayList<Integer> CategoryIds = new ArrayList<Integer>();
    public ArrayList<String> CategoryNames = new ArrayList<String>();

    public void loadCategory() {
        new LoadTaskCategory().execute();

    }

    /**
     * Reads the cached category array, or "[]" if none is stored, into the two lists.
     */
    public void categoryParse() {
        try {
            SharedPreferences sOpenCategory;

            sOpenCategory = context.getSharedPreferences("TaskCategory", context.MODE_PRIVATE);

            JSONArray ja2 = new JSONArray(sOpenCategory.getString("TaskCategory", "[]"));

            // Clearing first stops repeated calls from adding the same entries twice. If an
            // element lacks CategoryId or CategoryName, the loop stops and the lists hold only the
            // entries before it.
            CategoryIds.clear();
            CategoryNames.clear();
            for (int i = 0; i < ja2.length(); i++) {
                JSONObject oo = ja2.getJSONObject(i);
                CategoryIds.add(oo.getInt("CategoryId"));
                CategoryNames.add(oo.getString("CategoryName"));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Searches the cached array in order and returns the first matching name. For example, with
     * [{"CategoryId":3,"CategoryName":"Sales"}], getCategory(3) returns "Sales" and getCategory(4)
     * returns "". Bad or missing cached data also gives "".
     */
    public String getCategory(int id) {
        try {
            SharedPreferences sOpenCategory;
            sOpenCategory = context.getSharedPreferences("TaskCategory", context.MODE_PRIVATE);

            JSONArray ja2 = new JSONArray(sOpenCategory.getString("TaskCategory", "[]"));

            for (int i = 0; i < ja2.length(); i++) {
                JSONObject oo = ja2.getJSONObject(i);
                if (id == oo.getInt("CategoryId")) {
                    return oo.getString("CategoryName");
                }
            }

        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Fetches the full detail of one task, stores its task, assignment, user and activities, then
     * tells the screen it is done.
     */
    class RefeshTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pd;
        HttpURLConnectionExample conn;
        long taskId;

        public RefeshTask(long taskId) {
            pd = new ProgressDialog(context);
            this.taskId = taskId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            conn = new HttpURLConnectionExample();
            pd.setMessage("Refreshing...");
            pd.show();
            // Cancelling the dialog closes the connection object and cancels the task, so
            // onPostExecute does not run.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    conn.closeConnection();
                    RefeshTask.this.cancel(true);

                }
            });

        }

        @Override
        protected String doInBackground(Void... arg0) {
            String itemList = null;
            try {

                String url = "http://tasks.example/task/TaskService.svc/getTaskDetail?TaskId=" + taskId;
                itemList = new GetServerData().downloadUrl(url);

            } catch (  Exception ex) {

            }
            return itemList;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);

            try {
                JSONObject jobj = new JSONObject(result);
                ModuleTaskNew mtnm = new ModuleTaskNew(context);
                // "task", "assigned" and "user" are all required. If any is missing, the rest is
                // skipped and the "Cant Fetch Data" toast is shown, with no onComplete call.
                JSONObject j = jobj.getJSONObject("task");
                mtnm.parsingTaskMasterObject(j);


                JSONObject j2 = jobj.getJSONObject("assigned");
                mtnm.parsingTaskAssignedObject(j2);


                JSONObject j3 = jobj.getJSONObject("user");
                mtnm.parseAUser(j3);

                // Activities are optional. A missing or bad list is ignored, and the screen is
                // still told "Saved".
                try {
                    JSONArray ja2 = jobj.getJSONArray("activities");
                    for (int i = 0; i < ja2.length(); i++) {
                        JSONObject actobj = ja2.getJSONObject(i);
                        mtnm.parsingTaskActivitiesObjet(actobj);
                    }
                } catch (Exception exg2) {
                }

                ((DownloadComplete) context).onComplete("Saved");

            } catch (Exception e) {
                // Also shown when a null reply comes from a failed download, or when the Context
                // does not implement DownloadComplete.
                Toast.makeText(context, "Cant Fetch Data ",
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Posts a new task to the service. It shows a dialog and reports to the screen when online. In
     * offline mode it instead deletes the local row after success.
     */
    class LoadTask extends AsyncTask<Void, Void, String> {
        JSONObject jobj;
        ProgressDialog pd = new ProgressDialog(context);
        String jsonstr;
        HttpURLConnectionExample conn;
        long token;
        String uu;

        public LoadTask(JSONObject jobj) {
            this.jobj = jobj;
            Log.e("LoadTask", "constructor call");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            conn = new HttpURLConnectionExample();
            pd.setMessage("Sending...");
            // isOffileRequest is read from the outer object each time a callback runs. It must not
            // change between saveTask and the end of this task.
            if (!isOffileRequest)
                pd.show();
            else {
                try {
                    token = jobj.getInt("TaskId");
                    Log.e("LoadTask", " Token assigned : " + token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    conn.closeConnection();
                    LoadTask.this.cancel(true);

                }
            });
            // The request body is fixed here on the UI thread, before doInBackground reads
            // jsonstr.
            jsonstr = jobj.toString();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String itemList = null;
            try {
                // Returns null if the post throws. That null makes the JSON check below fail and
                // shows the "Task Not Created" toast.
                itemList = conn.performPostCallJson("http://tasks.example/task/TaskService.svc/CreateTask", jsonstr);

            } catch (Exception ex) {

            }
            return itemList;
        }

        void createRequestJsonObject() {

        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);
            try {
                DownloadComplete download = null;
                // The Context is cast to DownloadComplete only for online requests, so an offline
                // resend does not need a DownloadComplete Context on its success path.
                if (!isOffileRequest)
                    download = ((DownloadComplete) context);
                new JSONObject(result);
                // parseData stores the server's returned task before the screen is told, or before
                // the local row is removed.
                if (parseData(result)) {
                    if (!isOffileRequest) {
                        Log.e("LoadTask", "server call completed saved online task " + token);
                        download.onComplete("Saved");
                    } else {
                        ItemDAOTaskMaster temp = new ItemDAOTaskMaster(context);
                        // In offline mode the local row is removed by the TaskId read in
                        // onPreExecute.
                        temp.deleteRecord(token);
                        Log.e("LoadTask", "server call completed and deleting local record " + token);
                    }


                } else {
                    // Reports "failed" when the reply is valid JSON but its "gt" task could not be
                    // parsed.
                    download.onComplete("failed");
                    Log.e("LoadTask", "Parse failed in post" + token);
                }

            } catch (Exception e) {
                Toast.makeText(context, "Task Not Created" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts RefeshTask for the given id. The result arrives through the Context's
     * DownloadComplete callback.
     */
    public void refreshTask(long TaskId) {
        new RefeshTask(TaskId).execute();
    }

    /**
     * Posts a task update with a progress dialog. It reports "Saved" to the screen for any reply
     * that is a JSON object.
     */
    class UpdateTask extends AsyncTask<Void, Void, String> {
        JSONObject jobj;
        ProgressDialog pd = new ProgressDialog(context);
        HttpURLConnectionExample conn;
        String jsonstr;
        String uu;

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
                public void onCancel(DialogInterface arg0) {
                    conn.closeConnection();
                    UpdateTask.this.cancel(true);

                }
            });


            // The connection is created in the same onPreExecute as the dialog listener, so it
            // exists before doInBackground runs.
            conn = new HttpURLConnectionExample();
            jsonstr = jobj.toString();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String itemList = null;
            try {
                // Waits 100 ms before posting. An interrupt is caught below, and no post happens.
                Thread.sleep(100);
                itemList = conn.performPostCallJson("http://tasks.example/task/TaskService.svc/UpdateTaskWithMultiThread", jsonstr);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return itemList;
        }

        void createRequestJsonObject() {


        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            super.onPostExecute(result);

            try {
                new JSONObject(result);

                // The result of parseData is ignored. A JSON reply whose task fails to parse is
                // still reported as "Saved".
                parseData(result);
                DownloadComplete download = ((DownloadComplete) context);
                download.onComplete("Saved");
            } catch (Exception e) {

                Toast.makeText(context, "Task Not Updated", Toast.LENGTH_LONG).show();
                // When the Context is a TaskDetailedit, its DeleteStatus is set back to false
                // after a failed update. For any other Context the cast throws, and the exception
                // is ignored.
                try {
                    ((TaskDetailedit) context).DeleteStatus = false;
                } catch (Exception ex) {
                }

            }
        }
    }

    /**
     * Shared by saveTask and LoadTask. sendOffilineTasks sets it to true, and this class never
     * sets it back, so later saveTask calls on the same object also take the offline path.
     */
    boolean isOffileRequest = false;
    /**
     * Compared with the number of offline tasks to decide what sendOffilineTasks returns.
     */
    int totalOfflineTaskSent = 0;

    /**
     * Resends every stored offline task, one AsyncTask per task. It does nothing if
     * Common.isRequestedBefore marks a batch as already running.
     */
    public boolean sendOffilineTasks() {
        if (!Common.isRequestedBefore) {
            ItemDAOTaskMaster tm = new ItemDAOTaskMaster(context);
            List<TaskBean> list = tm.getAllOfflineTask();
            // The flag is set only when there is something to send. An empty table leaves it
            // false, so the next call checks again. Each finished LoadOfflineTaskToServer clears
            // it, including the first one in a batch.
            Common.isRequestedBefore = !list.isEmpty();
            for (int i = 0; i < list.size(); i++) {
                // Set before each saveTask, so every task in the list is sent through
                // LoadOfflineTaskToServer.
                isOffileRequest = true;
                // Tasks with a null TaskReport go through this class. Any other task goes through
                // ModuleTaskNewGroup, which gets its own offline flag.
                if (list.get(i).TaskReport == null) {
                    saveTask(list.get(i));
                } else {
                    ModuleTaskNewGroup moduleTaskNewGroup = new ModuleTaskNewGroup(context);
                    moduleTaskNewGroup.isOffileRequest = true;
                    moduleTaskNewGroup.saveTask(list.get(i));
                }
            }
            // Returns as soon as the uploads are started, not when they finish. For example, with
            // an empty list and totalOfflineTaskSent at 0, 0 == 0 gives true. With two tasks it
            // gives 2 == 0, which is false.
            if (totalOfflineTaskSent == list.size())
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Asks the service to send the task's reminder message again. The reply comes back to
     * onComplete with request code 1.
     */
    public void sendReminderAgain(long taskId) {
        String url = "http://tasks.example/task/TaskService.svc/sendMsgAgain?taskId=" + taskId;
        new AsyncUtilities(context, false, url, "", 1, this).execute();
    }


    /**
     * Called by AsyncUtilities for both requests this class makes. It assumes the Context
     * implements DownloadUtility and forwards "Success" with the original codes.
     */
    @Override
    public void onComplete(String response, int requestCode, int statusCode) {


        DownloadUtility download = ((DownloadUtility) context);
        // A code 1 reply is passed on only when the status is 200. Any other status is dropped
        // with no callback.
        if (requestCode == 1 && statusCode == 200) {
            download.onComplete("Success", requestCode, statusCode);
        }
        else if(requestCode==11){
            // Parses the changed task from "gt", the assignment from "at", and each entry of
            // "activities". A missing key stops the steps after it, and the exception is ignored.
            try {
                JSONObject jobj= new JSONObject(response);
                ModuleTaskNew mtnm = new ModuleTaskNew(context);
                mtnm.parsingTaskMasterObject(jobj.getJSONObject("gt"));
                mtnm.parsingTaskAssignedObject(jobj.getJSONObject("at"));
                JSONArray ja2 = jobj.getJSONArray("activities");
                for (int i = 0; i < ja2.length(); i++) {
                    JSONObject actobj = ja2.getJSONObject(i);
                    mtnm.parsingTaskActivitiesObjet(actobj);
                }
            }catch(Exception e){

            }
            // Reported for every code 11 reply, whatever the status code and whether parsing
            // worked. The screen has to check statusCode itself.
            download.onComplete("Success", requestCode, statusCode);
        }

    }
}
