/*
 * Collects a group name, an invite link and a category from the form, checks them, asks for
 * confirmation in a dialog, then writes one text entry to the realtime database and closes.
 * onCreate binds the views, fills the spinner from the categories array and wires the add button.
 * Ads load only when the network is available, so offline interstitialAd stays null and
 * showInterstitial does nothing. The add button runs validation and then showConfirmDialog, whose
 * OK button calls saveGroup, which pushes the entry and finishes the activity. Leaving by back or
 * by the Up button shows the interstitial if one has loaded.
 */
package com.zenriro.whatsappgroupjoin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.zenriro.whatsappgroupjoin.R;
import com.zenriro.whatsappgroupjoin.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class ActivityAddGroup extends AppCompatActivity
{
    private AdView adView;
    /**
     * Labels read from the categories resource array in bindViews and used by setupSpinner, so
     * bindViews has to run first.
     */
    private String[] categories;
    private Toolbar toolbar;
    private EditText linkInput,nameInput;
    private AppCompatSpinner categorySpinner;
    private AppCompatButton addButton;
    /**
     * Assigned only in saveGroup: groupsRef is the database root, and dateRef is its child for the
     * current day.
     */
    private DatabaseReference groupsRef;
    private DatabaseReference dateRef;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_link);
        // The order matters: setupSpinner and setupClickListener use the views and the categories
        // array that bindViews assigns, and the offline branch below needs adView bound.
        bindViews();
        setupSpinner();
        setupClickListener();

        if ( AppUtils.isNetworkAvailable(this))
        {
            loadBanner();
            loadInterstitial();
        }else
        {
            adView.setVisibility(View.GONE);

        }
    }

    /**
     * Supplies the suffix of the day node's key, so every group added on the same calendar day in
     * the device's time zone goes under one node.
     */
    private String currentDateString()
    {
        // Eight Latin digits: day, month, then four-digit year, with no separators, taken in the
        // device's default time zone.
        DateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
        Calendar cl = Calendar.getInstance();
        Date date = cl.getTime();

        return format.format(date);
    }


    void loadInterstitial()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial1));

        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);
    }

    void loadBanner()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    void showInterstitial()
    {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }






    void bindViews()
    {
        toolbar=findViewById(R.id.toolbar);
        categorySpinner = findViewById(R.id.spCategoryList);
        addButton = findViewById(R.id.btnAddGroup);
        linkInput = findViewById(R.id.etGroupLink);
        nameInput = findViewById(R.id.etGroupName);
        adView = findViewById(R.id.adView);
        setSupportActionBar(toolbar);
        // Relies on the toolbar having just been installed as the action bar by the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.add_whatsapp_group));
        categories=getResources().getStringArray(R.array.categories);

    }

    void saveGroup()
    {
        groupsRef= FirebaseDatabase.getInstance().getReference();
        // The key is ZZDate followed by the eight digits from currentDateString, so each day gets
        // its own node directly under the root.
        dateRef=groupsRef.child("ZZDate"+currentDateString());

        // The entry is one flat string: Category:, then ~Name:, then ~Link:, each followed by its
        // field's text, in that order. getSelectedItem() needs the spinner to have a selection,
        // which holds when the categories array is not empty.
        String data = "Category:"+categorySpinner.getSelectedItem().toString()+"~Name:"+nameInput.getText().toString()+"~Link:"+linkInput.getText().toString();


        // new child under the day's node, stored as a plain value
        dateRef.push().setValue(data);

        // The activity closes right after the write is issued, and nothing here listens for the
        // write's result.
        finish();

    }

    boolean isValidLink()
    {
        // This is only a case-sensitive prefix check: any text that begins with the invite prefix
        // passes, even if nothing follows the final slash.
        return linkInput.getText().toString().startsWith("https://chat.whatsapp.com/");
    }

    void setupClickListener(){
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The checks run in order (name present, link present, link prefix), and only the
                // first failure sets an error. For example, an empty name with a bad link marks
                // just the name field. Length checks do not trim, so a name of two spaces passes.
                if (nameInput.getText().toString().length()!=0)
                {
                    if (linkInput.getText().toString().length()!=0)
                    {
                        if (isValidLink())
                        {
                            // Saving happens only from the dialog's OK button, not here.
                            showConfirmDialog();

                        }
                        else {


                            linkInput.setError(getResources().getString(R.string.invalid_url));
                        }


                    }

                    else {

                        linkInput.setError(getResources().getString(R.string.error_link));
                    }
                }
                else
                {
                    nameInput.setError(getResources().getString(R.string.error_link_group_name));
                }


            }
        });



    }



    void setupSpinner()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
    }

    void showConfirmDialog()
    {


        final PrettyDialog dialog = new PrettyDialog(this);

        // The message is written as HTML, but String.valueOf flattens the parsed result to plain
        // text, so the tags are removed and only their text remains.
        dialog.setTitle(getResources().getString(R.string.link_add_title))
                .setMessage(String.valueOf(Html.fromHtml(buildConfirmMessage())))
                .setIcon(R.drawable.pdlg_icon_info, R.color.pdlg_color_green, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).addButton("OK", R.color.pdlg_color_white, R.color.pdlg_color_green, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        // saveGroup finishes the activity, and the dialog is dismissed afterwards
                        // in the same callback.
                        saveGroup();
                        dialog.dismiss();
                    }
                }).addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                }).show();

    }

    String buildConfirmMessage()
    {
        String message = "";
        // Each part pairs a string resource with quoted user text: first the link, then the
        // category, then the name, followed by the closing resource text.
        message += getResources().getString(R.string.link_add_message1) + "<b> '"+linkInput.getText().toString()+"'</b> ";
        message +=getResources().getString(R.string.link_add_message2)+"</b> '"+categorySpinner.getSelectedItem().toString()+"' </b> ";
        message +=getResources().getString(R.string.link_add_message3)+" '"+nameInput.getText().toString()+"' "+getResources().getString(R.string.link_add_message4);

        return message;

    }








    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first, and the interstitial, if loaded, is
        // shown afterwards.
        super.onBackPressed();
        showInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==android.R.id.home)
        {
            // Up is routed through onBackPressed so that it also triggers the interstitial.
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}
