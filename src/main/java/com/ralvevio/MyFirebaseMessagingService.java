/*
 * Turns each incoming Firebase Cloud Messaging data message into a task-related system
 * notification and a refreshTask broadcast. onMessageReceived hands the message to
 * sendNotification, which parses the payload through ModuleNotice into a NoticeSplBean and
 * branches on its Category: TaskAssign, ReNotice, Activity, TaskUpdate, or AcceptStatus,
 * TaskUpdateClose and TaskReOpen. Each branch picks the screen a tap opens (TaskRequestHub1,
 * TaskDetail or ViewAcceptStatus) and builds the text. It then makes sure the high-importance
 * channel exists on Android 8.0 and later, posts the notification and broadcasts the affected
 * TaskId. The static NOTIFICATION_ID carries state between messages: branches set it from task,
 * activity or assignment ids and use it as the PendingIntent request code. A category that matches
 * no branch, or a ReNotice or Activity message whose sendmsg is not 1, produces no notification
 * and no broadcast.
 */
package com.ralvevio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import bean.NoticeSplBean;

import bussinesslogic.ModuleNotice;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvevio.task.TaskDetail;
import com.ralvevio.task.TaskRequestHub1;
import com.ralvevio.task.ViewAcceptStatus;

import database.ItemDAOUserMaster;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so it persists across messages for the life of the process and starts at 1. Branches
     * overwrite it with an id taken from the message and pass it as the PendingIntent request
     * code. The ReNotice branch and the first PendingIntent of TaskAssign read whatever value the
     * previous message left.
     */
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * Id of the single channel every notification here is posted to. The same id is used both to
     * create and to look up the channel, so every branch must use this one value.
     */
    String NOTIFICATION_CHANNEL_ID="Edu_channel";
    /**
     * Called once for each message delivered to the app; all parsing and posting happens inside
     * sendNotification.
     */
    @Override
    public void onMessageReceived(RemoteMessage s) {
        sendNotification(s);

    }
    /**
     * Each branch follows the same order: build a PendingIntent for the tap target, create the
     * channel where needed, build and post the notification, then send the refreshTask broadcast.
     * On Android 8.0 and later the channel must exist before notify, which is why channel creation
     * comes before the builder in every branch.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Vibration timings in milliseconds, alternating off and on: wait 0, vibrate 1000, pause
        // 500, vibrate 1000. Only the channel receives this pattern, so it applies from Android
        // 8.0 on.
        final long[] vibrate = {0, 1000, 500, 1000};
        Intent intent;
        PendingIntent pendingIntent;
        // Default bean that stays in use if parsing below throws.
        NoticeSplBean noticeSplBean=new NoticeSplBean();
        try {
            ModuleNotice moduleNotice = new ModuleNotice(getApplicationContext());
            // getData() returns the payload as a map, so the parser receives the map's text form,
            // such as {key=value, key2=value2}. Any exception is discarded and the bean created
            // above remains.
            noticeSplBean = moduleNotice.parseGCMMessage(remoteMessage.getData().toString());
        }catch (Exception ex){
            ex.toString();
        }
//>>>>>>>>>>>>>>>>>>>>>>>>>>>> START OF NOTICE TYPE TASK ASSIGN SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        Log.d("RRR 1","222");
        // Suffix for the assignment text; it stays empty unless the common-status check below sets
        // it.
        String str="";
        // Category is compared ignoring case, so TaskAssign and taskassign both select this
        // branch.
        if(noticeSplBean.Category.equalsIgnoreCase("TaskAssign")){
            intent = new Intent(MyFirebaseMessagingService.this, TaskRequestHub1.class);
            intent.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
            intent.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Default tap target: TaskRequestHub1 with the assignment RecId and the TaskId.
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // matching intent, so extras from an older message are not reused. The request code is
            // NOTIFICATION_ID before the reassignment below, that is, the value left by the
            // previous message.
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID , intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // When the task has AssignIds and its ProgressStatus is common, the text gains a dash:
            // New task Assign to you-.
            if(noticeSplBean.taskMasterBean.AssignIds!=null && noticeSplBean.taskMasterBean.ProgressStatus.equalsIgnoreCase("common")){
                str="-";
            }
            // From here on, this message's TaskId is the request code; for example, TaskId 42
            // gives 42. The value also stays in the static field for later messages.
            NOTIFICATION_ID =(int) noticeSplBean.taskMasterBean.TaskId;
            // An accepted assignment ("true") opens TaskDetail. Otherwise the tap opens
            // TaskRequestHub1 to accept or reject it.
            if(noticeSplBean.taskAssignDetailBean.AcceptStatus.equalsIgnoreCase("true")) {
                // Replaces the default PendingIntent, now keyed by the task's id, so a tap opens
                // TaskDetail instead of the accept screen.
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
                intent2.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
                intent2.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }

            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist only from Android 8.0 (API 26); on older versions this
            // block is skipped.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Your Notifications",
                        NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                channel.enableLights(true);
                channel.setVibrationPattern(vibrate);
                channel.enableVibration(true);
                // Creating a channel whose id already exists adds no second channel, so this can
                // run on every message. Later calls with the same id do not change the lights or
                // vibration the channel was first created with.
                manager.createNotificationChannel(channel);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
            }

            // The channel id is passed on every Android version; on versions before 8.0
            // NotificationCompat ignores it.
            NotificationCompat.Builder  builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, NOTIFICATION_CHANNEL_ID);
            // Auto-cancel removes the notification when it is tapped. The sound URI names the raw
            // resource by its numeric id under the app package. Below Android 8.0 that sound plays
            // from the builder; from 8.0 the channel's own sound setting takes precedence.
            builder  .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_datepicker)
                    .setContentTitle(Common.getClientName(getApplicationContext()))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("New task Assign to you"+str))
                    .setContentText("New task Assign to you"+str)
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));

            // Attached last, so a tap fires whichever PendingIntent the accept check above left in
            // place.
            builder.setContentIntent(pendingIntent);
            // Every branch posts under the fixed id 1000, so each new notification replaces the
            // one still showing instead of stacking. NOTIFICATION_ID only keys the PendingIntent.
            manager .notify(1000,builder.build());

            // Broadcast with the action refreshTask and no target component, carrying the TaskId
            // so that receivers registered for that action learn which task changed.
            Intent intent8 = new Intent();
            intent8.setAction("refreshTask");
            intent8.putExtra("TaskId",noticeSplBean.taskMasterBean.TaskId);
            sendBroadcast(intent8);
        }
//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> END OF TASK ASSIGN SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> START OF RE-NOTICE SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        else if(noticeSplBean.Category.equalsIgnoreCase("ReNotice") && noticeSplBean.sendmsg==1){
            // ReNotice is shown only when sendmsg is 1. Otherwise the message matches none of the
            // later branches and nothing is posted or broadcast.
            ItemDAOUserMaster itemDAOUserMaster=new ItemDAOUserMaster(this);
            // Opens TaskRequestHub1 with only the assignment Id; unlike TaskAssign, no TaskId
            // extra is added.
            Intent intent1 = new Intent(this, TaskRequestHub1.class);
            intent1.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NOTIFICATION_ID is not reassigned in this branch, so the request code is the id left
            // by the previous message, or 1 if none has set it.
            PendingIntent pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Your Notifications",
                        NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                channel.enableLights(true);
                channel.setVibrationPattern(vibrate);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            // The content text names the task creator through getUserName(CreatedBy), for example
            // Reminde message from <name> to accept task, while the expanded text stays Accept The
            // Task.
            builder.setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_datepicker)
                    .setContentTitle(Common.getClientName(getApplicationContext()))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Accept The Task"))
                    .setContentText("Reminde message from "+itemDAOUserMaster.getUserName(noticeSplBean.taskMasterBean.CreatedBy)+" to accept task")
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
            builder.setContentIntent(pIntent);
            manager.notify(1000,builder.build());
            Intent intent8 = new Intent();
            intent8.setAction("refreshTask");
            intent8.putExtra("TaskId",noticeSplBean.taskMasterBean.TaskId);
            // Broadcasts the task's TaskId, even though the tap intent carries only the assignment
            // Id.
            sendBroadcast(intent8);
        }
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> END OF RE-NOTICE SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> START OF ACTIVITY SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        else if(noticeSplBean.Category.equalsIgnoreCase("Activity") && noticeSplBean.sendmsg==1){
            // Activity notices also require sendmsg 1. The actor's name comes from the activity's
            // UserId, not from the task creator.
            ItemDAOUserMaster itemDAOUserMaster=new ItemDAOUserMaster(getApplicationContext());
            String userName=itemDAOUserMaster.getUser(noticeSplBean.activitiesBean.UserId).Name;
            // Default text for any ActivityType other than the two checked below.
            String msg=userName+" Added new activity ";
            // Exceptions from the type checks or the task fields are swallowed, which leaves the
            // default text. For example, ActivityType complete with TaskName Report gives <name>
            // mark this Task as completed : Report followed by a newline.
            try{
                if(noticeSplBean.activitiesBean.ActivityType.equalsIgnoreCase("complete")){
                    msg=userName+" mark this Task as completed : "+ noticeSplBean.taskMasterBean.TaskName+"\n";
                }else if(noticeSplBean.activitiesBean.ActivityType.equalsIgnoreCase("Complete-Rejected")){
                    msg=userName+" Reopened Task : "+ noticeSplBean.taskMasterBean.TaskName+"\n";
                }
            }catch (Exception ex){
            }
            // The activity's own id keys the PendingIntent, so each activity gets its own request
            // code.
            NOTIFICATION_ID =(int) noticeSplBean.activitiesBean.ActivityId;
            Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
            // TaskId comes from the activity bean, and the broadcast below uses the same field.
            intent2.putExtra("TaskId", noticeSplBean.activitiesBean.TaskId);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Your Notifications",
                        NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                channel.enableLights(true);
                channel.setVibrationPattern(vibrate);
                channel.enableVibration(true);
                mNotificationManager.createNotificationChannel(channel);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_datepicker)
                    .setContentTitle(Common.getClientName(getApplicationContext()))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg+""))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
            builder.setContentIntent(pendingIntent);
            mNotificationManager .notify(1000,builder.build());
            Intent intent8 = new Intent();
            intent8.setAction("refreshTask");
            intent8.putExtra("TaskId",noticeSplBean.activitiesBean.TaskId);
            sendBroadcast(intent8);
        }
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> END OF ACTIVITY SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> START OF TASKUPDATE NOTICE SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        else if(noticeSplBean.Category.equalsIgnoreCase("TaskUpdate")){
            // TaskUpdate has no sendmsg check. Both sub-branches open TaskDetail keyed by TaskId
            // and differ only in the text, which names the task creator from CreatedBy.
            ItemDAOUserMaster itemDAOUserMaster=new ItemDAOUserMaster(getApplicationContext());
            String userName=itemDAOUserMaster.getUser(noticeSplBean.taskMasterBean.CreatedBy).Name;
            // A FinalStatus of close (any case) gives <name> Closed Task <TaskName>; any other
            // value gives <name> Update Task <TaskName>.
            if(noticeSplBean.taskMasterBean.FinalStatus.equalsIgnoreCase("close")){
                NOTIFICATION_ID =(int) noticeSplBean.taskMasterBean.TaskId;
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
                intent2.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName+" Closed Task "+ noticeSplBean.taskMasterBean.TaskName))
                        .setContentText(userName+" Closed Task "+ noticeSplBean.taskMasterBean.TaskName)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager .notify(1000,builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                intent8.putExtra("TaskId",noticeSplBean.taskMasterBean.TaskId);
                sendBroadcast(intent8);
            }else {
                NOTIFICATION_ID =(int) noticeSplBean.taskMasterBean.TaskId;
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
                intent2.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder= new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                // Same builder as the close case, apart from the word Update.
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName+" Update Task "+ noticeSplBean.taskMasterBean.TaskName))
                        .setContentText(userName+" Update Task "+ noticeSplBean.taskMasterBean.TaskName)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));

                builder.setContentIntent(pendingIntent);
                mNotificationManager .notify(1000,builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                intent8.putExtra("TaskId",noticeSplBean.taskMasterBean.TaskId);
                sendBroadcast(intent8);
            }
        }
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> END OF TASKUPDATE NOTICE SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> START OF ACCEPT REJECT STATUS SECTION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        else if(noticeSplBean.Category.equalsIgnoreCase("AcceptStatus") || noticeSplBean.Category.equalsIgnoreCase("TaskUpdateClose") || noticeSplBean.Category.equalsIgnoreCase("TaskReOpen")){
            // AcceptStatus reports an assignee's answer; TaskUpdateClose and TaskReOpen share
            // this block. The name comes from the assignment's UserId.
            ItemDAOUserMaster itemDAOUserMaster=new ItemDAOUserMaster(getApplicationContext());
            String userName=itemDAOUserMaster.getUser(noticeSplBean.taskAssignDetailBean.UserId).Name;
            // The request code is the assignment RecId plus the TaskId when the task bean is
            // present; for example, RecId 7 and TaskId 30 give 37. Without a task bean it is RecId
            // alone. TaskUpdateClose and TaskReOpen replace it with the TaskId further down.
            NOTIFICATION_ID =(int) noticeSplBean.taskAssignDetailBean.RecId;
            if (noticeSplBean.taskMasterBean!=null)
                NOTIFICATION_ID+=(int)noticeSplBean.taskMasterBean.TaskId;
            // User_Status is compared ignoring case. Both accept and reject open ViewAcceptStatus
            // for the assignment RecId.
            if(noticeSplBean.Category.equalsIgnoreCase("AcceptStatus") && noticeSplBean.taskAssignDetailBean.User_Status.equalsIgnoreCase("accept")){
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, ViewAcceptStatus.class);
                intent2.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName+" Accept Task Assigned By You "))
                        .setContentText(userName+" Accept Task Assigned By You ")
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager .notify(1000,builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                // This path broadcasts the assignment bean's TaskId, since it never reads
                // taskMasterBean.
                intent8.putExtra("TaskId",noticeSplBean.taskAssignDetailBean.TaskId);
                sendBroadcast(intent8);
            }else if(noticeSplBean.Category.equalsIgnoreCase("AcceptStatus") && noticeSplBean.taskAssignDetailBean.User_Status.equalsIgnoreCase("reject")){
                // Reject path: the same as accept except for the text. The short content text
                // reads <name>  Reject Assigned By You, while the expanded text also includes the
                // word Task.
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, ViewAcceptStatus.class);
                intent2.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName+" Reject Task Assigned By You "))
                        .setContentText(userName+"  Reject Assigned By You ")
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager .notify(1000,builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                intent8.putExtra("TaskId",noticeSplBean.taskAssignDetailBean.TaskId);
                sendBroadcast(intent8);
            }
            else if(noticeSplBean.Category.equalsIgnoreCase("TaskUpdateClose")){
                // Keys by TaskId alone, discarding the sum above. The text matches the TaskUpdate
                // close case, but the name here is the assignee's from UserId rather than the
                // creator's.
                NOTIFICATION_ID =(int) noticeSplBean.taskMasterBean.TaskId;
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
                intent2.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName + " Closed Task " + noticeSplBean.taskMasterBean.TaskName))
                        .setContentText(userName + " Closed Task " + noticeSplBean.taskMasterBean.TaskName)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/" + R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager.notify(1000, builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                intent8.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                sendBroadcast(intent8);
            }else if(noticeSplBean.Category.equalsIgnoreCase("TaskReOpen")){
                // Expanded text reads Task Re-Opened and the collapsed text reads Re-Open Task,
                // each followed by TaskName; the name is the assignee's from UserId.
                NOTIFICATION_ID =(int) noticeSplBean.taskMasterBean.TaskId;
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, TaskDetail.class);
                intent2.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName + " Task Re-Opened  " + noticeSplBean.taskMasterBean.TaskName))
                        .setContentText(userName + " Re-Open Task " + noticeSplBean.taskMasterBean.TaskName)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/" + R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager.notify(1000, builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                intent8.putExtra("TaskId", noticeSplBean.taskMasterBean.TaskId);
                sendBroadcast(intent8);
            }else{
                // Reached only for AcceptStatus messages whose User_Status is neither accept nor
                // reject, because the other two categories have their own branches. The text
                // reports a due-date change request, and the tap opens ViewAcceptStatus.
                Intent intent2 = new Intent(MyFirebaseMessagingService.this, ViewAcceptStatus.class);
                intent2.putExtra("Id", noticeSplBean.taskAssignDetailBean.RecId);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, NOTIFICATION_ID, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                            "Your Notifications",
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.setVibrationPattern(vibrate);
                    channel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_datepicker)
                        .setContentTitle(Common.getClientName(getApplicationContext()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(userName+" want to Change Due Date Task Assigned By You "))
                        .setContentText(userName+" want to Change Due Date Task Assigned By You ")
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://com.ralvevio/"+R.raw.notification));
                builder.setContentIntent(pendingIntent);
                mNotificationManager .notify(1000,builder.build());
                Intent intent8 = new Intent();
                intent8.setAction("refreshTask");
                // Like the other AcceptStatus paths, this broadcasts the assignment bean's TaskId.
                intent8.putExtra("TaskId",noticeSplBean.taskAssignDetailBean.TaskId);
                sendBroadcast(intent8);
            }
        }
    }

}
