/*
 * Runs the launcher: bindViews fetches the views and loads the category strings, then
 * setupRecycler gives that same array to the adapter and turns a tapped row position back into its
 * string for the detail screen. The add button opens the add screen, and ActivityMain sends
 * nothing with that intent. bindViews must run before setupRecycler, because setupRecycler reads
 * the array and the list view that bindViews assigns.
 */
package com.zenriro.whatsappgroupjoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.zenriro.whatsappgroupjoin.R;
import com.zenriro.whatsappgroupjoin.adapter.CategoryAdapter;

/**
 * Launcher. Lists the categories as cards; a card opens that category's groups, the button opens
 * the screen for adding a group.
 */
public class ActivityMain extends AppCompatActivity
{
    /**
     * Loaded once, and shared by the adapter and the row listener, so row i always stands for
     * categories[i].
     */
    private String[] categories;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // If these two calls were swapped, setupRecycler would hand a null array to the adapter
        // and call a method on a null RecyclerView.
        bindViews();
        setupRecycler();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMain.this, ActivityAddGroup.class));
            }
        });
    }

    void bindViews()
    {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv);
        addButton = findViewById(R.id.btnAddGroup);
        setSupportActionBar(toolbar);
        categories = getResources().getStringArray(R.array.categories);
    }

    void setupRecycler()
    {
        CategoryAdapter adapter = new CategoryAdapter(this, categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryAdapter.CategoryItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ActivityMain.this, ActivityDetailCategory.class);
                // The category goes by its display string under the key "category", not by its
                // index.
                intent.putExtra("category", categories[position]);
                startActivity(intent);
            }
        });
    }
}
