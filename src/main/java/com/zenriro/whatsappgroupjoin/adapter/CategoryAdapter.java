/*
 * Binds a fixed array of category names to cards in a RecyclerView, pairing each position with the
 * icon at the same index of the drawables resource array. A tap on a card is passed, as the
 * position bound to it, to the listener set with setOnItemClickListener.
 */
package com.zenriro.whatsappgroupjoin.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriro.whatsappgroupjoin.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
    private Context context;
    private String[] categories;
    private TypedArray icons;
    private CategoryItemListener listener;

    public CategoryAdapter(Context context, String[] categories) {
        this.context = context;
        this.categories = categories;
        // Icons are matched to categories by index, so the drawables array has to list them in the
        // same order as the names.
        icons = context.getResources().obtainTypedArray(R.array.drawables);
    }




    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item1,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Falls back to rounded_background when the icon entry at this position holds no resource.
        holder.icon.setImageResource(icons.getResourceId(position,R.drawable.rounded_background));
        holder.title.setText(categories[position]);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before a listener is set are ignored.
                if(listener!=null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(CategoryItemListener listener) {
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the names alone; the icon array does not limit it.
        return categories.length;
    }

    public interface CategoryItemListener
    {
        void onItemClick(int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView title;
        CardView container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.ivCategory);
            title=itemView.findViewById(R.id.tvCategory);
            container=itemView.findViewById(R.id.mainContainer);
        }


    }
}
