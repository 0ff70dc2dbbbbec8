/*
 * Changes only the field name, so the picked file goes under the background storage folder and
 * database child.
 */
package com.lanrato.myvillage.Registration;

/**
 * The same upload as EditPhotoUser, stored at Users/<uid>/background.
 */
public class EditBackgroundImage extends EditPhotoUser {

    @Override
    protected String getImageField() {
        return "background";
    }
}
