/*
 * Data holder for a comment record with uid, username, desc and profile. The annotation makes the
 * database mapper skip unknown children, and the empty constructor lets DataSnapshot.getValue
 * create it.
 */
package com.lanrato.myvillage.models;

import com.google.firebase.database.IgnoreExtraProperties;

// [START comment_class]
@IgnoreExtraProperties
public class Comment {

    public String uid;
    public String username;
    public String desc;
    public String profile;

    public Comment() {
        // Default constructor required for calls to DataSnapshot.getValue(Comment.class)
    }

    public Comment(String uid, String username, String desc,String profile) {
        this.uid = uid;
        this.username = username;
        this.desc= desc;
        this.profile = profile;
    }

}
// [END comment_class]
