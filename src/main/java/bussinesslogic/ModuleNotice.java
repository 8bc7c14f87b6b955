/*
 * Turns a pushed notice's JSON text into a NoticeSplBean, whose Category decides which nested task
 * objects get filled. Both parse methods read the category and an optional sendmsg integer. They
 * then hand each nested JSON object to a new ModuleTaskNew, whose parsingTaskMasterObject,
 * parsingTaskAssignedObject and parsingTaskActivitiesObjet build the master, assignment and
 * activity beans. parseMessage reads a flat payload whose keys differ per category and reports any
 * failure with a Toast. parseGCMMessage reads a payload wrapped in a message object, tries all
 * three parts whatever the category, and logs each part it cannot read.
 */
package bussinesslogic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import bean.NoticeSplBean;
import bean.TaskActivitiesBean;
import bean.TaskAssignDetailBean;
import bean.TaskMasterBean;

import com.ralvevio.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleNotice {
	private int ClientId, OrganisationId, DeprtmentId;
	long UserId;
	Context context;

	/**
	 * Reads the client, organisation and user ids from Common for this context, and keeps the
	 * context for the ModuleTaskNew instances and for Toasts.
	 */
	public ModuleNotice(Context context) {
		this.context = context;
		ClientId = Common.getClientId(context);
		OrganisationId = Common.getOrgnisationId(context);
		UserId = Common.getUserId(context);
	}

	/**
	 * Any exception after the bean is created, such as invalid JSON or a missing required key in
	 * the chosen branch, is caught below, so callers always get a bean back, possibly with only
	 * some fields set. A category that matches no branch yields a bean carrying just Category and,
	 * if present, sendmsg.
	 */
	public NoticeSplBean parseMessage(String s) {
		JSONObject jobject;
		NoticeSplBean obj = new NoticeSplBean();
		try {
			jobject = new JSONObject(s);
			String cate = jobject.getString("category");
			obj.Category = cate;
			// sendmsg is optional; when it is absent or not an integer, the bean keeps its default
			// and parsing goes on.
			try {

				obj.sendmsg = jobject.getInt("sendmsg");
			} catch (Exception ex) {

			}
			if (cate.equals("TaskAssign")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("getTask");
				TaskMasterBean master = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = master;
				JSONObject jj2 = jobject.getJSONObject("assignDeatil");
				TaskAssignDetailBean taObj = moduleNotice.parsingTaskAssignedObject(jj2);
				obj.taskAssignDetailBean = taObj;

			} else if (cate.equals("AcceptStatus")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("getTask");
				TaskMasterBean master = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = master;
				JSONObject jj2 = jobject.getJSONObject("assignDeatil1");
				TaskAssignDetailBean taObj = moduleNotice.parsingTaskAssignedObject(jj2);
				obj.taskAssignDetailBean = taObj;
			} else if (cate.equals("Activity")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj2 = jobject.getJSONObject("activity");
				TaskActivitiesBean activities = moduleNotice.parsingTaskActivitiesObjet(jj2);
				obj.activitiesBean = activities;
			} else if (cate.equals("TaskUpdate")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("taskUpdate")
						.getJSONObject("gt");
				TaskMasterBean taskMasterBea = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = taskMasterBea;

				// Only the at part is optional here; a missing gt or taList still aborts the whole
				// parse into the outer catch.
				try {
					jj = jobject.getJSONObject("taskUpdate").getJSONObject("at");
					TaskAssignDetailBean assignments = moduleNotice.parsingTaskAssignedObject(jj);
					obj.taskAssignDetailBean = assignments;
				} catch (Exception ex) {

				}

				JSONArray arays = jobject.getJSONObject("taskUpdate")
						.getJSONArray("taList");

				// Only the last activity in the list is kept
				for (int i = 0; i < arays.length(); i++) {

					// With an empty taList, activitiesBean is left unset; with three entries, all
					// three are parsed and the third one remains.
					JSONObject ct = arays.getJSONObject(i);
					TaskActivitiesBean activities = moduleNotice.parsingTaskActivitiesObjet(ct);
					obj.activitiesBean = activities;
				}

			} else if (cate.equals("TaskUpdateClose")) {

				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("getTask");
				TaskMasterBean master = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = master;

			} else if (cate.equals("TaskReOpen")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("getTask");
				TaskMasterBean master = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = master;
				// TaskReOpen, and Complete below, parse their activityUpdate and activityResult
				// objects as assignment details, not as activities.
				JSONObject jj2 = jobject.getJSONObject("activityUpdate");
				TaskAssignDetailBean taObj = moduleNotice.parsingTaskAssignedObject(jj2);
				obj.taskAssignDetailBean = taObj;
			} else if (cate.equals("Complete")) {
				ModuleTaskNew moduleNotice = new ModuleTaskNew(context);
				JSONObject jj = jobject.getJSONObject("getTask");
				TaskMasterBean master = moduleNotice.parsingTaskMasterObject(jj);
				obj.taskMasterBean = master;
				JSONObject jj2 = jobject.getJSONObject("activityResult");
				TaskAssignDetailBean taObj = moduleNotice.parsingTaskAssignedObject(jj2);
				obj.taskAssignDetailBean = taObj;

			}

		} catch (Exception ex) {
			// The exception text is shown to the user rather than thrown, so the caller can tell a
			// failed parse from a partial one only by which fields are unset.
			Toast.makeText(context, "Error : " + ex.toString(),
					Toast.LENGTH_LONG).show();
		}
		return obj;
	}

	/**
	 * Unlike parseMessage, this throws JSONException to the caller when the text is not JSON or
	 * lacks the message object or its category; past that point nothing is thrown.
	 */
	public NoticeSplBean parseGCMMessage(String s) throws JSONException {
		NoticeSplBean noticeSplBean = new NoticeSplBean();
		JSONObject jsonObject = new JSONObject(s);
		jsonObject = jsonObject.getJSONObject("message");
		String catString = jsonObject.getString("category");
		noticeSplBean.Category = catString;
		try {

			noticeSplBean.sendmsg = jsonObject.getInt("sendmsg");
		} catch (Exception ex) {

		}
		// Each part is parsed in its own try block, so a missing taskmaster, acitivity or
		// assignDetails key only logs an error and leaves that field unset, while the other parts
		// are still filled in.
		try {
			ModuleTaskNew moduleTasks = new ModuleTaskNew(context);
			JSONObject taskMasterJson = jsonObject.getJSONObject("taskmaster");
			TaskMasterBean taskMasterBean = moduleTasks.parsingTaskMasterObject(taskMasterJson);
			noticeSplBean.taskMasterBean = taskMasterBean;
		} catch (Exception ex) {
			Log.e("Error", ex.toString());
		}
		try {
			ModuleTaskNew moduleTasks = new ModuleTaskNew(context);
			JSONObject activityJSon = jsonObject.getJSONObject("acitivity");
			TaskActivitiesBean taskActivitiesBean = moduleTasks.parsingTaskActivitiesObjet(activityJSon);
			noticeSplBean.activitiesBean = taskActivitiesBean;
		} catch (Exception ex) {
			Log.e("Error", ex.toString());
		}
		try {
			ModuleTaskNew moduleTasks = new ModuleTaskNew(context);
			JSONObject assignJSon = jsonObject.getJSONObject("assignDetails");
			TaskAssignDetailBean taskAssignDetailBean = moduleTasks.parsingTaskAssignedObject(assignJSon);
			noticeSplBean.taskAssignDetailBean = taskAssignDetailBean;
		} catch (Exception ex) {
			Log.e("Error", ex.toString());
		}
		return noticeSplBean;
	}
}
