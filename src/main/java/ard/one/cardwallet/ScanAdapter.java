/*
 * Shows stored scan entries in RecyclerView rows, with name, description and data, and lets each
 * row delete its entry. A delete first removes the database record through DatabaseHelper, then
 * drops the item from the list and refreshes every row. The list is held by reference, so the
 * caller's list shrinks too.
 */
package ard.one.cardwallet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.MyViewHolder> {

    Activity activity;


    int selected_position = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView txt_name,txt_desc,txt_data;
        public Button btn_delete;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_desc = view.findViewById(R.id.txt_desc);
            txt_data = view.findViewById(R.id.txt_data);
            btn_delete = view.findViewById(R.id.btn_delete);
        }
    }


    private ArrayList<Cardgetset> textarray;

    public ScanAdapter(Activity activity, ArrayList<Cardgetset> textarray) {
        this.textarray = textarray;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Logs each bound entry's data at error level, on every bind, including the rebinds that
        // follow a delete.
        Log.e("id",""+textarray.get(position).getData());
        holder.txt_name.setText(textarray.get(position).getName());
        holder.txt_desc.setText(textarray.get(position).getDescription());
        holder.txt_data.setText(textarray.get(position).getData());


        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("position",""+position);
                // A new DatabaseHelper is created on every tap.
                DatabaseHelper databaseHelper=new DatabaseHelper(activity);
                // The database row is the tapped entry's own id.
                databaseHelper.deletescan(String.valueOf(textarray.get(position).getId()));
                // Removal follows the database delete so the list mirrors storage. For example,
                // deleting index 1 of [a,b,c] leaves [a,c], and c moves to index 1.
                textarray.remove(position);
                // A full refresh rebinds every row, so each delete listener captures its item's
                // new position rather than the stale one.
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return textarray.size();
    }

    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


}
