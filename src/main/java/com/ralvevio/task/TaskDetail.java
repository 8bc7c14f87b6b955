/*
 * Shows one task read from the local database by its "TaskId" extra and lets the user act on it.
 * onCreate finds the views, registers a download-complete receiver and a "refreshTask" receiver,
 * and marks the reminder that opened the screen as viewed. onResume reloads the task every time
 * and rebuilds every field and the activity list, so edits, refreshes and dialog results show up
 * when the screen is redrawn. The floating buttons open the note screen or the completion dialog,
 * depending on the user's role and the task status. Tapping an activity row routes by type and
 * owner to a dialog or the review screen, and the dialog callbacks then delete activities,
 * download attachments or mark the task complete. The shared state is bean and activitiesList,
 * which every handler reads, plus UserId and the id of the last queued download.
 */
package com.ralvevio.task;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.RemindarBean;
import bean.TaskActivitiesBean;
import bean.TaskAssignDetailBean;
import bean.TaskMasterBean;
import bean.UserMasterBean;

import bussinesslogic.ModuleTask;
import bussinesslogic.ModuleTaskNew;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.ralvevio.Common;
import com.ralvevio.DownloadComplete;
import com.ralvevio.MyNotification;
import com.ralvevio.R;
import com.ralvevio.MainPage;
import com.ralvevio.task.detail.ReviewCompletionView;
import com.ralvevio.task.detail.Note;
import com.ralvevio.task.dialouge.CompletionDialougueListener;
import com.ralvevio.task.dialouge.CompletionDiialouge;
import com.ralvevio.task.dialouge.DialougueListener;
import com.ralvevio.task.dialouge.ShowCompleteRejected;
import com.ralvevio.task.dialouge.ShowNoteActivitty;

import database.ItemDAOGroupDetail;
import database.ItemDAORemindar;
import database.ItemDAOTaskActivies;
import database.ItemDAOTaskAssign;
import database.ItemDAOTaskMaster;
import database.ItemDAOUserGroup;
import database.ItemDAOUserMaster;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import serverutilities.DownloadUtility;

/**
 * Implements the view, dialog, completion and download callback interfaces so that the floating
 * buttons, dialog fragments and server utilities all report back into this one activity.
 */
public class TaskDetail extends AppCompatActivity implements View.OnClickListener, DownloadComplete, DialougueListener, CompletionDialougueListener, DownloadUtility {
    Button btnpriority, btncategory, btndue, btnreminddate, btnremindtime;
    CheckBox chispersonal;
    TextView txttitle, txtdesc, txtassign, txtLastSeen, txtattachment;
    FloatingActionMenu menu_red;
    FloatingActionButton fabNote, fabmark;
    /**
     * UserId is read from Common in onCreate and read again in viewActivity; enqueue holds the
     * DownloadManager id of the most recently queued download.
     */
    long UserId, enqueue;
    LinearLayout linearLayoutActivities;
    ModuleTask moduleTask;
    private DownloadManager downloadManager;
    /**
     * Overwritten by the download receiver with the id from each completion broadcast it handles.
     */
    long downloadId;
    ImageView rematt;
    /**
     * Created and registered in registerReciever, and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;
    LinearLayout attachmentLayout, line9dark, line10;
    /**
     * The task on screen; it is loaded in onCreate and again in each onResume, and the click,
     * menu, dialog and receiver handlers all read it.
     */
    TaskMasterBean bean;
    /**
     * Set only for tasks whose ProgressStatus is "common"; it becomes the title of the group
     * member dialog.
     */
    String groupName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        menu_red = (FloatingActionMenu) findViewById(R.id.menu_red);
        menu_red.setClosedOnTouchOutside(true);
        linearLayoutActivities = (LinearLayout) findViewById(R.id.linearLayoutActivities);
        ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(this);
        // Loads the task once here so that bean is already assigned for callbacks such as
        // onCreateOptionsMenu; onResume loads it again.
        bean = itemDAOTaskMaster.getTask(getIntent().getExtras().getLong("TaskId"));


        moduleTask = new ModuleTask(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task Details");
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        txttitle = (TextView) findViewById(R.id.txttitle);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        txtassign = (TextView) findViewById(R.id.txtassign);
        txtLastSeen = (TextView) findViewById(R.id.txtLastSeen);
        txtattachment = (TextView) findViewById(R.id.txtattachment);

        UserId = Common.getUserId(this);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registers the receiver that handles the downloads queued by downLoadDoc1 and
        // downLoadDoc1Activity.
        registerReciever();


        // Marks the reminder passed as "RemId" as viewed; any exception, for example from a
        // missing extra or no matching reminder, is printed and the screen carries on.
        try {
            Log.e("TaskDetail ", " updating status");
            long reid = getIntent().getExtras().getLong("RemId");
            ItemDAORemindar itemDAORemindar = new ItemDAORemindar(this);
            RemindarBean remindarBean = itemDAORemindar.getRemindarBean(reid);
            remindarBean.ViewStatus = "true";
            Log.e("TaskDetail ", " Rminder Udpate with" + itemDAORemindar.updateRecord(remindarBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any "refreshTask" broadcast makes mMessageReceiver refresh this task; it is unregistered
        // again in onDestroy.
        registerReceiver(mMessageReceiver, new IntentFilter("refreshTask"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // addActiviesToDetail only appends rows, so without this clear every resume would repeat
        // the whole activity list.
        linearLayoutActivities.removeAllViews();

        ItemDAOTaskMaster itemDAOTaskMaster = new ItemDAOTaskMaster(this);
        // Reloads the task so that changes made in the edit screen or by a refresh appear on
        // return.
        bean = itemDAOTaskMaster.getTask(getIntent().getExtras().getLong("TaskId"));
        try {
            // A deleted task only gets an alert; the screen is still filled in below. A null
            // DeleteStatus throws and is swallowed by the catch.
            if (bean.DeleteStatus.equalsIgnoreCase("true")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Task Deleted");
                builder.setMessage("This task has been Deleted");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.txt1)).setText("Task Status  :  " + bean.FinalStatus.toUpperCase());
        txttitle.setText(bean.TaskName);
        txtdesc.setText(bean.TaskDetailsails);
        btndue = (Button) findViewById(R.id.btndue);
        // Dates use day-month-year; for example, a due time of 0 ms shows as 01-01-1970 when the
        // device time zone is UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            String date = simpleDateFormat.format(new Date(bean.ReDueDate));
            btndue.setText(date);
        } catch (Exception e) {

        }
        btnreminddate = (Button) findViewById(R.id.btnreminddate);
        // Unlike the due date above, the reminder date is formatted outside a try block.
        btnreminddate.setText(simpleDateFormat.format(new Date(bean.ReminderTime)));
        btnremindtime = (Button) findViewById(R.id.btnremindtime);
        ItemDAOUserMaster itemDAOUserMaster = new ItemDAOUserMaster(this);
        // The assignee is looked up from bean.UserId; for "common" tasks the name is replaced by
        // the group name below.
        UserMasterBean userMasterBean = itemDAOUserMaster.getUser(bean.UserId);
        txtassign.setText(userMasterBean.Name);

        try {
            // For "common" tasks AssignIds holds a single group id; for example "12" loads group
            // 12. If it does not parse as an int, the catch leaves the user name showing and no
            // click listener is set.
            if (bean.ProgressStatus.equalsIgnoreCase("common")) {
                groupName = (new ItemDAOUserGroup(this)).getUserGroup(Integer.parseInt(bean.AssignIds)).GroupName;
                txtassign.setText(groupName);

                // Tapping the assignee row opens a read-only dialog listing the group's users.
                findViewById(R.id.l5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemDAOGroupDetail itemDAOGroupDetail = new ItemDAOGroupDetail(TaskDetail.this);
                        ArrayList listUser = new ArrayList();
                        listUser = itemDAOGroupDetail.getAllUserList(Integer.parseInt("" + bean.AssignIds));
                        AlertDialog.Builder builder = new AlertDialog.Builder(TaskDetail.this);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(TaskDetail.this, android.R.layout.simple_list_item_1, listUser);
                        builder.setAdapter(arrayAdapter, null);
                        builder.setTitle("" + groupName);
                        builder.setNegativeButton("Close", null);
                        builder.show();
                    }
                });

            }
        } catch (Exception e) {
        }
        // Last seen always comes from the user record, even when the group name is shown.
        txtLastSeen.setText("Last Seen " + Common.longToDateTime(userMasterBean.LastSeen));

        btncategory = (Button) findViewById(R.id.btncategory);
        btncategory.setText(moduleTask.getCategory(bean.CategoryId));
        btnpriority = (Button) findViewById(R.id.btnpriority);
        btnpriority.setText("" + bean.Priority);
        chispersonal = (CheckBox) findViewById(R.id.chispersonal);
        try {
            // The check is case-insensitive, and the box is only ever set to checked here;
            // disabling it makes it display-only.
            if (bean.IsPersonal.equalsIgnoreCase("True"))
                chispersonal.setChecked(true);
            chispersonal.setEnabled(false);
        } catch (Exception e) {
        }
        rematt = (ImageView) findViewById(R.id.rematt);

        attachmentLayout = (LinearLayout) findViewById(R.id.l9);
        line9dark = (LinearLayout) findViewById(R.id.line9dark);
        line10 = (LinearLayout) findViewById(R.id.line10);

        if (bean.Attachment != null) {
            // the literal text "null" means no attachment; the views are left as they are
            if (!bean.Attachment.equalsIgnoreCase("null")) {
                // Values of 10 characters or fewer count as no attachment. Otherwise the last path
                // segment is shown, so "host/files/a.pdf" displays as "a.pdf".
                if (bean.Attachment.length() > 10) {
                    txtattachment.setText(bean.Attachment);
                    String parts[] = bean.Attachment.split("/");
                    String s1 = parts[parts.length - 1];
                    txtattachment.setText(s1);
                    attachmentLayout.setVisibility(View.VISIBLE);
                    line9dark.setVisibility(View.GONE);
                    line10.setVisibility(View.VISIBLE);
                    attachmentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downLoadDoc1("http://" + bean.Attachment);
                        }
                    });

                } else {
                    attachmentLayout.setVisibility(View.GONE);
                    line9dark.setVisibility(View.VISIBLE);
                    line10.setVisibility(View.GONE);
                }
            }
        } else {

            attachmentLayout.setVisibility(View.GONE);
            line9dark.setVisibility(View.VISIBLE);
            line10.setVisibility(View.GONE);
        }
        // The reminder time uses the 24-hour clock, so 2:05 pm shows as 14:05; any formatting
        // exception is shown to the user in an alert.
        try {
            Date date = new Date(bean.ReminderTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String time = dateFormat.format(date);
            btnremindtime.setText(time);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(e.getMessage());
            builder.setMessage(e.toString());
            builder.show();
        }
        fabNote = (FloatingActionButton) findViewById(R.id.fab2);
        fabmark = (FloatingActionButton) findViewById(R.id.fabmark);
        fabNote.setOnClickListener(this);
        fabmark.setOnClickListener(this);
        // The subtitle names the creator, looked up by bean.CreatedBy.
        getSupportActionBar().setSubtitle("Created By " + itemDAOUserMaster.getUser(bean.CreatedBy).Name);

        addActiviesToDetail();

        // The current user is the assignee and the task is still "new", so they are offered an
        // accept prompt. Accept opens TaskRequestHub1 with the RecId of the first assignment row
        // for this task and user; if the lookup fails or there are no rows, nothing happens.
        if (bean.UserId == Common.getUserId(this) && bean.FinalStatus.equalsIgnoreCase("new")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Task management");
            builder.setMessage("This task is not accepted by you. \nDo you want accept it ?");
            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        ItemDAOTaskAssign itemDAOTaskAssign = new ItemDAOTaskAssign(TaskDetail.this);
                        ArrayList<TaskAssignDetailBean> listARc = itemDAOTaskAssign.getTaskAssignFromTaskIDandUserId(bean.TaskId, bean.UserId);
                        startActivity(new Intent(TaskDetail.this, TaskRequestHub1.class).putExtra("Id", listARc.get(0).RecId));
                    } catch (Exception er) {

                    }
                }
            });
            builder.setNegativeButton("Close", null);
            builder.show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow follows the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else if (item.getItemId() == R.id.actionEdit) {
            startActivity(new Intent(TaskDetail.this, TaskDetailedit.class).putExtra("TaskId", bean.TaskId));
        } else if (item.getItemId() == R.id.actionRefresh) {
            // Asks ModuleTask to refresh this task; the result comes back through
            // onComplete(String, int, int).
            moduleTask.refreshTask(bean.TaskId);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The creator gets the menudt menu and everyone else gets menudt1. This reads bean, which
        // onCreate has already loaded.
        if (bean.CreatedBy == UserId) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menudt, menu);
        } else {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menudt1, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, for example after it was opened from a
        // notification, back opens MainPage instead of leaving the app.
        if (isTaskRoot()) {
            this.finish();
            startActivity(new Intent(TaskDetail.this, MainPage.class));
        } else {

            super.onBackPressed();
            overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so both are unregistered here.
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(receiver);

    }

    @Override
    public void onClick(View view) {
        // Membership means an assignment row exists for this user and task; any exception in the
        // lookup counts as not a member.
        boolean ismember = false;
        try {
            if ((new ItemDAOTaskAssign(this)).getTaskAssignToUser(UserId, bean.TaskId) != null)
                ismember = true;
        } catch (Exception e) {
            ismember = false;
        }
        // Only the assignee, the creator or a member can act. The creator can open the note screen
        // or completion dialog whatever the status, while the others can only do so when
        // FinalStatus is "open" or "complete"; in every other case nothing opens.
        if (bean.UserId == Common.getUserId(this) || bean.CreatedBy == Common.getUserId(this) || ismember) {
            if (bean.CreatedBy == Common.getUserId(this)) {
                if (view.getId() == fabNote.getId()) {
                    startActivity(new Intent(TaskDetail.this, Note.class).putExtra("TaskId", bean.TaskId));
                    overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
                } else if (view.getId() == fabmark.getId()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    CompletionDiialouge addFriendDiialouge = new CompletionDiialouge();
                    addFriendDiialouge.setListner(this);
                    addFriendDiialouge.show(fragmentTransaction, "dialog");
                }
            } else if (bean.FinalStatus.equalsIgnoreCase("open") || bean.FinalStatus.equalsIgnoreCase("complete")) {
                if (view.getId() == fabNote.getId()) {
                    startActivity(new Intent(TaskDetail.this, Note.class).putExtra("TaskId", bean.TaskId));
                    overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
                } else if (view.getId() == fabmark.getId()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    CompletionDiialouge addFriendDiialouge = new CompletionDiialouge();
                    addFriendDiialouge.setListner(this);
                    addFriendDiialouge.show(fragmentTransaction, "dialog");
                }
            }

        }
        // The floating menu closes after every click, whether or not anything opened.
        menu_red.close(true);
    }


    /**
     * Holds the rows in the same order as the views built in addActiviesToDetail; viewActivity
     * indexes into it by each row's tag.
     */
    ArrayList<TaskActivitiesBean> activitiesList = new ArrayList<>();

    void addActiviesToDetail() {

        ItemDAOTaskActivies itemDAOTaskActivies = new ItemDAOTaskActivies(this);
        // Clearing first keeps stale activities from a previous resume out of the list.
        activitiesList.clear();
        activitiesList.addAll(itemDAOTaskActivies.getTaskActivities(bean.TaskId));

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < activitiesList.size(); i++) {
            // The row is inflated without a parent and then added to linearLayoutActivities at the
            // end of each pass.
            View addView = li.inflate(R.layout.itemtasknote1, null);
            ((TextView) addView.findViewById(R.id.txtNote)).setText(activitiesList.get(i).ActivityType);
            TextView txtby = (TextView) addView.findViewById(R.id.txtBy);
            TextView txtDate = (TextView) addView.findViewById(R.id.textView10);
            try {
                Date date = new Date(activitiesList.get(i).ActivityDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                txtDate.setText(dateFormat.format(date));
            } catch (Exception e) {

            }
            ImageView i10 = (ImageView) addView.findViewById(R.id.imageView10);
            txtby.setText(activitiesList.get(i).Name);
            // Rows of type "complete" get the completion icon and a sentence saying who marked the
            // task complete.
            if (activitiesList.get(i).ActivityType.equalsIgnoreCase("complete")) {
                i10.setImageResource(R.drawable.complete);
                txtby.setText(activitiesList.get(i).Name + " mark as task is completed");
            }
            // The tag is the row's position, and viewActivity uses it as an index into
            // activitiesList; this only holds while the list is not rebuilt between drawing the
            // row and the click.
            addView.setTag(i);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewActivity((int) view.getTag());
                }
            });
            linearLayoutActivities.addView(addView);
        }


    }

    public void downLoadDoc1(String url) {

        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            request.setTitle(bean.Attachment + "-" + url.split("/")[url.split("/").length - 1]);
            request.setDescription("Task Management-" + bean.Attachment);

            File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            docs.mkdirs();
            request.setDestinationUri(Uri.fromFile(new File(docs, url.split("/")[url.split("/").length - 1])));
            enqueue = downloadManager.enqueue(request);
        } catch (Exception e) {
        }
    }

    public void downLoadDoc1Activity(String url) {

        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse("http://" + url));
            request.setTitle("-" + url.split("/")[url.split("/").length - 1]);
            request.setDescription("Task Management-" + url);
            File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            docs.mkdirs();
            request.setDestinationUri(Uri.fromFile(new File(docs, url.split("/")[url.split("/").length - 1])));
            enqueue = downloadManager.enqueue(request);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the system list of downloads; the View parameter lets a layout click handler call it.
     */
    public void showDownload(View v) {
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivity(i);
    }

    /**
     * Handles download-complete broadcasts: it looks up the download by its id and, if the status
     * is successful, shows a toast and a notification.
     */
    public void registerReciever() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // Falls back to 0 when the broadcast carries no download id.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    TaskDetail.this.downloadId = downloadId;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // moveToFirst is false when no download has that id, and then nothing is
                    // shown.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {

                            Toast.makeText(getApplicationContext(), "DownLoad Complete ", Toast.LENGTH_LONG).show();
                            // The notification id is the download id narrowed to an int.
                            MyNotification.notify(getApplicationContext(), "DownLoad Complete", (int) downloadId);
                            String filename = c.getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Toast.makeText(getApplicationContext(), "DownLoad Complete ", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            }
        };
        try {
            registerReceiver(receiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an existing file in a viewer chosen by its MIME type; a missing file or any exception
     * does nothing.
     */
    void viewFile(String filepath) {
        try {
            File file = new File(filepath);
            if (file.exists()) {
                Toast.makeText(TaskDetail.this, "Exist", Toast.LENGTH_LONG).show();
                file = new File(filepath);
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                String mimetype = getMimeType(file.getAbsolutePath());
                intent.setDataAndType(Uri.fromFile(file), mimetype);
                startActivity(intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The extension is the text after the last dot, so "/Download/a.pdf" gives "pdf" and is looked
     * up as "application/pdf". A path with no dot passes the whole path as the extension.
     */
    private String getMimeType(String url) {
        String parts[] = url.split("\\.");
        String extension = parts[parts.length - 1];
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Routes a tapped activity by its owner and type. On your own "complete" entry you get a
     * dialog with Delete, while on someone else's "complete" entry you get ReviewCompletionView
     * with the activity passed as JSON. Notes and rejected completions open the same dialogs for
     * everyone, and any other type does nothing.
     */
    void viewActivity(int index) {

        ItemDAOTaskActivies itemDAOTaskActivies = new ItemDAOTaskActivies(this);
        // Reads the current user again before comparing it with the activity's owner.
        UserId = Common.getUserId(this);
        if (activitiesList.get(index).UserId == UserId) {
            if (activitiesList.get(index).ActivityType.equalsIgnoreCase("complete")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(activitiesList.get(index).Name + " marks this task as " +
                        activitiesList.get(index).ActivityType + " \n ");
                builder.setMessage("" + activitiesList.get(index).ActivityDetails);
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModuleTaskNew obj = new ModuleTaskNew(TaskDetail.this);
                        // Reads activitiesList at the time Delete is pressed, using the index
                        // captured when the dialog opened.
                        obj.deleteActivity(activitiesList.get(index));
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            } else if (activitiesList.get(index).ActivityType.equalsIgnoreCase("note")) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);

                ShowNoteActivitty addFriendDiialouge = new ShowNoteActivitty();
                addFriendDiialouge.setListner(this, activitiesList.get(index));
                addFriendDiialouge.show(fragmentTransaction, "dialog");
            } else if (activitiesList.get(index).ActivityType.equalsIgnoreCase("complete-rejected")) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                ShowCompleteRejected addFriendDiialouge = new ShowCompleteRejected();
                addFriendDiialouge.setListner(this, activitiesList.get(index));
                addFriendDiialouge.show(fragmentTransaction, "dialog");
            }
        } else {
            if (activitiesList.get(index).ActivityType.equalsIgnoreCase("complete")) {
                Gson gson = new Gson();
                // The activity is serialized with Gson and passed as the "str" extra, which is the
                // form ReviewCompletionView receives it in.
                String jsonstring = gson.toJson(activitiesList.get(index));
                Intent intent = new Intent(this, ReviewCompletionView.class);
                intent.putExtra("str", jsonstring);
                startActivity(intent);
            } else if (activitiesList.get(index).ActivityType.equalsIgnoreCase("note")) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);

                ShowNoteActivitty addFriendDiialouge = new ShowNoteActivitty();
                addFriendDiialouge.setListner(this, activitiesList.get(index));
                addFriendDiialouge.show(fragmentTransaction, "dialog");
            } else if (activitiesList.get(index).ActivityType.equalsIgnoreCase("complete-rejected")) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);

                ShowCompleteRejected addFriendDiialouge = new ShowCompleteRejected();
                addFriendDiialouge.setListner(this, activitiesList.get(index));
                addFriendDiialouge.show(fragmentTransaction, "dialog");
            }

        }

    }

    @Override
    public String onComplete(String msg) {
        // Calls onResume directly, which reloads the task and rebuilds the activity rows.
        onResume();
        return null;
    }

    @Override
    public void onDialogPositiveClick(String tag, DialogFragment dialog) {


        // The tag is the activity id as a string, and it must parse as a long for the activity to
        // be loaded and deleted.
        ItemDAOTaskActivies itemDAOTaskActivies = new ItemDAOTaskActivies(this);
        ModuleTaskNew obj = new ModuleTaskNew(this);
        obj.deleteActivity(itemDAOTaskActivies.getTaskActivity(Long.parseLong(tag)));


    }

    @Override
    public void onDialogNegativeClick(String tag, DialogFragment dialog) {
        // Deletes the tagged activity like the positive click, but any failure is ignored.
        try {
            ModuleTaskNew obj = new ModuleTaskNew(this);
            obj.deleteActivity(new ItemDAOTaskActivies(this).getTaskActivity(Long.parseLong(tag)));
        } catch (Exception e) {

        }
    }

    /**
     * This dialog callback downloads the tagged activity's attachment; the path is stored without
     * a scheme.
     */
    @Override
    public void onCancelClick(String tag, DialogFragment dialog) {
        ItemDAOTaskActivies itemDAOTaskActivies = new ItemDAOTaskActivies(this);
        TaskActivitiesBean taskActivitiesBean = itemDAOTaskActivies.getTaskActivity(Long.parseLong(tag));
        downLoadDoc1Activity(taskActivitiesBean.Attachment);
    }

    @Override
    public void onDialogCancel(String tag, DialogFragment dialog) {

    }

    @Override
    public void onDialogSubmit(String note, DialogFragment dialog) {
        // The note carries the text, a separator and a flag; the flag "1" marks the task complete
        // with that text, and any other flag shows a hint to tick the checkbox. Without the
        // separator, str[1] throws and the catch drops the submission.
        try {
            String str[] = note.split("ud0099");
            if (str[1].equalsIgnoreCase("1")) {
                new ModuleTaskNew(this).markAsComplete(bean, str[0]);

            } else {
                Toast.makeText(this, "Tick Checkbox to Mark Complete", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onComplete(String status, int type, int code) {

        if (type == 2 && code == 200)
            if (status.equals("Success"))
                moduleTask.refreshTask(bean.TaskId);

    }

    /**
     * Created when the activity object is built, so it already exists when onCreate registers it.
     * Any failure during the refresh, such as bean not yet loaded, is swallowed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                moduleTask.refreshTask(bean.TaskId);
            } catch (Exception e) {
            }
        }
    };
}
