/*
 * Shows the groups stored under one category in the realtime database. The category name comes
 * from the intent extra "category" and serves both as the database path and as the toolbar title.
 * onCreate binds the views (which also starts ads when online), sets up the toolbar and attaches a
 * value listener. Every update from that listener clears and refills the shared groups list, then
 * rebuilds the RecyclerView and its GroupAdapter. Tapping an item calls showGroupDialog for that
 * position, which loads the group's icon and offers join and share actions; join shows the
 * interstitial before opening the link. The listener is removed in onDestroy.
 */
package com.zenriro.whatsappgroupjoin.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenriro.whatsappgroupjoin.R;
import com.zenriro.whatsappgroupjoin.adapter.GroupAdapter;
import com.zenriro.whatsappgroupjoin.model.Group;
import com.zenriro.whatsappgroupjoin.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

public class ActivityDetailCategory extends AppCompatActivity
{
    AdView adView;
    /**
     * Filled only by the value listener and shared by reference with GroupAdapter, so the
     * positions the adapter reports index straight into this list.
     */
    ArrayList<Group> groups = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout noInternetLayout;
    private DatabaseReference groupRef;
    private ValueEventListener groupListener;
    private TextView titleView;
    private GroupAdapter adapter;
    private InterstitialAd interstitialAd;



    /**
     * Returns the BitmapDrawable's own bitmap when it has one. Otherwise it draws the drawable
     * onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    public Bitmap toBitmap(Drawable drawable)
    {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size report a non-positive width or height, commonly -1,
        // and createBitmap rejects those, so a 1x1 bitmap is used instead.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole canvas so that the drawable fills the new bitmap rather
        // than drawing at whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    String lastPathSegment(String groupUrl)
    {
        // split drops trailing empty strings, so "a/b/c" gives "c" and "a/b/" gives "b"; a string
        // with no slash is returned whole.
        String[] splittedUrl = groupUrl.split("/");

        int last = splittedUrl.length -1 ;

        return splittedUrl[last];
    }




    void loadBanner()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    void showGroupDialog(final int position)
    {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_view_group);

        TextView title = dialog.findViewById(R.id.title);
        TextView subTitle = dialog.findViewById(R.id.sub_title);
        final ImageView image = dialog.findViewById(R.id.image);
        final ImageView profileImage = dialog.findViewById(R.id.profile_image);
        Button joinButton = dialog.findViewById(R.id.joint_btn);
        Button shareButton = dialog.findViewById(R.id.share_btn);
        final ProgressBar loading = dialog.findViewById(R.id.loading);


        // The dialog title is the category extra, and the subtitle shows the item's FIELD1 in
        // parentheses.
        title.setText(getIntent().getStringExtra("category"));
        subTitle.setText("("+groups.get(position).getFIELD1()+")");

        // The icon address is a fixed prefix plus the last path segment of the item's FIELD2. The
        // join and share buttons use that same FIELD2 as the link.
        Glide.with(this).load("https://chat.whatsapp.com/invite/icon/"+ lastPathSegment(groups.get(position).getFIELD2())).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Both outcomes hide the loading spinner. On success, the result is also converted
                // with toBitmap and blurred into image.
                loading.setVisibility(View.GONE);
                Blurry.with(ActivityDetailCategory.this).from(toBitmap(resource)).into(image);

                // Returning false lets Glide still place the drawable in profileImage, so the
                // sharp icon goes there while image gets the blurred copy.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }
        }).into(profileImage);



        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The interstitial, if loaded, is shown before the link is opened.
                showInterstitial();

                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    // First tries an explicit browser component named by this flattened string. If
                    // that activity is absent, startActivity throws ActivityNotFoundException and
                    // the catch opens the same link with a generic ACTION_VIEW intent.
                    i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    i.setData(Uri.parse(groups.get(position).getFIELD2()));
                    startActivity(i);

                }catch (ActivityNotFoundException e) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groups.get(position).getFIELD2()));
                    startActivity(intent);

                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {



                String category = getIntent().getStringExtra("category");
                String link = groups.get(position).getFIELD2();
                String packageName = getPackageName();
                // The text holds the category, the item's link and a store listing address built
                // from this app's package name, on separate lines.
                String shareText= category
                        +"\njoin now -"
                        +link
                        +"\n\nVisit for more other groups"
                        +"\nhttps://play.google.com/store/apps/details?id="+packageName;



                try{Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(i, "choose one"));} catch(Exception e){}


            }
        });

        WindowManager.LayoutParams lp= new WindowManager.LayoutParams();

        // Copies the window's current attributes so that only width and height change. They are
        // applied after show(), so the dialog spans the screen width and wraps its content height.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    void loadInterstitial()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial3));

        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);

        // Both callbacks only defer to the base class, so closing the ad or a failed load adds no
        // behaviour here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }

    void showInterstitial()
    {
        // interstitialAd stays null when bindViews found no network, so this does nothing offline.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_vp_list);
        // bindViews has to run before setupToolbar and loadGroups, because they use the toolbar,
        // titleView and progressBar that it assigns.
        bindViews();
        setupToolbar();
        loadGroups();

    }

    void setupToolbar()
    {
        setSupportActionBar(toolbar);
        titleView.setText(getIntent().getStringExtra("category"));
        // The built-in title is hidden because titleView already shows the category name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    void loadGroups()
    {
        final String category = getIntent().getStringExtra("category");

        // The category string is used as a child path of the database root, so each category's
        // groups sit under a node with that name.
        groupRef = FirebaseDatabase.getInstance().getReference(category);
        groupListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // Called once with the current data and again on every change. Clearing first
                // stops the list from collecting duplicates across updates.
                groups.clear();
                for (DataSnapshot child : dataSnapshot.getChildren())
                {
                    // Each child maps to one Group through getValue, in the snapshot's child
                    // order.
                    Group g = child.getValue(Group.class);
                    groups.add(g);
                }

                // A new adapter is built on each update instead of notifying the old one.
                setupRecycler();
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ActivityDetailCategory.this, R.string.load_failed, Toast.LENGTH_LONG).show();
            }
        };

        groupRef.addValueEventListener(groupListener);
    }

    @Override
    protected void onDestroy()
    {
        // Removing the listener stops updates from reaching the views of a destroyed activity.
        // groupRef is assigned in onCreate, so it is set by the time this runs.
        groupRef.removeEventListener(groupListener);
        super.onDestroy();
    }

    void bindViews()
    {
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.rv);
        progressBar=findViewById(R.id.loading);
        noInternetLayout=findViewById(R.id.noInternetLay);
        titleView = findViewById(R.id.txtTitle);
        adView = findViewById(R.id.adView);

        if ( AppUtils.isNetworkAvailable(this))
        {
            loadBanner();
            loadInterstitial();
        }else
        {
            adView.setVisibility(View.GONE);

        }
    }

    void setupRecycler()
    {
        // Runs on every data update, so the layout manager, animator and adapter are all replaced
        // each time.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The progress bar is hidden here once data has arrived, or in onCancelled.
        progressBar.setVisibility(View.GONE);

        adapter=new GroupAdapter(this,groups);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GroupAdapter.GroupItemListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes groups, the same list the adapter was built on.
                showGroupDialog(position);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up closes the activity directly, without showing the interstitial.
        if (item.getItemId()==android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
