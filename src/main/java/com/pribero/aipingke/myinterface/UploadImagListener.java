/*
 * Callbacks for a list of chosen image paths with a type tag, or for a cancel carrying that type.
 */
package com.pribero.aipingke.myinterface;

import java.util.ArrayList;

public interface UploadImagListener {
    public void onChoose(ArrayList<String> uploadImages, String type);

    public void onCancel(String type);
}
