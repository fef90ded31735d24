package com.obdario.chat.model.bean;

/**
 * The row shown when a search found nothing.
 */
public class SearchEmptyBean {
}
