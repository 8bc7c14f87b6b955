/*
 * Defines the SQLite schema as eight CREATE TABLE strings, creates it through SQLiteOpenHelper,
 * and migrates older databases. onCreate runs every statement on a fresh file, while onUpgrade
 * adds only the columns introduced in versions 2 and 3. The create statements already contain
 * those later columns, so a fresh version 3 install and a migrated one end with the same columns.
 * The DAO classes each build their own helper from a Context and open the database through it.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHELPER  extends SQLiteOpenHelper {

    /**
     * A user row is keyed by the triple UserId, ClientId, OrganizationId, so the same UserId can
     * be stored once per client and organisation pair. DepartmentIds is also added by the version
     * 1 upgrade, so the two must stay in step.
     */
    String UserMaster  = "create table UserMaster(" +
            "UserId integer ," +
            "CreatedBy integer," +
            "AccessLavel integer," +
            "RoleName text," +
            "UserType text," +
            "UserName text," +
            "Password text," +
            "Name text," +
            "Address text," +
            "MobileNo text," +
            "IsActive text," +
            "DeleteStatus text," +
            "CanCreateUser text," +
            "CanAssignTask text," +
            "ClientId integer," +
            "OrganizationId integer," +
            "Image Text, " +
            "LastSeen Integer, " +
            "DepartmentId integer," +
            "DepartmentIds text , " +
            "PRIMARY KEY ( UserId,ClientId,OrganizationId))";

    String UserGroup = "create table UserGroup(" +
            "GroupId integer PRIMARY KEY, " +
            "GroupName text, " +
            "CreatedBy integer," +
            "ClientId integer," +
            "OrganizationId integer," +
            "DeleteStatus text)";

    /**
     * Join table between groups and users; the composite key allows a user only once per group, so
     * inserting the same pair again fails.
     */
    String UserGroupDetail = "create table UserGroupDetail(" +
            "GroupId integer," +
            "UserId integer ," +
            "PRIMARY KEY(GroupId,UserId))";

    /**
     * ProgressStatus has the same DEFAULT '0' as the upgrade statement, so created and migrated
     * tables give rows the same value.
     */
    String TaskMaster = "create table TaskMaster(" +
            "TaskId integer PRIMARY KEY, " +
            "ClientId text, " +
            "OrganisationId integer," +
            "CategoryId integer," +
            "ProjectId integer," +
            "TaskName text," +
            "TaskDetails text," +
            "Attachment text," +
            "CreatedBy text," +
            "CreatedDate integer," +
            "LastUpdate integer," +
            "StartDate integer," +
            "DueDate integer," +
            "ReDueDate integer," +
            "ReminderTime integer," +
            "Priority text," +
            "IsActive text," +
            "TaskStatus text," +
            "IsPersonal text," +
            "DeleteStatus text," +
            "ChangedBy text," +
            "ChangedDate integer," +
            "AssignIds text," +
            "ProgressStatus text DEFAULT '0'," +
            "UserId integer," +
            "AssignDate integer," +
            "AcceptDate integer," +
            "AcceptStatus text," +
            "TaskReport text ," +
            "UserTaskStatus text," +
            "TaskStatusDate integer," +
            "TSDeleteStatus text," +
            "ReminderStatus text," +
            "FinalStatus text," +
            "CurrentStatus text," +
            "AcceptReason text," +
            "User_Status text," +
            "TSReDueDate text)";

    /**
     * TaskId links an activity to its task, but no foreign key is declared, so SQLite does not
     * check that the task exists.
     */
    String TaskActivity = "create table TaskActivity(" +
            "ActivityId integer PRIMARY KEY, " +
            "TaskId integer, " +
            "UserId integer," +
            "ActivityDate integer," +
            "Reminder integer," +
            "EnterDate integer," +
            "ChangedDate integer," +
            "Title text," +
            "ActivityDetails text," +
            "Attachment text," +
            "DeleteStatus text," +
            "EnterBY text," +
            "ChangedBy text," +
            "ReminderStatus text," +
            "ActivityType text)";

    String TaskAssignDetail = "create table TaskAssignDetail (" +
            "RecId integer PRIMARY KEY, " +
            "TaskId integer, " +
            "UserId integer, " +
            "AssignDate integer, " +
            "AcceptDate integer," +
            "TaskStatusDate integer, " +
            "AcceptStatus text, " +
            "AcceptReason text, " +
            "TaskReport text, " +
            "UserTaskStatus text, " +
            " IsActive text, " +
            "DeleteStatus text," +
            "User_Status text," +
            "ReDueDate integer)";

    /**
     * RemId is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the id returned by
     * insert is the RemId. AUTOINCREMENT stops ids of deleted rows from being reused.
     */
    String Remindar = "create table Remindar (RemId integer PRIMARY KEY autoincrement," +
            "Type text, " +
            "TaskId integer, " +
            "ActivityId integer, " +
            "RemTime integer, " +
            "Title text," +
            "ViewStatus Text, " +
            " DeleteStatus text)";

    /**
     * Same task columns as TaskMaster without ProgressStatus, plus Token, which older databases
     * receive through onUpgrade.
     */
    String TaskOffline = "create table TaskOffline(" +
            "TaskId integer PRIMARY KEY AUTOINCREMENT, " +
            "ClientId text, " +
            "OrganisationId integer," +
            "CategoryId integer," +
            "ProjectId integer," +
            "TaskName text," +
            "TaskDetails text," +
            "Attachment text," +
            "CreatedBy text," +
            "CreatedDate integer," +
            "LastUpdate integer," +
            "StartDate integer," +
            "DueDate integer," +
            "ReDueDate integer," +
            "ReminderTime integer," +
            "Priority text," +
            "IsActive text," +
            "TaskStatus text," +
            "IsPersonal text," +
            "DeleteStatus text," +
            "ChangedBy text," +
            "ChangedDate integer," +
            "AssignIds text," +
            "UserId integer," +
            "AssignDate integer," +
            "AcceptDate integer," +
            "AcceptStatus text," +
            "TaskReport text ," +
            "UserTaskStatus text," +
            "TaskStatusDate integer," +
            "TSDeleteStatus text," +
            "ReminderStatus text," +
            "FinalStatus text," +
            "CurrentStatus text," +
            "AcceptReason text," +
            "User_Status text," +
            "TSReDueDate text, " +
            "Token text)";

    public DBHELPER(Context context) {
        // Opens the file taskdb at schema version 3; raising this number makes SQLiteOpenHelper
        // call onUpgrade on existing files, so each new version needs a matching branch there.
        super(context, "taskdb", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; no table references another, so the
        // order of these statements does not matter.
        db.execSQL(UserMaster);
        db.execSQL(UserGroup);
        db.execSQL(UserGroupDetail);
        db.execSQL(TaskMaster);
        db.execSQL(TaskActivity);
        db.execSQL(TaskAssignDetail);
        db.execSQL(TaskOffline);
        db.execSQL(Remindar);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handle database upgrades
        if ((oldVersion == 1) && (newVersion == 2)) {
            // Existing rows get '0' for ProgressStatus and an empty string for DepartmentIds.
            db.execSQL("ALTER TABLE TaskMaster ADD COLUMN ProgressStatus text DEFAULT '0'");
            db.execSQL("ALTER TABLE UserMaster ADD COLUMN DepartmentIds text DEFAULT ''");
        }

        // Branches test the exact old and new pair and are not chained. For oldVersion 1 and
        // newVersion 3, the first and third tests are false, so this branch must apply both steps
        // itself.
        if ((oldVersion == 1) && (newVersion == 3)) {
            db.execSQL("ALTER TABLE TaskMaster ADD COLUMN ProgressStatus text DEFAULT '0'");
            db.execSQL("ALTER TABLE UserMaster ADD COLUMN DepartmentIds text DEFAULT ''");
            db.execSQL("ALTER TABLE TaskOffline ADD COLUMN Token text");
        }
        // If upgrading from 2 to 3
        if ((oldVersion == 2) && (newVersion == 3))  {
            // Version 2 already has ProgressStatus and DepartmentIds, so only Token is added. A
            // version pair other than these three matches no branch and changes nothing.
            db.execSQL("ALTER TABLE TaskOffline ADD COLUMN Token text");
        }
    }
}
