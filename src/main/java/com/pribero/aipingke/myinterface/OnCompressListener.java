/*
 * Callbacks for a start signal and for a success that hands over a File.
 */
package com.pribero.aipingke.myinterface;

import java.io.File;

/**
 * Listener
 */
public interface OnCompressListener {
 
  void onStart();
 
  void onSuccess(File file);
 
}
