/*
 * Empty marker interface with no methods; implementing it adds only a type.
 */
package com.melrovel.fu.business.friends.bean;

public interface IItemBaseBean {
}
