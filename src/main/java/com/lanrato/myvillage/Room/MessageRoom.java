package com.lanrato.myvillage.Room;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrato.myvillage.BaseActivity;
import com.lanrato.myvillage.R;

/**
 * Writes one chat message, with the sender's profile and username, as a new child of Chatroom.
 */
public class MessageRoom extends BaseActivity {

    private DatabaseReference mDatabaseRoom, mDatabaseUser;

    private EditText mEditTxtRoom;

    private Button mSendBtnRoom;

    private ProgressDialog mProgress;

    private String uid;

    private FirebaseAuth mAuth;

    private FirebaseAuth.AuthStateListener mAuthListener;

    private FirebaseUser mCurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_message);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDatabaseRoom = FirebaseDatabase.getInstance().getReference();

        mAuth = FirebaseAuth.getInstance();
        mCurrentUser = mAuth.getCurrentUser();
        mDatabaseRoom = FirebaseDatabase.getInstance().getReference().child("Chatroom");
        // Needs a signed-in user when the activity is created, because the current user is
        // dereferenced without a check.
        mDatabaseUser = FirebaseDatabase.getInstance().getReference().child("Users").child(mCurrentUser.getUid());

        mEditTxtRoom = findViewById(R.id.editztext_room);

        mSendBtnRoom = findViewById(R.id.btn_send_room);

        mProgress = new ProgressDialog(this);

        mSendBtnRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSendMessage();
            }
        });
    }


    private void editSendMessage(){
        mProgress.setMessage("wait...");

        // Text is trimmed, so whitespace-only input counts as empty and nothing is written.
        final String send_message = mEditTxtRoom.getText().toString().trim();

        if ( !TextUtils.isEmpty(send_message)) {

            mProgress.show();

            // push() creates the key on the client. Its keys sort by creation time, which keeps
            // ChatingRoom in send order.
            final DatabaseReference newChatingRoom = mDatabaseRoom.push();

            String user_id = getUid();

            // Read the sender's profile once and write it with the message
            mDatabaseUser.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Profile and username are copied at send time, so later profile edits do not
                    // change old messages. Each field is a separate write, so Chatroom listeners
                    // can see a message before all four fields arrive.
                    newChatingRoom.child("profile").setValue(dataSnapshot.child("profile").getValue()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {

                            }
                        }
                    });
                    newChatingRoom.child("desc").setValue(send_message);
                    newChatingRoom.child("uid").setValue(mCurrentUser.getUid());
                    // Leaving this screen waits only for the username write to succeed.
                    newChatingRoom.child("username").setValue(dataSnapshot.child("username").getValue()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // CLEAR_TOP returns to the ChatingRoom below instead of stacking
                                // another.
                                startActivity(new Intent(MessageRoom.this, ChatingRoom.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                                mProgress.dismiss();
                            }
                        }
                    });
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }


    /**
     * Posts a local notification that reopens MessageRoom with a synthetic back stack.
     */
    public void onButtonClick(View v) {
        //make an Notofocation

        //create Notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);//use reference for to call this

        //set Notification things
        builder.setSmallIcon(R.mipmap.ic_launcher);// this parameter sets for icon notification
        builder.setContentTitle("Pemberitauan Baru");//this parameter set for Title Notification
        builder.setContentText("Pemberitahuan Terbaru...");//this parameter set for description notification

        //notifiacation goes to other activity
        Intent intent = new Intent(this, MessageRoom.class);
// The stack builder object will contain an artificial back stack for the
// started Activity.
// This ensures that navigating backward from the Activity leads out of
// your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MessageRoom.class);
// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its intent
        // on each call.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification id 0 is reused, so each click replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }
}
