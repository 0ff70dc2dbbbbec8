/*
 * Database model for a user profile record, filled by the mapper through the no-argument
 * constructor or by the six-argument constructor. That constructor sets every field except title
 * and image. There is no @IgnoreExtraProperties here, so the mapper logs a warning for children
 * without a matching field.
 */
package com.lanrato.myvillage.models;

public class UserUser {

    public String uid;
    public String village;
    public String village2;
    public String title;
    public String username;
    public String image;
    public String profile;
    public String age;

    public UserUser() {
        // Default constructor required for calls to DataSnapshot.getValue(UserUser.class)
    }

    public UserUser(String uid,String username,String village,String village2,String profile,String age) {
        this.username = username;
        this.profile = profile;
        this.uid = uid;
        this.village = village;
        this.village2 = village2;
        this.age = age;

    }

}
