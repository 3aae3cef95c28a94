/*
 * Binds a list of Pancardgetset records into RecyclerView rows, each showing a name and an image
 * decoded from stored bytes, and opens a detail screen when a row is tapped. The card string given
 * to the constructor picks which of three activities opens. The row's position travels to that
 * activity as the string extra "pos".
 */
package ard.one.cardwallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ard.one.cardwallet.activity.DrivingCardActivity;
import ard.one.cardwallet.activity.PanCardActivity;
import ard.one.cardwallet.activity.VotingCardActivity;

import java.util.ArrayList;

public class ListpanAdapter extends RecyclerView.Adapter<ListpanAdapter.MyViewHolder> {

    Activity activity;
    String card;
    /**
     * Loaded once in the constructor and reused for every tap, so all rows share one Animation
     * instance.
     */
    Animation push_animation;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public ImageView img_card;
        public RelativeLayout rel_card;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            img_card = view.findViewById(R.id.img_card);
            rel_card = view.findViewById(R.id.rel_card);
        }
    }


    private ArrayList<Pancardgetset> bookList;

    /**
     * card must be non-null, since the click handler calls card.equals. The list is kept by
     * reference, so later changes to it appear only after a notify call.
     */
    public ListpanAdapter(Activity activity, ArrayList<Pancardgetset> bookList, String card) {
        this.bookList = bookList;
        this.activity = activity;
        this.card = card;
        push_animation = AnimationUtils.loadAnimation(activity, R.anim.button_push);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Name and image come from the same list entry; getImage throws if that entry's image
        // bytes are null.
        holder.txt_name.setText(bookList.get(position).getName());
        holder.img_card.setImageBitmap(getImage(bookList.get(position).getImage()));
        holder.rel_card.setTag(Integer.valueOf(position));
        holder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Sets the shared static Helper.key to "no" before checking the card type, so it
                // is set on every tap.
                Helper.key = "no";
                // Any card value other than "pan", "vote" or "drive" plays the animation but opens
                // nothing. For example, tapping position 3 with card "vote" starts
                // VotingCardActivity with pos "3".
                if (card.equals("pan")) {
                    Intent intent=new Intent(activity,PanCardActivity.class);
                    intent.putExtra("pos",""+position);
                    activity.startActivity(intent);
                } else  if (card.equals("vote")) {
                    Intent intent=new Intent(activity,VotingCardActivity.class);
                    intent.putExtra("pos",""+position);
                    activity.startActivity(intent);
                } else  if (card.equals("drive")) {
                    Intent intent=new Intent(activity,DrivingCardActivity.class);
                    intent.putExtra("pos",""+position);
                    activity.startActivity(intent);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return bookList.size();
    }

    /**
     * Decodes the whole array. BitmapFactory returns null for bytes that are not a decodable
     * image, and a null array throws NullPointerException on image.length.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


}
