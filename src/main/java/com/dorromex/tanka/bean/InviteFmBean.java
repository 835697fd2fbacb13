package com.dorromex.tanka.bean;

/**
 * Parsed from the site root; no field is read.
 */
public class InviteFmBean {

}
