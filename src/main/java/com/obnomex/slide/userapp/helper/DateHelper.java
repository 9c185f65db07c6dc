package com.obnomex.slide.userapp.helper;



/** (being written) */
public class DateHelper  {

}
