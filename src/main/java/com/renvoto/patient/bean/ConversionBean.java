package com.renvoto.patient.bean;

/**
 * Answer to a manual-service request (the conversation it opened); only its code and message are
 * read.
 */
public class ConversionBean extends BaseBean {
}
