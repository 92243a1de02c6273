package com.renvoto.patient.bean;

/**
 * A search answer of the search screen's first kind; no request of the screen asks for it, so only
 * its code and message exist.
 */
public class SearchResultBean extends BaseBean {
}
