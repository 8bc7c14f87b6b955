/*
 * Lets a user create a new user under the current client and organisation. On start it reads the
 * client, organisation and user ids from Common, loads the stored departments that match them, and
 * builds one checkbox per department and an access-level dropdown. Pressing the button checks the
 * form, joins the checked department ids into a comma-separated string and runs LoadTask. LoadTask
 * posts a JSON body to the user service, passes a returned UserList to ModuleUser.parseUser and
 * reports the result. The camera and gallery icons start other activities; a captured photo is
 * thumbnailed, shown, and can be passed to ModuleUser.loadImage, while onComplete can fill path,
 * which is sent as the Image field.
 */
package com.ralvevio.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bussinesslogic.ModuleUser;

import com.ralvevio.BitmapUtilities;
import com.ralvevio.Common;
import com.ralvevio.R;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.File;
import java.util.ArrayList;

import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

import serverutilities.DownloadUtility;

public class CreateNewUserWithDepartment extends AppCompatActivity implements View.OnClickListener, DownloadUtility {
    private int DeprtmentId;
    private int ClientId;
    private int OrganisationId;
    /**
     * spAcceccSelect is an index into acceessList and stays -1 until the user picks a level;
     * onClick refuses to submit while it is -1.
     */
    int spAcceccSelect = -1, SpDepSelect = -1;
    EditText edName, edmobile, edUserName, edPassword;
    CheckBox checkBox1, ch2;
    Button button1;
    BetterSpinner spdep, spAccess;
    long UserId;
    LinearLayout linearLayoutCheckbox;
    /**
     * Checkbox i in chList stands for department id dlistId.get(i); onClick depends on this
     * by-index pairing to turn ticked boxes into ids.
     */
    ArrayList<CheckBox> chList = new ArrayList<>();
    ArrayList<String> acceessList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every button press, so ids from an earlier press never carry over.
     */
    String deptids = "";
    ImageView imgCam, imgGal, imgMain;
    /**
     * Stays null until onComplete sets it; Android's JSONObject.put drops the key for a null
     * value, so the request then has no Image field.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usernewcreate1);
        linearLayoutCheckbox = (LinearLayout) findViewById(R.id.l145);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Create New User");
        // Created before any activity result can arrive, because the Ok button in onActivityResult
        // calls moduleUser.loadImage.
        moduleUser = new ModuleUser(this);
        // These ids must be read before inItUI, since getDeprtment keeps only the departments
        // whose ClientId and OrganisationId equal them.
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
        button1 = (Button) findViewById(R.id.button1);
        imgMain = (ImageView) findViewById(R.id.img);
        imgGal = (ImageView) findViewById(R.id.gallary);
        imgGal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        imgCam = (ImageView) findViewById(R.id.camera);
        imgCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCapturePhoto();
            }
        });

        button1.setOnClickListener(this);
        // Builds the department checkboxes and the access-level list; it depends on moduleUser and
        // the ids set above.
        inItUI();
        getSupportActionBar().setTitle("Create New User");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the keyboard for the focused view; with no focused view there is no window token, so
     * it returns early.
     */
    void hideSoftKeyBord() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Looks up the form views, then fills dlist and dlistId through getDeprtment before the loop
     * that reads them.
     */
    void inItUI() {
        edName = (EditText) findViewById(R.id.edName);
        edmobile = (EditText) findViewById(R.id.edmobile);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassword = (EditText) findViewById(R.id.edPassword);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        ch2 = (CheckBox) findViewById(R.id.ch2);
        spdep = (BetterSpinner) findViewById(R.id.spdep);
        spAccess = (BetterSpinner) findViewById(R.id.spinner1);
        getDeprtment();
        setAccess();
        chList.clear();
        // Each checkbox gets the department name as its text and the department id as its tag, in
        // the same order as dlist and dlistId.
        for (int i = 0; i < dlist.size(); i++) {
            CheckBox ch = new CheckBox(this);
            ch.setText(dlist.get(i));
            ch.setTag(dlistId.get(i));
            linearLayoutCheckbox.addView(ch);
            chList.add(ch);
        }
    }

    /**
     * Offers only levels above the current user's own level, up to 99. The pre-increment skips the
     * user's own level: at level 5 the list runs "6" to "99", 94 entries, and at level 99 or
     * higher it is empty.
     */
    void setAccess() {
        int a = Common.getUserAccesslevel(this);
        while (++a < 100) {
            acceessList.add("" + a);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, acceessList);
        spAccess.setAdapter(arrayAdapter);
        spAccess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is later mapped back to a number with
                // Integer.parseInt(acceessList.get(position)).
                spAcceccSelect = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Builds deptids first so the last check can test it. The first empty field shows its
        // toast and stops the chain, so only one message appears per press.
        hideSoftKeyBord();
        deptids = "";
        for (int i = 0; i < chList.size(); i++) {
            if (chList.get(i).isChecked()) {
                // Puts a comma only between ids: ticking departments with ids 4 and 7 gives "4,7",
                // with no leading comma.
                if (deptids.equalsIgnoreCase("")) {
                    deptids = deptids + dlistId.get(i);
                } else {
                    deptids = deptids + "," + dlistId.get(i);
                }
            }
        }
        // Trim is used only for these checks, so input that is only spaces is refused, but
        // LoadTask sends the untrimmed text.
        if (edName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Name Required", Toast.LENGTH_LONG).show();
        } else if ((edmobile.getText().toString().trim().equals(""))) {
            Toast.makeText(this, "Mobile No. Required", Toast.LENGTH_LONG).show();
        } else if (edUserName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "User Name Required", Toast.LENGTH_LONG).show();
        } else if (edPassword.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Password Required", Toast.LENGTH_LONG).show();
        } else if (spAcceccSelect == -1) {
            Toast.makeText(this, "Access lavel Required", Toast.LENGTH_LONG).show();
        } else if (deptids.equals("")) {
            Toast.makeText(this, "Department Selection Required", Toast.LENGTH_LONG).show();
        } else {
            // A new task is needed for each submit, because an AsyncTask instance can execute only
            // once.
            new LoadTask().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed so the same slide-out animation
        // plays.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * dlist holds department names and dlistId their ids, appended together by getDeprtment so
     * their indexes match.
     */
    ArrayList<String> dlist = new ArrayList<>();
    public ArrayList<Integer> dlistId = new ArrayList<>();

    @Override
    public void onComplete(String file, int type, int code) {
        if (type == 1 && code == 200) {
            path = file;
        }
    }

    /**
     * The request body is built in onPreExecute on the UI thread because it reads the views. The
     * post runs in doInBackground, and the result is shown in onPostExecute.
     */
    class LoadTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pd = new ProgressDialog(CreateNewUserWithDepartment.this);
        JSONObject jobj;
        String uu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            // Cancelling the progress dialog cancels the task, and AsyncTask then skips
            // onPostExecute.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });

            // Any exception here is only printed, so jobj is sent with whatever fields were added
            // before the failure.
            try {
                jobj = new JSONObject();
                jobj.put("ClientId", ClientId);
                jobj.put("OrgnisationId", OrganisationId);
                jobj.put("CreatedBy", UserId);
                jobj.put("DeleteStatus", "false");
                // onClick has already ensured spAcceccSelect is not -1. For example, position 0 at
                // user level 5 sends 6.
                jobj.put("AccessLavel", Integer.parseInt(acceessList.get(spAcceccSelect)));
                jobj.put("UserName", edUserName.getText().toString());
                jobj.put("Password", edPassword.getText().toString());
                jobj.put("Name", edName.getText().toString());
                jobj.put("MobileNol", edmobile.getText().toString());
                jobj.put("CanCreateUser", checkBox1.isChecked());
                jobj.put("CanAssignTask", ch2.isChecked());
                jobj.put("Image", path);
                jobj.put("DepartmentIds", deptids);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonstr = null;
            try {
                HttpURLConnectionExample obj = new HttpURLConnectionExample();
                jsonstr = obj.performPostCallJson("http://btwebservices.example/task/UserService.svc/CreateNewUserWithDepartment", jobj.toString());


                JSONObject json = new JSONObject(jsonstr);
                if (json.getInt("status") == 1) {
                    json.getJSONArray("UserList").toString();
                    // On status 1 the returned user list is stored through ModuleUser on the
                    // background thread, before the success dialog appears.
                    ModuleUser moduleUser = new ModuleUser(CreateNewUserWithDepartment.this);
                    moduleUser.parseUser(json.getJSONArray("UserList"));
                }

            } catch (Exception ex) {
            }
            return jsonstr;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();


            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // getJSONArray throws when UserList is missing, so a status-1 reply
                        // without it also ends in the "User Not Created" toast.
                        json.getJSONArray("UserList").toString();


                        android.support.v7.app.AlertDialog.Builder alb = new android.support.v7.app.AlertDialog.Builder(CreateNewUserWithDepartment.this);
                        alb.setTitle("User Created");
                        alb.setMessage(" User Created Successfully");
                        alb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        // Dismissing the dialog with back also finishes the activity, just like
                        // Ok.
                        alb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }

                        });
                        alb.show();

                    } else
                        Toast.makeText(CreateNewUserWithDepartment.this, "User Not Created", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(CreateNewUserWithDepartment.this, "User Not Created", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(CreateNewUserWithDepartment.this, "Server Communication Failed", Toast.LENGTH_LONG).show();
            }
        }


    }


    /**
     * Reads the JSON array stored under "Department" in the "Department" preferences, or an empty
     * array if nothing is stored. It keeps entries whose ClientId and OrganisationId both match.
     * An exception in any entry stops the loop, keeps the entries already added and skips the
     * adapter setup.
     */
    void getDeprtment() {
        try {
            dlist.clear();
            SharedPreferences sp = getSharedPreferences("Department", MODE_PRIVATE);
            JSONArray jarray = new JSONArray(sp.getString("Department", "[]"));
            for (int i = 0; i < jarray.length(); i++) {

                JSONObject jobj = jarray.getJSONObject(i);
                if (jobj.getInt("ClientId") == ClientId) {
                    if (jobj.getInt("OrganisationId") == OrganisationId) {
                        dlist.add(jobj.getString("DepartmentName"));
                        dlistId.add(jobj.getInt("DepartmentId"));
                    }
                }


            }
            // The dropdown shows the same names as the checkboxes, and picking one only records
            // its index in SpDepSelect.
            ArrayAdapter<ArrayList> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dlist);
            spdep.setAdapter(arrayAdapter);

            spdep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    SpDepSelect = arg2;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide animation applies to the closing transition.
        overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
    }

    /**
     * The camera intent also uses the literal 1, so both camera and file-picker results reach the
     * same branch in onActivityResult.
     */
    private static final int CHOOSE_FILE_REQUESTCODE = 1;
    ModuleUser moduleUser;

    /**
     * Asks the camera app to write the full-size photo to img.jpg at the root of external storage;
     * onActivityResult reads that same path.
     */
    void callCapturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Specify the Uri to which the image should be saved
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg")));

        startActivityForResult(intent, 1);
    }

    /**
     * Accepts any MIME type through a chooser, and shows a toast when no app can handle the
     * request.
     */
    void pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), CHOOSE_FILE_REQUESTCODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void  onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == AppCompatActivity.RESULT_OK) {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapUtilities.decode(this, data, file, bmOptions);
            // extractThumbnail scales and center-crops to exactly 384 by 500. This saved file f1
            // is the one passed to loadImage if the user chooses Ok.
            Bitmap bMapScaled = ThumbnailUtils.extractThumbnail(bitmap, 384, 500);
            final File f1 = BitmapUtilities.saveToExtenal(bMapScaled, this);

            // A second 81 by 112 thumbnail is saved as well, but its file is not kept or uploaded
            // here.
            Bitmap bm108 = ThumbnailUtils.extractThumbnail(bitmap, 81, 112);
            BitmapUtilities.saveToExtenal(bm108, this);
            imgMain.setImageBitmap(bMapScaled);
            final AlertDialog.Builder alb = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            alb.setTitle("Parker");
            alb.setMessage("Do you want to uplaod File ");
            alb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    moduleUser.loadImage(f1);
                }
            });
            alb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing No only resets the preview to the bg drawable; the thumbnail files
                    // already saved stay on storage.
                    imgMain.setImageResource(R.drawable.bg);
                }
            });
            alb.show();

        }
    }
}
