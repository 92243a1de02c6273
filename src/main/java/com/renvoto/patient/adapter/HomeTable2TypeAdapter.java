/*
 * Renders selectable type labels, each a map with a title and a select flag, and styles the
 * selected one differently. Taps go back through OnItemClickListener with the row's position. The
 * adapter never changes the select values itself, so a change of selection has to be made in the
 * caller's maps, followed by a refresh.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTable2TypeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map must hold a title key and a select key. The select value is compared with "1"
     * through a call on the value, so it has to be present.
     */
    private ArrayList<HashMap<String, String>> types;
    private OnItemClickListener listener;

    public HomeTable2TypeAdapter(Context context, ArrayList<HashMap<String, String>> types) {
        this.context = context;
        this.types = types;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab2_type_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        HashMap<String, String> map = types.get(position);
        holder.type.setText(map.get("title"));
        // Only the last row shows its placeholder view; with 4 types that is position 3. During a
        // normal bind the adapter position equals position.
        if (holder.getAdapterPosition() == types.size() - 1) {
            holder.placeholder.setVisibility(View.VISIBLE);
        } else {
            holder.placeholder.setVisibility(View.GONE);
        }
        // A select value of "1" marks the chosen type with white text on the yellow background.
        // Any other value gives black text on the gray outline.
        if (map.get("select").equals("1")) {
            holder.type.setTextColor(context.getResources().getColor(R.color.white));
            holder.onclicl_ly.setBackgroundResource(R.drawable.round_yellow_bt_down);
        } else {
            holder.type.setTextColor(context.getResources().getColor(R.color.black));
            holder.onclicl_ly.setBackgroundResource(R.drawable.round_gray_line_up);
        }
        holder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position current at tap time. setListener must be called before any
                // row is clicked, because listener is used without a null check.
                listener.ItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclicl_ly;
        TextView type;
        View placeholder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            type = itemView.findViewById(R.id.type);
            placeholder = itemView.findViewById(R.id.placeholder);
        }
    }

    //点击跳转事件
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the tapped row's adapter position.
     */
    public interface OnItemClickListener {
        void ItemClick(int position);
    }
}
