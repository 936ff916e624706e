/*
 * Empty model class; it declares no fields.
 */
package com.melrovel.fu.business.answer.model;

public class BlackListModel {
}
