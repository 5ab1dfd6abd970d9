package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Answer of the app version check. The callers read no field of it.
 */
public class AppVersion implements Serializable {

}
