/*
 * Shows one text row per Group, labelled with its FIELD1, and reports taps on that label to a
 * listener as the row's position. The list is held by reference rather than copied, so it reflects
 * later changes the caller makes to it.
 */
package com.zenriro.whatsappgroupjoin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenriro.whatsappgroupjoin.R;
import com.zenriro.whatsappgroupjoin.model.Group;

import java.util.ArrayList;

public class GroupAdapter  extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder>
{
    private ArrayList<Group> groups;
    private Context context;
    private GroupItemListener listener;

    public GroupAdapter(Context context, ArrayList<Group> groups) {
        this.context=context;
        this.groups=groups;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_2,parent,false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position)
    {
        holder.title.setText(groups.get(position).getFIELD1());
        // Only the title view reacts to taps, and the position reported is the one captured when
        // this row was bound.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before a listener is set are ignored.
                if(listener!=null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(GroupItemListener listener) {
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call, so it follows the caller's clears
        // and refills.
        return groups.size();
    }

    public interface GroupItemListener
    {
        void onItemClick(int position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);

            title=itemView.findViewById(R.id.txt_vp_item_list);
        }
    }
}
