/*
 * Database model with five string fields. It is filled either by DataSnapshot.getValue through the
 * no-argument constructor or by the five-argument constructor. The fields are public and also have
 * getter/setter pairs. The mapper matches them by name, so renaming a field or an accessor changes
 * the database key it reads and writes.
 */
package com.lanrato.myvillage.models;

public class Group {

    public  String namaKampong,namaKampongGroup,photoGroup,imageGroup,ucapanUcapanGroup;



    public Group() {

        // Default constructor required for calls to DataSnapshot.getValue(Group.class)
    }

    /**
     * The argument order differs from the field declaration order: imageGroup, photoGroup,
     * namaKampongGroup, namaKampong, ucapanUcapanGroup. All five are Strings, so a call with the
     * arguments swapped still compiles and silently stores values under the wrong keys.
     */
    public Group(String imageGroup,String photoGroup,String namaKampongGroup,String namaKampong,String ucapanUcapanGroup) {
        this.imageGroup = imageGroup;
        this.photoGroup = photoGroup;
        this.namaKampongGroup = namaKampongGroup;
        this.namaKampong = namaKampong;
        this.ucapanUcapanGroup = ucapanUcapanGroup;
    }

    public String getImageGroup() {
        return imageGroup;
    }

    public void setImageGroup(String imageGroup) {
        this.imageGroup = imageGroup;
    }
    public String getUcapanUcapanGroup() {
        return ucapanUcapanGroup;
    }
    public void setUcapanUcapanGroup(String ucapanUcapanGroup) {
        this.ucapanUcapanGroup = ucapanUcapanGroup;
    }

    public String getNamaKampong() {
        return namaKampong;
    }

    public void setNamaKampong(String namaKampong) {
        this.namaKampong = namaKampong;
    }

    public String getNamaKampongGroup() {
        return namaKampongGroup;
    }

    public void setNamaKampongGroup(String namaKampongGroup) {
        this.namaKampongGroup = namaKampongGroup;
    }

    public String getPhotoGroup() {
        return photoGroup;
    }

    public void setPhotoGroup(String photoGroup) {
        this.photoGroup = photoGroup;
    }
}
