/*
 * Plain data holder for records read from and written to the Firebase Realtime Database. Its
 * public fields and no-argument constructor let DataSnapshot.getValue fill it by matching child
 * names to field names. The four-argument constructor sets uid, desc, username and status. toMap
 * builds the map form used for writing, and several of its keys differ from the field names.
 */
package com.lanrato.myvillage.models;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Blog {
    public String uid;
    public String title;
    public String desc;
    public String image;
    public String profile;
    public String background;
    public String frontprofile;
    public String imageGroup;
    public String photoGroup;
    public String namaKampongGroup;
    public String numLike;
    public String descriptiongroup;
    public String status;
    public String username;
    public String decChat;
    public String village, age,village2;
    public String photoAutor;

    public int starCount = 0;
    /**
     * Starts as an empty map, so a Blog built in code writes an empty map under "stars" rather
     * than null.
     */
    public Map<String, Boolean> stars = new HashMap<>();

    public Blog() {
        // Default constructor required for calls to DataSnapshot.getValue(Blog.class)
    }

    public Blog(String uid, String desc, String username, String mystatus) {
        this.uid = uid;
        this.desc = desc;
        this.username = username;
        this.village = this.village2;
        this.status = mystatus;

    }

    // [START post_to_map]
    @Exclude
    public Map<String, Object> toMap() {
        // @Exclude stops the mapper from treating toMap as a property. The map holds 14 entries.
        // Four keys differ from their fields: photoAutor goes under profileSmall, namaKampongGroup
        // under groupName, descriptiongroup under ulasan and decChat under message. title,
        // numLike, village, village2, age, imageGroup and photoGroup are not written.
        HashMap<String, Object> result = new HashMap<>();
        result.put("starCount", starCount);
        result.put("stars", stars);
        result.put("desc",desc);
        result.put("username",username);
        result.put("frontprofile",frontprofile);
        result.put("background",background);
        result.put("uid",uid);
        result.put("profile",profile);
        result.put("image",image);
        result.put("profileSmall",photoAutor);
        result.put("groupName",namaKampongGroup);
        result.put("ulasan",descriptiongroup);
        result.put("message",decChat);
        result.put("status",status);

        return result;
    }
    // [END post_to_map]

    public String getImage(){
        return image;
    }

    public String getDecChat(){
        return decChat;
    }


}
