/*
 * Binds card records to RecyclerView rows, showing each card's name and its decoded front image.
 * Tapping a row plays a push animation, sets Helper.key to "no" and opens AadharCardActivity. The
 * intent carries the card type given to the constructor and the row position as text. Every row
 * passes the same card type, so one adapter serves one category of cards.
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

import ard.one.cardwallet.activity.AadharCardActivity;

import java.util.ArrayList;

public class ListAdapter  extends RecyclerView.Adapter<ListAdapter.MyViewHolder>{
    private ArrayList<Cardgetset> bookList;
    Activity activity;
    Animation push_animation;
    String card;

    public ListAdapter(Activity activity, ArrayList<Cardgetset> bookList, String card) {
        this.bookList = bookList;
        this.activity=activity;
        this.card=card;
        // Loaded once and shared by the click handler of every row.
        push_animation = AnimationUtils.loadAnimation(activity, R.anim.button_push);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_name.setText(bookList.get(position).getName());
        // getImage throws when the image is null, and returns null when the bytes do not decode,
        // so this guard covers only undecodable data; a recycled holder is then cleared.
        if(getImage(bookList.get(position).getImage_front())!=null){
            holder.img_card.setImageBitmap(getImage(bookList.get(position).getImage_front()));
        } else {
            holder.img_card.setImageDrawable(null);
        }
       holder.rel_card.setTag(Integer.valueOf(position));
       // Setting a listener replaces the one from an earlier bind, so a recycled holder opens the
       // position it was bound to most recently.
       holder.rel_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view)
           {
               Helper.key="no";
               view.startAnimation(push_animation);
               Intent intent = new Intent(activity, AadharCardActivity.class);
               intent.putExtra("card",card);
               // The position travels as text; for example, row 2 sends "2".
               intent.putExtra("pos",position+"");
               activity.startActivity(intent);
           }
       });
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }
    /**
     * Decodes the whole array at full size on every call. onBindViewHolder calls it twice for any
     * row whose image decodes.
     */
    public static Bitmap getImage(byte[] image){
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_card,img_card1;
        public TextView txt_name;
        public RelativeLayout rel_card;
        /**
         * Looks up the views once per holder, so binding does not search the layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            img_card = view.findViewById(R.id.img_card);
            rel_card = view.findViewById(R.id.rel_card);

        }
    }

}
