package com.melrovel.fu.domain;

/**
 * Body of a request whose success is all the caller needs to know; it carries no fields.
 */
public class BYSuccess {
}
