/*
 * Static helpers used across the app. They read the logged-in user and the selected client from
 * JSON strings kept in the "User" and "ClientData" preference files, and convert dates between
 * dd-MM-yyyy text, server "/Date(millis)/" values and epoch milliseconds. They also clear stored
 * sessions and reopen the login screens, request runtime permissions, and sort tasks. Each JSON
 * getter re-reads and re-parses the stored string on every call. When a key is missing or parsing
 * fails, it returns a fallback: 0, "", false, or null for the image. Group names need setGroupName
 * to fill the instance cache before getGroupName reads it.
 */
package com.ralvevio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import bean.GroupBean;
import bean.TaskMasterBean;

import bussinesslogic.DeviceUuidFactory;

import database.ItemDAOUserGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class Common {

    public static final String SUCCESS = "Success";
    public static final String FAILED = "Server Communication Failed";
    /**
     * Base service addresses; callers append the operation name and query directly, so each must
     * keep its trailing slash.
     */
    public static final String Entryurl = "http://services.example/task/LoginService.svc/";
    public static final String Entryurl1 = "http://services.example/task/UserService.svc/";
    public static final String Entryurl2 = "http://services.example/task/TaskService.svc/";
    public static boolean isRequestedBefore = false;
    /**
     * Per-instance cache of groups. It starts empty, so getGroupName returns "" until setGroupName
     * has loaded it.
     */
    ArrayList<GroupBean> groupList = new ArrayList<GroupBean>();

    /**
     * Parses day-month-year text with dashes in the device time zone, giving midnight of that day
     * in milliseconds. SimpleDateFormat is lenient by default, so a day of 32 rolls into the next
     * month instead of failing.
     */
    public static long dateToLongDate(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves date null and yields 0, which callers cannot tell apart from the
        // epoch itself.
        return date == null ? 0 : date.getTime();
    }

    // Parses a "/Date(millis)/" value
    public static long convertToLongDate(String strDate) {
        try {
            // Strips the wrapper and parses the rest, e.g. "/Date(1500)/" becomes "1500" and then
            // 1500. A suffix such as "/Date(1500+0530)/" or a null argument throws, is caught, and
            // gives 0.
            return Long.valueOf(strDate.replace("/Date(", "").replace(")/", ""));
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * Formats in the device time zone and drops the time of day, so it reverses dateToLongDate
     * only for midnight values.
     */
    public static String longToDate(long date ) {
        Date dateObj = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(dateObj);
    }

    /**
     * The default JSON supplies ClientId 0 and ClientName "" when nothing is stored; a malformed
     * stored string also ends in the "" fallback.
     */
    public static String getClientName(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
            String data = preferences.getString("ClientData", "{\"ClientId\":0,\"ClientName\":\"\"}");
            JSONObject jobj = new JSONObject(data);
            return jobj.getString("ClientName");
        } catch (Exception e) {
        }
        return "";
    }

    public static int getClientId(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
            String data = preferences.getString("ClientData", "{\"ClientId\":0,\"ClientName\":\"\"}");
            JSONObject jobj = new JSONObject(data);
            return jobj.getInt("ClientId");
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike the user getters, organisation data is stored as plain preference keys, not inside
     * the JSON blob.
     */
    public static String getOrgnisationName(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String us = preferences.getString("OrganisationName", "");
            return us;
        } catch (Exception e) {
        }
        return "";
    }

    public static int getOrgnisationId(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            // getInt throws if the key was stored with another type; the catch turns that into 0.
            int us = preferences.getInt("OrganisationId", 0);
            return us;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Clears only the "User" file, so every user getter falls back to its default while the client
     * selection in "ClientData" survives.
     */
    public static void logout(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        Intent intens = new Intent(context, Login.class);
        context.startActivity(intens);
    }

    /**
     * Clears "ClientData", after which getClientId returns 0 and getClientName returns "". The
     * "User" file is kept.
     */
    public static void changeInstitute(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        Intent intens = new Intent(context, LoginWithClientCode.class);
        context.startActivity(intens);
    }

    public static void changeOrganization(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ClientData", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        Intent intens = new Intent(context, LoginWithClientCode.class);
        context.startActivity(intens);
    }

    /**
     * Returns null, not "", when there is no image. The default JSON has no "Image" key, so
     * callers get null whenever no user is stored.
     */
    public static String getImage(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("Image");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 0 means no stored user. FcmUtility.sendLogic relies on this to skip registration.
     */
    public static long getUserId(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getLong("UserId");
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getUserFullName(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("Name");
        } catch (Exception e) {
        }
        return "";
    }

    // Branded builds use a fixed institute id
    public static int getInstituteId(Context context) {
        // The app-name resource is checked in order and the first match wins. Any other build
        // reads "InstituteId" from the "IY" file, giving 0 when unset.
        if (context.getString(R.string.app_name).contains("Harbor Academy")) {
            return 1472;
        } else if (context.getString(R.string.app_name).contains("Maple School")) {
            return 1499;
        }
        return getInstitutePrefernce(context).getInt("InstituteId", 0);
    }

    /**
     * Code that saves the institute id must write to this same file, or getInstituteId will not
     * see it.
     */
    public static SharedPreferences getInstitutePrefernce(Context context) {

        return context.getSharedPreferences("IY", Context.MODE_PRIVATE);
    }

    public static String getUserRole(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("RoleName");
        } catch (Exception e) {
        }
        return "";
    }

    public static int getUserAccesslevel(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            // The key is spelled "AccessLavel" and must match the stored JSON exactly; otherwise
            // the result is 0.
            return jobj.getInt("AccessLavel");
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getDepartmentIds(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("DepartmentIds");
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUserName(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("UserName");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reads the same "Password" field of the stored user object as getUserPassword.
     */
    public static String getPassword(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("Password");
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUserPassword(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getString("Password");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Treats the device as registered only when the stored GCMID is longer than 20 characters. An
     * empty or short value returns false, and so does a missing key, which throws and falls to the
     * final return.
     */
    public static boolean getCheckDeviceReg(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            String gcmId = jobj.getString("GCMID");
            if (gcmId.length() > 20) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    public static boolean canCreateTask(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            // A missing flag throws and yields false, so the capability is denied unless the
            // stored user grants it.
            return jobj.getBoolean("CanAssignTask");
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean canCreateUser(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
            String data = preferences.getString("User", "{\"user\":{\"UserId\":0,\"UserName\":\"\"},\"organisations\":[]}");
            JSONObject jobj = new JSONObject(data).getJSONObject("user");
            return jobj.getBoolean("CanCreateUser");
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Day/month/year with slashes and a 12-hour clock plus AM/PM marker, in the device time zone.
     */
    public static String longToDateTime(long date1) {
        String format = "dd/MM/yyyy hh:mm:ss a";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date1);
        return dateFormat.format(calendar.getTime());
    }

    public static String getToken(Context context) {
        // Joins device UUID, user id and current milliseconds with underscores, e.g.
        // "<uuid>_0_<millis>" when no user is stored. The time part makes successive calls differ.
        return new DeviceUuidFactory(context).getDeviceUuid().toString() + "_" + Common.getUserId(context) + "_" + System.currentTimeMillis();
    }

    public static void alert(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Message : " + text);
        // The listener does nothing; the dialog closes on the button press by itself.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Replaces the cache with the full group list from the local database. Call it before
     * getGroupName.
     */
    public void setGroupName(Context context, int groupId) {
        groupList = new ItemDAOUserGroup(context).getGroupList();
    }

    /**
     * Linear search returning the first matching group's name, or "" when no group matches or the
     * cache was never loaded.
     */
    public String getGroupName(Context context, int groupId) {
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).GroupId == groupId) {
                return groupList.get(i).GroupName;
            }
        }
        return "";
    }

    public static void checkPermission(Activity context) {

        getUserRole(context);
        // Only storage and phone-state permissions are checked. If just camera or audio is
        // missing, nothing is requested, although all four are requested whenever a request is
        // made.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale flag is true after the user has denied storage once without choosing
            // not to be asked again. 1947 is the request code returned to the activity's
            // permission-result callback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                        context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE
                        },
                        1947);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_PHONE_STATE)
                    || !context.getSharedPreferences("Permission", Context.MODE_PRIVATE).getBoolean("Asked", false)) {
                // never asked before: the rationale check is false then too, so ask the system
                context.getSharedPreferences("Permission", Context.MODE_PRIVATE).edit().putBoolean("Asked", true).commit();
                ActivityCompat.requestPermissions(
                        context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE
                        },
                        1947);
            } else {
                // Asked before and no rationale: the user chose not to be asked again, so send
                // the user to the app settings screen to grant permissions
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                builder1.setTitle("Permission needed.");
                builder1.setMessage("App requires permission for attachment to be share over notice,assignment,photo etc.");
                builder1.setPositiveButton("Accept Permission ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts(
                                                "package",
                                                context.getPackageName(),
                                                null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                builder1.setNegativeButton("Cancel", null);
                builder1.show();
            }
        }
    }

    /**
     * Compares tasks by the field chosen by whichTosort, 1 to 6. Any other value reports every
     * pair as equal, so a stable sort keeps the original order.
     */
    public static class SortTasks implements Comparator<TaskMasterBean> {
        int whichTosort;

        public SortTasks(int whichTosort) {
            this.whichTosort = whichTosort;
        }

        @Override
        public int compare(TaskMasterBean group, TaskMasterBean t1) {
            switch (whichTosort) {
                case 1:
                    // String keys compare case-sensitively and lexicographically; a null name
                    // throws NullPointerException.
                    return group.AssignName.compareTo(t1.AssignName);
                case 2:
                    // Due dates compare as long values, so earlier dates sort first.
                    return Long.valueOf(group.DueDate).compareTo(Long.valueOf(t1.DueDate));
                case 3:
                    return group.Priority.compareTo(t1.Priority);
                case 4:
                    return group.FinalStatus.compareTo(t1.FinalStatus);
                case 5:
                    return Integer.valueOf(group.CategoryId).compareTo(Integer.valueOf(t1.CategoryId));
                case 6:
                    return group.CreateName.compareTo(t1.CreateName);
            }
            return 0;
        }
    }
}
