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
import android.widget.Toast;

import bussinesslogic.ModuleUser;

import com.ralvevio.BitmapUtilities;
import com.ralvevio.Common;
import com.ralvevio.R;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

import serverutilities.DownloadUtility;

/**
 * Screen for creating a user. It validates the form, posts it as JSON from a background task and
 * offers a photo that can be uploaded first, so its address can go with the request.
 */
public class CreateNewUser1 extends AppCompatActivity implements View.OnClickListener, DownloadUtility {
    EditText edName;
    EditText edmobile;
    EditText edUserName;
    EditText edPassword;
    CheckBox checkBox1;
    CheckBox ch2;
    Button button1;
    BetterSpinner spAccess;
    /**
     * Address of the uploaded photo, set only by onComplete; it stays null until an upload reports
     * success.
     */
    private String path;
    BetterSpinner spdep;
    /**
     * Both selections start at -1, meaning nothing is chosen yet; onClick refuses to submit while
     * either is still -1.
     */
    int spAcceccSelect = -1;
    int SpDepSelect = -1;
    /**
     * Access levels shown as text; the spinner position chosen by the user indexes this list
     * directly.
     */
    ArrayList<String> acceessList = new ArrayList<String>();
    private int ClientId;
    private int OrganisationId;
    /**
     * dlist holds department names and dlistId their ids, added in pairs, so position i in the
     * spinner maps to dlistId.get(i).
     */
    ArrayList<String> dlist = new ArrayList<>();
    public ArrayList<Integer> dlistId = new ArrayList<>();
    long UserId;
    ModuleUser moduleUser;
    ImageView imgMain,imgGal,imgCam;
    private int DeprtmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usernewcreate1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Create New User");
        moduleUser=new ModuleUser(this);
        ClientId = Common.getClientId(this);
        OrganisationId = Common.getOrgnisationId(this);
        UserId = Common.getUserId(this);
       button1 = (Button) findViewById(R.id.button1);
        imgMain=(ImageView) findViewById(R.id.img);
        imgGal=(ImageView) findViewById(R.id.gallary);
        imgGal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });
        imgCam = (ImageView) findViewById(R.id.camera);
        imgCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCapturePhoto();
            }
        });

        button1.setOnClickListener(this);
        inItUI();
        getSupportActionBar().setTitle("Create New User");
        // Keeps the keyboard hidden when the screen opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * hideSoftInputFromWindow needs a window token, so without a focused view there is nothing to
     * hide and the method returns early.
     */
    void hideSoftKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {

            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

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
    }

    /**
     * Offers only levels above the current user's own, up to 99. For example, a user at level 5
     * gets "6" through "99", which is 94 entries. A user at 99 or more gets an empty list and can
     * never pass validation.
     */
    void setAccess() {
        int access = Common.getUserAccesslevel(this);
        while (true) {
            access++;

            if (access >= 100) {
                break;
            }
            acceessList.add("" + access);
        }
        ArrayAdapter<String> accessAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, acceessList);
        spAccess.setAdapter(accessAdapter);
        spAccess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored rather than the text; LoadTask turns it back into a
                // number with acceessList.get and parseInt.
                spAcceccSelect = i;
            }
        });

    }

    @Override
    public void onClick(View view) {
        hideSoftKeyBord();
        if (edName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Name Required", Toast.LENGTH_LONG).show();
        } else if (edmobile.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Mobile No. Required", Toast.LENGTH_LONG).show();
        } else if (edUserName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "User Name Required", Toast.LENGTH_LONG).show();
        } else if (edPassword.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Password Required", Toast.LENGTH_LONG).show();
        } else if (spAcceccSelect == -1) {
            Toast.makeText(this, "Access lavel Required", Toast.LENGTH_LONG).show();
        } else if (SpDepSelect == -1) {
            Toast.makeText(this, "Department Selection Required", Toast.LENGTH_LONG).show();
        } else {
            new LoadTask().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed so it gets the same slide-out
        // animation as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the create request off the main thread while a progress dialog blocks the screen. It
     * passes the raw response text to onPostExecute, which parses it again to choose the message.
     */
    class LoadTask extends AsyncTask<Void, Void, String> {ProgressDialog pd;String uu;
        public LoadTask(){
            // The dialog is built in the constructor, so a LoadTask must be created on the UI
            // thread with the activity alive.
            pd=new ProgressDialog(CreateNewUser1.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            // Cancelling the dialog cancels the task with interruption. A cancelled AsyncTask does
            // not run onPostExecute, so no toast or dialog follows.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(Void... voids) {
            // res stays null only if the POST itself throws. A reply that later fails to parse is
            // still returned, and onPostExecute reports it as "User Not Created" instead of a
            // communication failure.
            String res = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ClientId", ClientId);
                jsonObject.put("OrgnisationId", OrganisationId);
                jsonObject.put("CreatedBy", UserId);
                jsonObject.put("DeleteStatus", "false");
                // Both lookups rely on the -1 checks in onClick, which guarantee a valid spinner
                // position when the task starts.
                jsonObject.put("AccessLavel", Integer.parseInt(acceessList.get(spAcceccSelect)));
                jsonObject.put("DepartmentId", dlistId.get(SpDepSelect));
                jsonObject.put("UserName", edUserName.getText().toString());
                jsonObject.put("Password", edPassword.getText().toString());
                jsonObject.put("Name", edName.getText().toString());
                jsonObject.put("MobileNol", edmobile.getText().toString());
                jsonObject.put("CanCreateUser", checkBox1.isChecked());
                jsonObject.put("CanAssignTask", ch2.isChecked());
                // With org.json, putting a null value removes the key. If no photo upload has
                // finished, the request simply has no Image field.
                jsonObject.put("Image",path);
                HttpURLConnectionExample h = new HttpURLConnectionExample();
                res = h.performPostCallJson("http://api.example/task/UserService.svc/CreateNewUser"
                        , jsonObject.toString());
                JSONObject jres = new JSONObject(res);
                int status = jres.getInt("status");
                // On status 1 the returned user list is handed to ModuleUser.parseUser in the
                // background, before the UI reacts in onPostExecute.
                if (status == 1) {

                    jres.getJSONArray("UserList").toString();
                    new ModuleUser(CreateNewUser1.this).parseUser(jres.getJSONArray("UserList"));
                }
            } catch (Exception e) {
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first so it does not stay over the result toast or alert.
            pd.dismiss();

            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jres = new JSONObject(s);
                    int status = jres.getInt("status");
                    if (status == 1) {
                        jres.getJSONArray("UserList").toString();
                        // Success closes the screen whether the user taps Ok or dismisses the
                        // alert, so both paths call finish.
                        final android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(CreateNewUser1.this);
                        b.setTitle("User Created");
                        b.setMessage(" User Created Successfully");
                        b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                finish();

                            }
                        });
                        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        b.show();

                    } else
                        Toast.makeText(CreateNewUser1.this, "User Not Created", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(CreateNewUser1.this, "User Not Created", Toast.LENGTH_LONG).show();
                }

            }else{
                // Reached only when no response text came back at all.
                Toast.makeText(CreateNewUser1.this,"Server Communication Failed",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onComplete(String url, int id, int code) {
        if (id == 1 && code == HttpURLConnection.HTTP_OK) {
            this.path=url;

        }

    }
    /**
     * Builds the department spinner from a JSON array cached in the "Department" preferences.
     * Entries are kept only when both ClientId and OrganisationId match the session. A missing key
     * reads as "[]", which gives an empty spinner, so the department check in onClick can never
     * pass.
     */
    void getDeprtment() {

        try {
            dlist.clear();
            SharedPreferences sDepartment = getSharedPreferences("Department", MODE_PRIVATE);
            String de = sDepartment.getString("Department", "[]");
            JSONArray jlist = new JSONArray(de);
            for (int i = 0; i < jlist.length(); i++) {
                JSONObject jo = jlist.getJSONObject(i);
                if (jo.getInt("ClientId") == ClientId && jo.getInt("OrganisationId") == OrganisationId) {
                    dlist.add(jo.getString("DepartmentName"));
                    dlistId.add(jo.getInt("DepartmentId"));
                }
            }

            // If the cached JSON fails to parse, the catch skips this adapter setup and the
            // spinner stays empty.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, dlist);
            spdep.setAdapter(adapter);
            spdep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // As with access, the position is stored and later mapped through dlistId to
                    // the real DepartmentId.
                    SpDepSelect = i;
                }
            });
        } catch (Exception e) {
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the custom slide animation replaces the default exit transition.
        overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
    }
    void callCapturePhoto(){
        // The camera is told to write the full image to img.jpg at the root of external storage.
        // onActivityResult reads that same path back.
        Intent   intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg")));
        // Request code 1 is shared with pickPhoto, so one branch in onActivityResult handles both
        // camera and gallery results.
        startActivityForResult(intent,1);
     }
    void pickPhoto(){
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any file type is accepted, and the chooser lets the user pick the app. If no app can
            // handle the request, a toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. The image is decoded from the returned intent or
        // from the camera file through BitmapUtilities.decode.
        if(requestCode==1&& resultCode==RESULT_OK){
            File imagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap b = BitmapUtilities.decode(this, data, imagePath, o);
            // extractThumbnail scales and centre-crops to exactly 384 by 500. A 3000 by 4000
            // photo, for example, is cut to the 384:500 shape and scaled down, not letterboxed.
            Bitmap scaled = ThumbnailUtils.extractThumbnail(b, 384, 500);
            final File bitmapFile=BitmapUtilities.saveToExtenal(scaled,this);
            // A smaller 81 by 112 copy is also saved, but only the 384 by 500 file is offered for
            // upload.
            Bitmap thumb=ThumbnailUtils.extractThumbnail(b,81,112);
            BitmapUtilities.saveToExtenal(thumb,this);
            imgMain.setImageBitmap(scaled);
            AlertDialog.Builder builder=new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("Parker");
            builder.setMessage("Do you want to uplaod File ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Starting the upload here is what leads to onComplete filling path. If the
                    // user submits before it completes, no Image field is sent.
                    moduleUser.loadImage(bitmapFile);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining restores the placeholder image, but the saved files remain on
                    // storage.
                    imgMain.setImageResource(R.drawable.bg);
                }
            });
            builder.show();

        }
    }
}
