package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * The user part of the club home answer. The callers read no field of it.
 */
public class ClubMy implements Serializable {

}
