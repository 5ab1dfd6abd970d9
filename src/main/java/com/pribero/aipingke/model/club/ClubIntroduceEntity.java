package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * Club introduction part of the club home answer. The callers read no field of it.
 */
public class ClubIntroduceEntity implements Serializable {

}
