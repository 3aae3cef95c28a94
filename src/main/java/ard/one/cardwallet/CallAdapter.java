/*
 * Shows card categories as tiles in a RecyclerView, each with a picture and the number of cards
 * stored for it, and opens a View, Rename and Delete dialog when a tile is tapped.
 * onBindViewHolder turns a category's row id into a type, uses that type to pick the picture and
 * the DatabaseHelper query, and stores the type as the tile's tag so the click handler can choose
 * the matching dialog. View starts an entry activity when the category holds no cards and
 * ListActivity otherwise, passing a "card" key either way. Rename writes through a new
 * DatabaseHelper and then puts a new adapter over a freshly read category list into rec. Delete
 * removes the database row and the bookList item together and refreshes this adapter.
 */
package ard.one.cardwallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ard.one.cardwallet.activity.AadharCardActivity;
import ard.one.cardwallet.activity.DrivingCardActivity;
import ard.one.cardwallet.activity.ListActivity;
import ard.one.cardwallet.activity.PanCardActivity;
import ard.one.cardwallet.activity.VotingCardActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;

/**
 * Adapter for the category grid: rows come from bookList, while the card counts and every edit go
 * through DatabaseHelper.
 */
public class CallAdapter extends RecyclerView.Adapter<CallAdapter.MyViewHolder> {

    /**
     * The constructor keeps the caller's list object itself, so Delete's remove calls shrink that
     * same list and getItemCount follows it.
     */
    List<Cardgetset> bookList;
    /**
     * Helper read by the View actions when they run; each bind replaces it with a new instance, so
     * a click uses the one made by the most recent bind of any row.
     */
    DatabaseHelper databaseHelper;
    /**
     * Host activity, used as the context for the helper, the animation, the dialogs and toasts,
     * and to start the activities chosen by View.
     */
    AppCompatActivity activity;

    /**
     * Press animation loaded once and started on whichever tile is tapped.
     */
    Animation push_animation;

    /**
     * The RecyclerView showing this adapter; Rename installs a replacement adapter on it.
     */
    public RecyclerView rec;

    /**
     * The animation is loaded here, once, because every click handler reuses this instance; the
     * activity is its context, so it must not be null.
     */
    public CallAdapter(AppCompatActivity activity, List<Cardgetset> bookList, RecyclerView rec) {
        this.bookList = bookList;
        this.activity = activity;
        this.rec = rec;

        push_animation = AnimationUtils.loadAnimation(activity,
                R.anim.button_push);
    }

    /**
     * Inflates one tile; attachToRoot is false because the RecyclerView attaches the view itself,
     * and passing the parent still lets the layout's own size attributes apply.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_card_layout, parent, false);

        // The holder looks up the tile's child views once here, so later binds only set values on
        // them.
        return new MyViewHolder(itemView);
    }

    /**
     * Fills the tile at position: picture and count first, then the type tag and click handler,
     * and the name last. It runs again for every row after notifyDataSetChanged, which is how the
     * handlers pick up new positions after a Delete.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Even and odd rows both get white count text, so rows 0 and 1 look alike.
        if (position % 2 == 0) {
            holder.txt_size.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.txt_size.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // A new helper on every bind, kept in the field that the View actions read later.
        databaseHelper = new DatabaseHelper(activity);
        // Each default category keeps one picture and one stored-card query by its row id, 1 to 8
        // as HomeActivity seeds them, so deleting one shifts no other. For example, type 2 shows
        // voting_card and the size of getpancard("2"); custom categories count their own name.
        final int type = bookList.get(position).getId() - 1;
        // The built-in types use two query families: getcard with keys "1" to "5" for types 0, 4,
        // 5, 6 and 7, and getpancard with keys "1" to "3" for types 1, 2 and 3. For example, id 5
        // gives type 4, the passport picture and the size of getcard("2").
        if (type == 0) {
            holder.img_card.setImageResource(R.drawable.aadhar_card);
            // Prefixing "" turns the count into text; setText with a bare int would be read as a
            // string resource id instead.
            holder.txt_size.setText("" + databaseHelper.getcard("1").size());
        } else if (type == 1) {
            holder.img_card.setImageResource(R.drawable.pan_card);
            holder.txt_size.setText("" + databaseHelper.getpancard("1").size());
        } else if (type == 2) {
            holder.img_card.setImageResource(R.drawable.voting_card);
            holder.txt_size.setText("" + databaseHelper.getpancard("2").size());
        } else if (type == 3) {

            holder.txt_size.setText("" + databaseHelper.getpancard("3").size());
            holder.img_card.setImageResource(R.drawable.driving_card);
        } else if (type == 4) {

            holder.img_card.setImageResource(R.drawable.passport);
            holder.txt_size.setText("" + databaseHelper.getcard("2").size());
        } else if (type == 5) {

            holder.img_card.setImageResource(R.drawable.busines_card);
            holder.txt_size.setText("" + databaseHelper.getcard("3").size());
        } else if (type == 6) {
            holder.img_card.setImageResource(R.drawable.rc_book);
            holder.txt_size.setText("" + databaseHelper.getcard("4").size());
        } else if (type == 7) {
            holder.img_card.setImageResource(R.drawable.others_card);
            holder.txt_size.setText("" + databaseHelper.getcard("5").size());
        } else {
            holder.img_card.setImageResource(R.drawable.others_card);
            holder.txt_size.setText("" + databaseHelper.getcard(bookList.get(position).getName()).size());
        }

        // The tag holds the type; each category gets its own View/Rename/Delete dialog
        holder.rel_card.setTag(type);
        // The listener captures holder and the bound position; position stays the value from this
        // bind until the row is bound again.
        holder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the shared press animation on the tapped tile just before the dialog is
                // built.
                view.startAnimation(push_animation);
                // The tag is compared as a string, so the branch chosen depends on the bound
                // type, "0" through "7", with every other type falling through to the final else.
                // The order of the branches must stay in step with the picture and count lookups
                // in onBindViewHolder.
                if (holder.rel_card.getTag().toString().equals("0")) {

                    // The dialog title reads bookList at the bound position.
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);

                    // View for type 0 checks getcard("1"), the same query behind the tile's count.
                    // With no stored cards it opens AadharCardActivity to add the first one,
                    // otherwise ListActivity; both receive "aadhar" as the "card" key.
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        if (databaseHelper.getcard("1").size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            intent.putExtra("card", "aadhar");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "aadhar");
                            activity.startActivity(intent);
                        }
                    }));
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        // Opens an input dialog whose content line shows the current name from
                        // txt_cat; the callback runs only when the user confirms.
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        // Only an exactly empty string is refused; a name made
                                        // only of spaces passes and is saved.
                                        if (!name.equalsIgnoreCase("")) {
                                            // A local helper for this write, separate from the
                                            // field the View actions read.
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            // The id comes from re-reading the categories from the
                                            // database and indexing that list by the bound
                                            // position, so bookList and getcategory() must list
                                            // the categories in the same order. For example,
                                            // position 0 with a first stored row of id 1 renames
                                            // row 1.
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            // Instead of patching bookList, a new adapter is built
                                            // over the re-read list so the tile shows the saved
                                            // name; setAdapter then has rec bind every row from
                                            // that adapter.
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            // Empty input leaves the database untouched and only
                                            // shows a toast.
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete acts as soon as it is chosen, with no confirmation step.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        // One index picks both the database row to delete and the bookList item to
                        // remove, so the two stay in step only while their orders match.
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        // The row leaves the backing list and the grid is rebound, so every row
                        // takes its new position.
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("1")) {
                    // Type 1 builds the same three-action dialog, titled with the name in bookList
                    // at the bound position.
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 1 counts with getpancard("1"). When that is empty, PanCardActivity
                        // starts with no "card" extra, unlike the aadhar branch; otherwise
                        // ListActivity gets "pan".
                        if (databaseHelper.getpancard("1").size() == 0) {
                            Intent intent = new Intent(activity, PanCardActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "pan");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 1 changes only the category row; updatecardtype is called
                    // only in the final else branch, for custom categories.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 1 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        // Removing one item shifts every later item down by one: deleting position
                        // 2 from 5 tiles leaves 4, and the tile that was at 3 is rebound at 2 with
                        // a handler holding 2.
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("2")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 2 counts with getpancard("2"). When that is empty,
                        // VotingCardActivity starts without an extra; otherwise ListActivity gets
                        // "vote".
                        if (databaseHelper.getpancard("2").size() == 0) {
                            Intent intent = new Intent(activity, VotingCardActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "vote");
                            activity.startActivity(intent);
                        }

                    }));
                    // The content line shows the name in txt_cat, which is whatever the last bind
                    // of this holder wrote there.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 2 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("3")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 3 counts with getpancard("3"). When that is empty,
                        // DrivingCardActivity starts without an extra; otherwise ListActivity gets
                        // "drive".
                        if (databaseHelper.getpancard("3").size() == 0) {
                            Intent intent = new Intent(activity, DrivingCardActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "drive");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 3, the same input flow as the other built-in types.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 3 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("4")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 4 counts with getcard("2"). Both targets receive "passport", and
                        // the empty case reuses AadharCardActivity as the entry screen, told apart
                        // from type 0 only by this extra.
                        if (databaseHelper.getcard("2").size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            intent.putExtra("card", "passport");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "passport");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 4, again writing only the category row.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 4 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("5")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 5 counts with getcard("3") and passes "business" to
                        // AadharCardActivity when empty or to ListActivity otherwise.
                        if (databaseHelper.getcard("3").size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            intent.putExtra("card", "business");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "business");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 5, the same input flow as the other built-in types.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 5 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("6")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 6 counts with getcard("4") and passes "rcbook" to
                        // AadharCardActivity when empty or to ListActivity otherwise.
                        if (databaseHelper.getcard("4").size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            intent.putExtra("card", "rcbook");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "rcbook");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 6, the same input flow as the other built-in types.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Only this Delete uses the NEGATIVE action style; every other branch's Delete
                    // uses DEFAULT.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.NEGATIVE, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else if (holder.rel_card.getTag().toString().equals("7")) {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        // Type 7 counts with getcard("5") and passes "others" to
                        // AadharCardActivity when empty or to ListActivity otherwise.
                        if (databaseHelper.getcard("5").size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            intent.putExtra("card", "others");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", "others");
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for type 7, the same input flow as the other built-in types.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for type 7 works like the type 0 action.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    alertView.show(activity);
                } else {
                    AlertView alertView = new AlertView(bookList.get(position).getName(), "",
                            AlertStyle.DIALOG);
                    // View for a custom category reads the name from txt_cat at click time and
                    // counts getcard with that name, matching the count shown on the tile.
                    alertView.addAction(new AlertAction("View", AlertActionStyle.DEFAULT, action -> {

                        if (databaseHelper.getcard(holder.txt_cat.getText().toString()).size() == 0) {
                            Intent intent = new Intent(activity, AadharCardActivity.class);
                            // For custom categories, the "card" extra is the category name as
                            // shown in txt_cat, not a fixed key; it is also their cards' type.
                            intent.putExtra("card", holder.txt_cat.getText().toString());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("card", holder.txt_cat.getText().toString());
                            activity.startActivity(intent);
                        }

                    }));
                    // Rename for a custom category must also move its cards, because their type is
                    // the old name.
                    alertView.addAction(new AlertAction("Rename", AlertActionStyle.DEFAULT, action -> {
                        new MaterialDialog.Builder(activity)
                                .title("Rename Category")
                                .content(holder.txt_cat.getText().toString())
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input("type new category name", "", new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String name = input.toString();
                                        if (!name.equalsIgnoreCase("")) {
                                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                                            // The cards keep their category, whose name is their type.
                                            databaseHelper.updatecardtype(holder.txt_cat.getText().toString(), name);
                                            // updatecardtype runs first, with the old name still
                                            // shown in txt_cat; the tile shows the new name only
                                            // once the new adapter binds it.
                                            databaseHelper.updatecat(String.valueOf(databaseHelper.getcategory().get(position).getId()), name);
                                            CallAdapter callAdapter = new CallAdapter(activity, databaseHelper.getcategory(), rec);
                                            callAdapter.notifyDataSetChanged();
                                            rec.setAdapter(callAdapter);

                                        } else {
                                            Toast.makeText(activity, "Please enter value...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }));
                    // Delete for a custom category uses the same position-indexed id lookup as the
                    // built-in types.
                    alertView.addAction(new AlertAction("Delete", AlertActionStyle.DEFAULT, action -> {

                        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                        databaseHelper.deletecategory(String.valueOf(databaseHelper.getcategory().get(position).getId()));
                        bookList.remove(position);
                        notifyDataSetChanged();
                    }));

                    // The dialog shows over the host activity; choosing an action runs one of the
                    // callbacks above.
                    alertView.show(activity);
                }
            }
        });

        // The name is set after the listener is wired, so the Rename dialog and the "card" extra
        // for custom categories read the text from this bind.
        holder.txt_cat.setText(bookList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The row count follows bookList, so removing an item through Delete changes the count.
        return bookList.size();
    }

    /**
     * Decodes the whole array into a Bitmap; BitmapFactory returns null when the bytes are not a
     * decodable image, and a null array throws NullPointerException at image.length.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Holds the views of one tile, found once when the tile is inflated and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_delete, img_card;
        public RelativeLayout rel_card;
        public TextView txt_cat, txt_size;
        public CardView cardView;

        /**
         * Each id must exist in cat_card_layout; findViewById returns null for a missing one, and
         * the bind that uses the field then throws.
         */
        public MyViewHolder(View view) {
            super(view);
            txt_cat = view.findViewById(R.id.txt_cat);
            txt_size = view.findViewById(R.id.txt_size);
            img_card = view.findViewById(R.id.img_card);
            // rel_card is the tappable area, and it also carries the type tag used by the
            // click handler.
            rel_card = view.findViewById(R.id.rel_card);

        }
    }
}
