/*
 * Shows comments in a RecyclerView and lets a row be edited or deleted through POST requests to
 * one JSON endpoint. onBindViewHolder fills each row from its CommentsBean and resets it to
 * display mode; the ViewHolder listens to the edit, send and delete buttons and runs the
 * edit-then-send and confirm-then-delete flows. Both requests use the shared Volley queue and
 * retry policy from HTTPRequestQueue, and local state changes only when the response contains
 * "Success". Offline, each action shows a blocking notice instead.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * The caller's list object itself is kept, not a copy, so a successful delete also shrinks the
     * list the caller holds.
     */
    ArrayList<CommentsBean> arrayList;
    Context context;
    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss for the comment_date parameter that both
     * requests send.
     */
    SimpleDateFormat dateFormat;
    /**
     * Volley runs the requests added here off the main thread and delivers their callbacks on the
     * main thread, so the listeners can touch views directly.
     */
    private final RequestQueue queue;
    SharedPreferences sharedPreferences;
    int commentCount;
    /**
     * Local SQLite store, used here only to drop a comment's row once the server confirms the
     * deletion.
     */
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * The caller's counter view, rewritten with the list size after each successful delete.
     */
    TextView commentCountTV;
    ImageLoader imageLoader;

    /**
     * Looks up the queue, preferences, database helper and image loader once, so every bind and
     * click reuses the same instances.
     */
    public CommentsAdapter(ArrayList<CommentsBean> arrayList, Context context, TextView commentCountTV) {
        this.arrayList = arrayList;
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        queue = HTTPRequestQueue.getInstance(context).getRequestQueue();
        sharedPreferences = context.getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(context);
        imageLoader = HTTPRequestQueue.getImageLoader();
        this.commentCountTV = commentCountTV;
    }

    @NonNull
    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.name_TV.setText(arrayList.get(position).getUser_name());
        // The image path joins friends_id with the percent-encoded profile image name so spaces
        // and reserved characters stay inside one path segment; ImageLoader fetches it
        // asynchronously into the row's view.
        imageLoader.displayImage("https://www.photo-feed.example/manager/photos/" + arrayList.get(position).getFriends_id() + "/my_profile/" + Uri.encode(arrayList.get(position).getProfile_img(), "utf-8"), holder.profileNIV);
        // String.valueOf turns a null comment into the text "null" rather than throwing.
        holder.comment_TV.setText(String.valueOf(arrayList.get(position).getComment()));
        // The stored comment_date is parsed in yyyy-MM-dd HH:mm:ss form and shown as dd-MMM-yyyy
        // HH:mm, which drops the seconds and prints the month as an abbreviated name.
        SimpleDateFormat s =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = s.parse(arrayList.get(position).getComment_date());
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            String strDate = formatter.format(date);
            holder.time_TV.setText(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.time_TV.setText(arrayList.get(position).getComment_date());
        }
        // Holders are recycled, so a holder left in edit mode by another row must be put back into
        // display mode here, or the new row would open with an editor.
        holder.comment_TV.setVisibility(View.VISIBLE);
        holder.edit_comment_LL.setVisibility(View.GONE);
        // The edit and delete buttons depend on whether the comment's user_id equals its
        // friends_id; when the two differ, only the edit button is hidden here.
        if (arrayList.get(position).getUser_id() != arrayList.get(position).getFriends_id()) {
            holder.editCommentIB.setVisibility(View.GONE);
        } else if (arrayList.get(position).getUser_id() == arrayList.get(position).getFriends_id()) {
            holder.editCommentIB.setVisibility(View.VISIBLE);
            holder.deleteCommentIB.setVisibility(View.VISIBLE);
        } else if (sharedPreferences.getString("user_id", "-1").equals(String.valueOf(arrayList.get(position).getUser_id()))) {
            holder.editCommentIB.setVisibility(View.GONE);
            holder.deleteCommentIB.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_TV, comment_TV, time_TV;
        EditText comment_ET;
        ImageView editCommentIB, deleteCommentIB;
        ImageView profileNIV,sendIB;
        LinearLayout edit_comment_LL;

        /**
         * The holder itself is the one click listener for the edit, send and delete buttons, and
         * onClick tells them apart by view id.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name_TV = itemView.findViewById(R.id.name_TV);
            comment_TV = itemView.findViewById(R.id.comment_TV);
            comment_ET = itemView.findViewById(R.id.comment_ET);
            time_TV = itemView.findViewById(R.id.time_TV);
            editCommentIB = itemView.findViewById(R.id.editCommentIB);
            editCommentIB.setOnClickListener(this);
            deleteCommentIB = itemView.findViewById(R.id.deleteCommentIB);
            deleteCommentIB.setOnClickListener(this);
            profileNIV = itemView.findViewById(R.id.profileNIV);
            edit_comment_LL = itemView.findViewById(R.id.edit_comment_LL);
            sendIB = itemView.findViewById(R.id.sendIB);
            sendIB.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Edit only swaps the text for the editor and fills it with the current comment;
            // nothing is sent until the send button is tapped.
            if (v.getId() == R.id.editCommentIB) {
                comment_TV.setVisibility(View.GONE);
                edit_comment_LL.setVisibility(View.VISIBLE);
                comment_ET.setText(arrayList.get(getAdapterPosition()).getComment());
            } else if (v.getId() == R.id.sendIB) {
                // Checked before building the request, so offline taps never reach the queue and
                // get the dialog below instead.
                if (HTTPRequestQueue.isOnline(context)) {
                    // Send stays disabled until the response or error callback turns it back on,
                    // which keeps repeated taps from queuing duplicate updates.
                    sendIB.setEnabled(false);
                    // The bean is captured at tap time, so the success path updates the comment
                    // that was edited.
                    final CommentsBean editedComment = arrayList.get(getAdapterPosition());
                    final StringRequest request = new StringRequest(Request.Method.POST, "https://www.photo-feed.example/android_json2/json_response",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    sendIB.setEnabled(true);
                                    Log.d("Response->", response);
                                    if (response != null) {
                                        if (!response.equals("")) {
                                            // Only a reply containing "Success" leaves edit mode;
                                            // the new text is written to the bean as well, so a
                                            // later rebind shows the edited comment rather than
                                            // the old one. Any other reply keeps the editor open
                                            // with the typed text.
                                            if (response.contains("Success")) {
                                                comment_TV.setVisibility(View.VISIBLE);
                                                comment_TV.setText(comment_ET.getText().toString());
                                                editedComment.setComment(comment_ET.getText().toString());
                                                edit_comment_LL.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            sendIB.setEnabled(true);
                            error.printStackTrace();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> param = new HashMap<>();
                            param.put("key", "1234");
                            param.put("req", "comments_update");
                            param.put("user_id", String.valueOf(arrayList.get(getAdapterPosition()).getUser_id()));
                            param.put("post_id", String.valueOf(arrayList.get(getAdapterPosition()).getPost_id()));
                            param.put("post_type", arrayList.get(getAdapterPosition()).getPost_type());
                            param.put("friends_id", String.valueOf(arrayList.get(getAdapterPosition()).getFriends_id()));
                            param.put("comment", comment_ET.getText().toString());
                            // comment_date carries the time of the update, not the comment's
                            // original date.
                            param.put("comment_date", dateFormat.format(System.currentTimeMillis()));
                            param.put("comments_id", String.valueOf(arrayList.get(getAdapterPosition()).getComments_id()));
                            Log.d("Params---------------", ": " + param.toString());
                            return param;
                        }
                    };
                    // Both requests share HTTPRequestQueue's retry policy, so timeout and retry
                    // behave the same as the app's other requests.
                    request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                    queue.add(request);
                } else {
                    // A non-cancelable dialog with one OK button makes the user acknowledge the
                    // missing connection.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.internet_unavailable);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            } else if (v.getId() == R.id.deleteCommentIB) {
                // Deleting asks for confirmation first; the request is sent only from the Yes
                // handler.
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Connectivity is checked after confirmation, so the dialog shows even
                        // offline and the offline notice follows Yes.
                        if (HTTPRequestQueue.isOnline(context)) {
                            // The delete button stays disabled while the request is in flight, and
                            // both callbacks re-enable it.
                            deleteCommentIB.setEnabled(false);
                            // Capturing the bean before the request lets the success path remove
                            // exactly that comment even if positions shift while waiting.
                            final CommentsBean deletedComment = arrayList.get(getAdapterPosition());
                            StringRequest deleteCommentsRequest = new StringRequest(Request.Method.POST, "https://www.photo-feed.example/android_json2/json_response",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            deleteCommentIB.setEnabled(true);
                                            Log.d("Response->", response);
                                            if (response != null) {
                                                if (!response.equals("")) {
                                                    if (response.contains("Success")) {
                                                        // On success the comment is removed in three places:
                                                        // the SQLite row keyed by comments_id, the list, and
                                                        // the count shown to the user.
                                                        dataBaseHelper.deleteComments(String.valueOf(deletedComment.getComments_id()));
                                                        arrayList.remove(deletedComment);
                                                        // The counter shows the remaining list size, so five
                                                        // comments become 4 after one deletion.
                                                        commentCountTV.setText(String.valueOf(arrayList.size()));
                                                        // A full refresh rebinds every row, which also
                                                        // clears edit mode left on any recycled holder.
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    deleteCommentIB.setEnabled(true);
                                    error.printStackTrace();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("key", "1234");
                                    param.put("req", "delete_comments");
                                    // Unlike the update request, these values come from the
                                    // captured bean rather than the current adapter position.
                                    param.put("user_id", String.valueOf(deletedComment.getUser_id()));
                                    param.put("post_id", String.valueOf(deletedComment.getPost_id()));
                                    param.put("post_type", deletedComment.getPost_type());
                                    param.put("friends_id", String.valueOf(deletedComment.getFriends_id()));
                                    // comment is taken from the row's editor, so it holds whatever
                                    // text is there, which may be empty if edit was never opened.
                                    param.put("comment", comment_ET.getText().toString());
                                    param.put("comment_date", dateFormat.format(System.currentTimeMillis()));
                                    param.put("comments_id", String.valueOf(deletedComment.getComments_id()));
                                    Log.d("Params---------------", ": " + param.toString());
                                    return param;
                                }
                            };
                            deleteCommentsRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                            queue.add(deleteCommentsRequest);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(R.string.internet_unavailable);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface commentRemovalDialog, int which) {
                                    commentRemovalDialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }
                });
                builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setMessage(R.string.comment_remove_confirmation);
                android.app.AlertDialog deletionAlert = builder1.create();
                // The confirmation can be dismissed by back or an outside tap, which sends
                // nothing, the same as No.
                deletionAlert.setCancelable(true);
                deletionAlert.show();
            }
        }
    }
}
