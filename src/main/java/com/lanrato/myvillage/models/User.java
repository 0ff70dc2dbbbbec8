/*
 * Database model for a user with username, profile and email that skips unknown children. The
 * two-argument constructor sets username and profile.
 */
package com.lanrato.myvillage.models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class User {
    public String username,profile;
    public String email;

    public User() {
        // Default constructor required for calls to DataSnapshot.getValue(User.class)
    }

    public User(String username, String profile) {
        this.username = username;
        this.email = email;
        this.profile = profile;
    }

}
