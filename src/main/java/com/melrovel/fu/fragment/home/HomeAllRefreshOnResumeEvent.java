/*
 * Field-less event class that carries meaning only through its type.
 */
package com.melrovel.fu.fragment.home;

public class HomeAllRefreshOnResumeEvent {
}
