/*
 * Edits one stored user. The user is found by the "userid" intent extra and loaded from the local
 * user table. The form, access-level spinner and department checkboxes are filled from that
 * record. On save, the form is checked, the ticked department ids are joined, and a background
 * task posts the whole record as JSON. The delete menu posts the same payload with DeleteStatus
 * set to true. A photo from the camera or a file chooser is thumbnailed, shown, and uploaded only
 * on request. The DownloadUtility callback onComplete copies the uploaded file name into
 * bean.Image, so the next post sends it.
 */
package com.ralvevio.user;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

import bean.UserMasterBean;

import bussinesslogic.ModuleUser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralvevio.BitmapUtilities;
import com.ralvevio.Common;
import com.ralvevio.R;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import database.ItemDAOUserMaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import netrequest.ConnectionDetector;
import netrequest.HttpURLConnectionExample;

import org.json.JSONArray;
import org.json.JSONObject;

import serverutilities.DownloadUtility;

public class UpdateUserWithDeaprtment extends AppCompatActivity implements View.OnClickListener,DownloadUtility {
    long CretedByID;
    private int ClientId;
    private int OrganisationId,DeprtmentId;
    /**
     * UserId is the logged-in user (same source as CretedByID) and only feeds setAccess; the user
     * being edited is userid, read from the intent.
     */
    long UserId;
    CheckBox checkBox1;
    EditText edmobile;
    CheckBox ch2;
    EditText edUserName;
    EditText edPassword,edName;
    BetterSpinner spdep;
    BetterSpinner spAccess;
    LinearLayout linearLayoutCheckbox;
    /**
     * Id of the user being edited, from the "userid" extra; sent as "UserId" and used to load
     * bean.
     */
    long userid;
    /**
     * Chooses update or delete in the payload; the save button sets it false and the delete dialog
     * sets it true before each LoadTask starts.
     */
    boolean DeleteStatus=false;
    ImageView imgMain,imgGal,imgCam;
    ModuleUser moduleUser;
    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener animateFirstListener;
    /**
     * Display options for the profile image; built in onCreate before inItUI uses them.
     */
    DisplayImageOptions doption = null;
    UserMasterBean bean;
    Button button1;
    /**
     * Positions in acceessList and dlist; -1 means no choice, and only spAcceccSelect is checked
     * before saving.
     */
    int spAcceccSelect=-1,SpDepSelect=-1;
    /**
     * The checkbox at index i stands for dlist.get(i) and dlistId.get(i), so the three lists must
     * stay in step.
     */
    ArrayList< CheckBox> chList=new ArrayList<>();
    ArrayList<String> acceessList=new ArrayList<>();
    ArrayList<String> dlist=new ArrayList<>();
    ArrayList<Integer> dlistId=new ArrayList<>();
    /**
     * Comma-joined ids of the ticked departments, rebuilt on each save click.
     */
    String deptids="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user1);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(Common.getClientName(this));
        getSupportActionBar().setTitle("Update User");
        linearLayoutCheckbox=(LinearLayout) findViewById(R.id.l145);
        // The bg drawable is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and drawn with corner radius 5.
        doption = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg).showImageOnFail(R.drawable.bg).showStubImage(R.drawable.bg)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .cacheOnDisc(true).build();
        moduleUser=new ModuleUser(this);
        this.ClientId= Common.getClientId(this);
        this.OrganisationId=Common.getOrgnisationId(this);
        this.CretedByID=Common.getUserId(this);
        this.UserId=Common.getUserId(this);
        imgMain=(ImageView)findViewById(R.id.img);
        imgGal=(ImageView)findViewById(R.id.gallary);
        imgGal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });
        imgCam=(ImageView)findViewById(R.id.camera);
        imgCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCapturePhoto();
            }
        });
        button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(this);
        // The launching intent must carry extras; Bundle.getLong returns 0 when the "userid" key
        // is absent.
        userid= getIntent().getExtras().getLong("userid");
        // Runs after userid is read, since inItUI loads the record by that id.
        inItUI();
        getSupportActionBar().setTitle("Update User");
        getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar.setNavigationIcon(R.drawable.ic_backwhite);
    }

    void hideSoftKeyBord() {
        // The window token comes from the focused view, so with nothing focused there is no
        // keyboard to hide and the method returns.
        final InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    void inItUI()
    {
        // Loaded first because getDeprtment and setAccess read bean.DepartmentId and
        // bean.AccessLavel.
        bean=new ItemDAOUserMaster(this).getUser(userid);
        edName = (EditText)findViewById(R.id.edName);
        edName.setText(bean.Name);
        edmobile=(EditText)findViewById(R.id.edmobile);
        edmobile.setText(bean.MobileNo);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edUserName.setText(bean.UserName);
        edPassword = (EditText) findViewById(R.id.edPassword);
        edPassword.setText(bean.Password);
        spdep= (BetterSpinner) findViewById(R.id.spdep);
        spAccess= (BetterSpinner) findViewById(R.id.spinner1);
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageLoader.displayImage(bean.Image,imgMain,doption,animateFirstListener);

        checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
        // Flags are stored as text; only "true" in any case ticks the box, and any other value
        // leaves it unticked.
        if(bean.CanCreateUser.equalsIgnoreCase("true")){
            checkBox1.setChecked(true);
        }
        ch2 = (CheckBox) findViewById(R.id.ch2);
        if(bean.CanAssignTask.equalsIgnoreCase("true")){
            ch2.setChecked(true);
        }
        // getDeprtment must run before the checkbox loop below, which reads dlist and dlistId;
        // setAccess fills acceessList for the spinner.
        getDeprtment();
        setAccess();
        String arr[] = null;
        try {
             // For example, "3,7" gives ["3","7"]; if the split throws, the empty catch leaves arr
             // null and every box stays unticked.
             arr = bean.DepartmentIds.split(",");
        }
        catch (Exception e){

        }
         chList.clear();
        // one checkbox per department, pre-checked when the user already belongs to it
        for(int i=0;i<dlist.size();i++)
        {
            CheckBox ch=new CheckBox(this);
            ch.setText(dlist.get(i));
            ch.setTag(dlistId.get(i));
            linearLayoutCheckbox.addView(ch);
            chList.add(ch);
            if(arr!=null) {
                for (int j = 0; j < arr.length; j++) {
                    // The tag holds the department id as an Integer and is compared as text by
                    // exact equality. Tag 7 matches "7" and the loop breaks with the box ticked;
                    // with no match the box ends unticked.
                    if (arr[j].equals(ch.getTag() + "")) {
                        ch.setChecked(true);
                        break;
                    }
                    ch.setChecked(false);
                }
            }
        }
    }
    // offers only access levels above the logged-in user's own level, up to 100
    void setAccess()
    {
        // The logged-in user's own level sets the lower bound of the choices.
        UserMasterBean user=new ItemDAOUserMaster(this).getUser(UserId);
        int myAccesslavel=user.AccessLavel;
        // For example, own level 97 gives "98","99","100". If bean.AccessLavel is 99, index
        // becomes 1. A level outside the range leaves index 0, so the first entry is shown.
        int n=myAccesslavel+1,i=0,index=0;
        while(n<101)
        {
            acceessList.add(""+n);
            if(bean.AccessLavel==n)
            {
                index=i;
            }
          n++;
          i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, acceessList);
        spAccess.setAdapter(adapter);
        // The preselection is recorded so that saving without touching the spinner still sends the
        // current level.
        spAcceccSelect=index;
        spAccess.setText(acceessList.get(index));

        spAccess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes acceessList, which doInBackground converts back to
                // a number.
                spAcceccSelect=i;
            }
        });

    }
    /**
     * Reads a JSON array from the "Department" preferences file and keeps only entries whose
     * ClientId and OrganisationId match the session. It fills dlist with names and dlistId with
     * ids, and selects the user's current department.
     */
    void getDeprtment()
    {

        int position=0;
        try {
            dlist.clear();

            SharedPreferences sh
                    = getSharedPreferences("Department", MODE_PRIVATE);
            // The "[]" default gives an empty array when nothing has been stored.
            String departmentList = sh.getString("Department","[]");
            JSONArray jsonArray=new JSONArray(departmentList);
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.getInt("ClientId")==ClientId)
                {
                    if(jsonObject.getInt("OrganisationId")==OrganisationId)
                    {
                        if(bean.DepartmentId==jsonObject.getInt("DepartmentId"))
                        {
                            // dlist.size() taken before the add is this entry's index; for
                            // example, the third kept department gets 2.
                            position=dlist.size();
                        }
                        dlist.add(jsonObject.getString("DepartmentName"));
                        // Names and ids are appended together so the same index finds both.
                        dlistId.add(jsonObject.getInt("DepartmentId"));
                    }
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, dlist);
            spdep.setAdapter(adapter);
            // If no entry matches bean.DepartmentId, position stays 0 and the first department is
            // shown.
            spdep.setListSelection(position);
            SpDepSelect=position;
            spdep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SpDepSelect=i;
                }
            });
            // With no matching departments, dlist.get(0) throws and the empty catch ends the
            // method, so the spinner stays blank.
            spdep.setText(dlist.get(position));
       }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the exit uses the slide-out animation.
        overridePendingTransition(R.animator.pull_in_left,R.animator.push_out_right);
    }

    @Override
    public void onClick(View v)
    {
         // For example, with dlistId [4,6,9] and boxes 0 and 2 ticked, the loop gives "4,9".
         deptids="";
        for(int i=0;i<chList.size();i++)
        {
            if(chList.get(i).isChecked()) {
                if (deptids.equalsIgnoreCase("")) {
                    deptids = "" + String.valueOf(dlistId.get(i));
                } else {

                    deptids = deptids + "," + String.valueOf(dlistId.get(i));
                }
            }
        }

        hideSoftKeyBord();
        // Checks run in order and the first failure shows its toast and stops. The task starts
        // only when every check passes.
        if(edName.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,"Name Required",Toast.LENGTH_LONG).show();
        }
        else if(edmobile.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,"Mobile No. Required",Toast.LENGTH_LONG).show();
        }
        else if(edUserName.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,"User Name Required",Toast.LENGTH_LONG).show();
        }
        else if(edPassword.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,"Password Required",Toast.LENGTH_LONG).show();
        }
        else if(spAcceccSelect==-1)
        {
            Toast.makeText(this,"Access lavel Required",Toast.LENGTH_LONG).show();
        }
        else if(deptids.equals(""))
        {
            Toast.makeText(this,"Department Selection Required",Toast.LENGTH_LONG).show();

        }
        else
        {
            // Reset here because a delete attempt with no connection leaves DeleteStatus true, and
            // a save must always send an update.
            DeleteStatus=false;
            new LoadTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.departmentdetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The toolbar's navigation icon arrives as android.R.id.home.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        else if(item.getItemId() == R.id.actionDelete)
        {
            // The Delete button sets DeleteStatus and starts the task only when ConnectionDetector
            // reports a connection; otherwise nothing is sent and no message is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Department");
            builder.setMessage("Do you Want Delete User ?");
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id)
                { DeleteStatus=true;
                    hideSoftKeyBord();
                    ConnectionDetector conn=new ConnectionDetector(UpdateUserWithDeaprtment.this);
                    if(conn.isConnectingToInternet())
                    {
                        new LoadTask().execute();
                    }
                }
            });

            builder.setNegativeButton("Cancel", null);
            builder.show();


        }
        // Every item, handled or not, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onComplete(String file, int code, int status) {
        if (code == 1 && status == 200)
            bean.Image=file;
    }

    /**
     * Shows a progress dialog, builds and posts the user JSON on a worker thread, and refreshes
     * the local user table when the reply has status 1. onPostExecute then parses the reply again
     * to report the result.
     */
    class LoadTask extends AsyncTask<Void,Void,String>
    {
        String uu;

        ProgressDialog pd;
        public LoadTask(){
            pd=new ProgressDialog(UpdateUserWithDeaprtment.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.show();
            // Cancelling the dialog cancels the task; AsyncTask then runs onCancelled instead of
            // onPostExecute, so no result message appears.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the post throws before returning. Every exception is swallowed, so
            // onPostExecute decides from the returned text alone.
            String response=null;
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("ClientId",ClientId);
                jsonObject.put("UserId",userid);
                jsonObject.put("OrgnisationId",OrganisationId);
                jsonObject.put("CreatedBy",CretedByID);
                jsonObject.put("DeleteStatus",DeleteStatus);
                // Turns the chosen text back into a number; for example, index 1 of
                // ["98","99","100"] sends 99.
                jsonObject.put("AccessLavel",Integer.parseInt(acceessList.get(spAcceccSelect)));
                jsonObject.put("UserName",edUserName.getText().toString());
                jsonObject.put("Password",edPassword.getText().toString());
                jsonObject.put("Name",edName.getText().toString());
                jsonObject.put("MobileNol",edmobile.getText().toString());
                jsonObject.put("CanCreateUser",checkBox1.isChecked());
                jsonObject.put("CanAssignTask",ch2.isChecked());
                jsonObject.put("Image",bean.Image);
                jsonObject.put("DepartmentIds",deptids);

                HttpURLConnectionExample obj = new HttpURLConnectionExample();

                // A blocking network call, kept off the UI thread by running in doInBackground.
                response =
                        obj.performPostCallJson("http://api.example/task/UserService.svc/UpdateUser",jsonObject.toString());
                // response is already set, so a reply that is not JSON still reaches
                // onPostExecute, which reports "Record Not Updated".
                JSONObject jsonobject = new JSONObject(response);
                int status=jsonobject.getInt("status");
                if(status==1)
                {

                    jsonobject.getJSONArray("UserList").toString();
                    ModuleUser mu=new ModuleUser(UpdateUserWithDeaprtment.this);
                    // The local user table is refreshed from "UserList" only when the server
                    // reports status 1.
                    mu.parseUser(jsonobject.getJSONArray("UserList"));
                }
            }
            catch (Exception e)
            {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
           // Dismissed first so every outcome below is shown without the progress dialog.
           pd.dismiss();
            super.onPostExecute(json);
            // A null reply means the post failed. A status other than 1, or an unparsable reply,
            // gives "Record Not Updated". Success shows a dialog whose Ok or cancel closes the
            // screen, and this applies to deletes as well.
            if(json!=null)
            {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int status = jsonobject.getInt("status");
                    if (status == 1) {

                        jsonobject.getJSONArray("UserList").toString();

                        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateUserWithDeaprtment.this);
                        builder.setTitle("User Updated");
                        builder.setMessage("Record Updated Successfully");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                finish();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                    else
                        Toast.makeText(UpdateUserWithDeaprtment.this,"Record Not Updated",Toast.LENGTH_LONG).show();
                }
                catch (Exception e){
                    Toast.makeText(UpdateUserWithDeaprtment.this,"Record Not Updated",Toast.LENGTH_LONG).show();
                }

            }
            else {
                Toast.makeText(UpdateUserWithDeaprtment.this,"Server Communication Failed",Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Fades an image in only the first time its URI finishes loading, remembering shown URIs in a
     * synchronized list for this listener's lifetime.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // A duration of 0 with FadeInBitmapDisplayer.animate.
                    FadeInBitmapDisplayer.animate(imageView, 0);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * One request code is shared by the camera and the chooser, so onActivityResult handles both
     * results the same way.
     */
    final static int ACTIVITY_SELECT_IMAGE = 1;
    String path;
    void callCapturePhoto()
    {
        Intent pictureIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to img.jpg at the external storage root;
        // onActivityResult rebuilds the same path.
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg")));
        startActivityForResult(pictureIntent,ACTIVITY_SELECT_IMAGE);

    }
    void pickPhoto() {


        try {

            Intent target = new Intent(Intent.ACTION_GET_CONTENT);
            target.setType("*/*");
            target.addCategory(Intent.CATEGORY_OPENABLE);

            Intent intent = Intent.createChooser(target, "Select a File to Upload");
            startActivityForResult(intent,ACTIVITY_SELECT_IMAGE);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no app can handle ACTION_GET_CONTENT.
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if(requestCode==ACTIVITY_SELECT_IMAGE)
        {
            if(resultCode==RESULT_OK) {
                // The camera output path is rebuilt and passed to BitmapUtilities.decode together
                // with the result intent.
                File f= new File(Environment.getExternalStorageDirectory()+File.separator+"img.jpg");
                Bitmap bitmap1=null;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                bitmap1 = BitmapUtilities.decode(this, data, f, options);
                // extractThumbnail scales and center-crops to 384 by 500; this copy is shown and
                // kept for upload.
                Bitmap bitmap= ThumbnailUtils.extractThumbnail(bitmap1, 384, 500);

                // Declared final so the dialog's Ok listener can pass it to loadImage.
                final File   bimapFile=BitmapUtilities.saveToExtenal(bitmap,this);
                // A second 81 by 112 copy is also saved, but its file is not kept.
                BitmapUtilities.saveToExtenal(ThumbnailUtils.extractThumbnail(bitmap1, 81, 112),this);
                imgMain.setImageBitmap(bitmap);

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        UpdateUserWithDeaprtment.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                // Ok starts the upload through moduleUser.loadImage. No puts the placeholder back;
                // bean.Image changes only in onComplete.
                builder.setTitle("Parker");
                builder.setMessage("Do you want to uplaod File ");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                moduleUser.loadImage(bimapFile);
                            }
                        });

                builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imgMain.setImageResource(R.drawable.bg);
                    }
                });
                builder.show();
            }
        }
    }
}
